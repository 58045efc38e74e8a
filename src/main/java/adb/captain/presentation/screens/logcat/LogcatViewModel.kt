/*
 * Keeps the logcat screen's state in one MutableStateFlow and derives the filtered list from it.
 * The stream job appends device batches to the state. The follow job writes the foreground PID
 * into the PID filter. Both jobs are kept in fields so that a second toggle cancels them. The
 * export functions read the filtered list and the current filters.
 */
package adb.captain.presentation.screens.logcat

import adb.captain.domain.model.LogEntry
import adb.captain.domain.model.LogLevel
import adb.captain.domain.usecase.LogcatUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** The live log with its filters; the stream runs between toggleStream calls. */
@HiltViewModel
class LogcatViewModel @Inject constructor(
    private val useCase: LogcatUseCase,
) : ViewModel() {

    /**
     * Every setter and job writes through update, so the stream and the follow loop can both
     * change the state without overwriting each other's fields.
     */
    private val _uiState = MutableStateFlow(LogcatUiState())
    internal val uiState: StateFlow<LogcatUiState> = _uiState.asStateFlow()
    private var streamJob: Job? = null
    private var followJob: Job? = null

    /** The logs that pass every filter; the level filter keeps that level and above. */
    val visibleLogs: StateFlow<List<LogEntry>> = _uiState
        .map { s ->
            s.logs.filter { e ->
                (s.query.isBlank() || e.message.contains(s.query, true) || e.tag.contains(s.query, true)) &&
                    (s.selectedLevel == null || e.level >= s.selectedLevel) &&
                    (s.pidFilter == null || e.pid == s.pidFilter) &&
                    (s.bufferFilter == null || e.buffer == s.bufferFilter)
            }
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Each setter replaces one field, visibleLogs then recomputes, and the stored logs themselves
     * are never trimmed by filters.
     */
    fun setQuery(query: String) = _uiState.update { it.copy(query = query) }
    fun setLevel(level: LogLevel?) = _uiState.update { it.copy(selectedLevel = level) }
    fun setPidFilter(pid: Int?) = _uiState.update { it.copy(pidFilter = pid) }
    fun setBufferFilter(buffer: String?) = _uiState.update { it.copy(bufferFilter = buffer) }

    /** Starts the stream afresh (the device sends its whole buffer first), or destroys it. */
    fun toggleStream() {
        // A stream that ended on its own is no longer active, so the next call restarts it instead
        // of cancelling.
        if (streamJob?.isActive == true) {
            streamJob?.cancel()
            // Set here because cancellation stops the coroutine before its own pause update runs.
            _uiState.update { it.copy(isPaused = true) }
            return
        }
        // Clearing first keeps the restarted stream from duplicating entries already shown.
        _uiState.update { it.copy(logs = emptyList(), isPaused = false) }
        streamJob = viewModelScope.launch {
            // With 4,990 stored entries and a batch of 20, the list reaches 5,010 and takeLast
            // keeps the newest 5,000.
            useCase.stream().catch { }.collect { batch ->
                _uiState.update { it.copy(logs = (it.logs + batch).takeLast(MAX_LOGS)) }
            }
            // Reached when the flow completes or errors end the collection, so the paused flag
            // also covers a stream that stopped by itself.
            _uiState.update { it.copy(isPaused = true) }
        }
    }

    fun clearLogs() {
        _uiState.update { it.copy(logs = emptyList()) }
        // The screen empties at once, while the device-side clear runs in the background and its
        // failure is ignored.
        viewModelScope.launch { runCatching { useCase.clear() } }
    }

    /** While on, the foreground app's pid is the PID filter, checked every two seconds. */
    fun toggleFollowForeground() {
        if (followJob?.isActive == true) {
            followJob?.cancel()
            // Also drops any PID the user picked by hand while following.
            _uiState.update { it.copy(followForeground = false, pidFilter = null) }
            return
        }
        _uiState.update { it.copy(followForeground = true) }
        followJob = viewModelScope.launch {
            while (isActive) {
                // A failed or null lookup keeps the last PID, and a found one overwrites a manual
                // PID filter on every tick.
                runCatching { useCase.foregroundPid() }.getOrNull()?.let { setPidFilter(it) }
                delay(2_000)
            }
        }
    }

    /**
     * Exports only the filtered entries, with the current filters named in the header.
     */
    fun exportText(): String = buildExport(visibleLogs.value, uiState.value)

    fun exportMarkdown(): String = "```\n" + exportText() + "```\n"

    private companion object {
        const val MAX_LOGS = 5000
    }
}

/**
 * Builds the text body of a log export: a header with the export time,
 * entry count and active filters, followed by one line per entry.
 */
internal fun buildExport(entries: List<LogEntry>, state: LogcatUiState): String {
    // Uses the default time zone, and Locale.US keeps the digits ASCII.
    val timestamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
    val filters = buildList {
        if (state.query.isNotBlank()) add("query=\"${state.query}\"")
        state.selectedLevel?.let { add("level=${it.name}") }
        state.pidFilter?.let { add("pid=$it") }
        state.bufferFilter?.let { add("buffer=$it") }
    }
    return buildString {
        appendLine("# ADB Captain log export")
        appendLine("# Exported: $timestamp")
        appendLine("# Entries: ${entries.size}")
        if (filters.isNotEmpty()) {
            appendLine("# Filters: ${filters.joinToString(" ")}")
        }
        appendLine()
        // The level is shortened to its first letter, so a level whose name starts with W prints
        // as W.
        entries.forEach { entry ->
            appendLine(
                "${entry.timestamp} ${entry.level.name.first()}/${entry.tag} (${entry.pid}): ${entry.message}",
            )
        }
    }
}
