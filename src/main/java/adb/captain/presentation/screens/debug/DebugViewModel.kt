/*
 * Backs a debug screen by holding one DebugUiState flow that the UI observes, plus a separate flow
 * of stored macros. Running a macro, loading crashes and collecting each launch a coroutine in
 * viewModelScope, and each is guarded by a state flag so a repeat call returns early while it is
 * busy. startSession starts a loop that fills private log and package buffers every three seconds
 * until stopSession cancels it. collect reads those buffers, adds the session report to the
 * bug-pack files and zips everything in memory for the caller.
 */
package adb.captain.presentation.screens.debug

import adb.captain.domain.model.Macro
import adb.captain.domain.repository.AdbRepository
import adb.captain.domain.usecase.BugPackUseCase
import adb.captain.domain.usecase.MacroUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

@HiltViewModel
class DebugViewModel @Inject constructor(
    private val useCase: BugPackUseCase,
    private val repository: AdbRepository,
    private val macroUseCase: MacroUseCase
) : ViewModel() {

    private companion object {
        /**
         * Upper bound on buffered logcat lines; once it is exceeded, the oldest lines are dropped
         * first.
         */
        const val MAX_LOG_LINES = 4000
    }

    private val _uiState = MutableStateFlow(DebugUiState())
    val uiState: StateFlow<DebugUiState> = _uiState.asStateFlow()
    /**
     * Non-null only between startSession and stopSession; it is the handle used to cancel the
     * polling loop.
     */
    private var sessionJob: Job? = null

    /** All stored macros; falls back to an empty list on error. */
    val macros: StateFlow<List<Macro>> =
        macroUseCase.observe()
            .catch { emit(emptyList()) }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /** Buffer of captured logcat lines + packages seen during the active session. */
    private val capturedLog = mutableListOf<String>()
    /**
     * Linked set, so duplicates are ignored and packages keep the order they were first seen in.
     */
    private val capturedPackages = linkedSetOf<String>()

    fun saveMacro(name: String, commands: List<String>) {
        viewModelScope.launch {
            macroUseCase.save(name, commands)
            // The notice is set only after save returns.
            _uiState.update { it.copy(macroNotice = name) }
        }
    }

    fun deleteMacro(macro: Macro) {
        viewModelScope.launch { macroUseCase.delete(macro) }
    }

    /** Runs a stored macro and shows its output. */
    fun runMacro(macro: Macro) {
        // Only a repeat of the macro already running is ignored; a different macro may start and
        // will overwrite runningMacroId.
        if (_uiState.value.runningMacroId == macro.id) return
        _uiState.update { it.copy(runningMacroId = macro.id, macroOutput = null) }
        viewModelScope.launch {
            // Any failure becomes the output text itself, so the UI shows it instead of a separate
            // error state.
            val result = runCatching { macroUseCase.run(macro) }
                .getOrElse { "Error: ${it.message}" }
            _uiState.update { it.copy(runningMacroId = null, macroOutput = result) }
        }
    }

    fun loadCrashes() {
        if (_uiState.value.isLoadingCrashes) return
        _uiState.update { it.copy(isLoadingCrashes = true) }
        viewModelScope.launch {
            // A failure yields an empty list, which looks the same as having no crashes.
            val reports = runCatching { repository.getCrashReports() }.getOrElse { emptyList() }
            _uiState.update { it.copy(isLoadingCrashes = false, crashes = reports) }
        }
    }

    fun toggleOption(option: (BugPackUseCase.Options) -> BugPackUseCase.Options) {
        // The transform receives the current options inside update, e.g. { it.copy(someFlag =
        // !it.someFlag) }, so the toggle reads and writes one consistent value.
        _uiState.update { it.copy(options = option(it.options)) }
    }

    fun setPackageName(name: String) = _uiState.update { it.copy(packageName = name) }
    fun setNotes(notes: String) = _uiState.update { it.copy(notes = notes) }

    /** Starts a debug session: clears buffers and polls logcat + foreground package. */
    fun startSession() {
        if (_uiState.value.sessionActive) return
        capturedLog.clear()
        capturedPackages.clear()
        _uiState.update { it.copy(sessionActive = true, sessionStartedAt = System.currentTimeMillis(), sessionPackages = emptyList()) }
        // Both repository calls are wrapped in runCatching, so a failed tick is skipped and the
        // loop keeps running.
        sessionJob = viewModelScope.launch {
            while (isActive) {
                runCatching { repository.getForegroundApp() }.getOrNull()?.let { app ->
                    if (app.packageName.isNotBlank()) capturedPackages += app.packageName
                    // A fresh copy is published each tick so the state never shares the mutable
                    // set.
                    _uiState.update { it.copy(sessionPackages = capturedPackages.toList()) }
                }
                // Worked example for the overlap check: the buffer ends with "B" and logcat
                // returns [A, B, C, D], so lastIndexOf gives 1 and drop(2) appends [C, D]. If the
                // buffer is empty or its last line is missing, lastIndexOf gives -1 and all lines
                // are appended.
                runCatching { repository.executeCommand("logcat -d -t 150") }
                    .getOrNull()?.lines()?.filter { it.isNotBlank() }?.let { lines ->
                        // Only the lines after the last one already captured are new.
                        capturedLog += lines.drop(lines.lastIndexOf(capturedLog.lastOrNull()) + 1)
                    }
                // Keep only the newest lines.
                while (capturedLog.size > MAX_LOG_LINES) capturedLog.removeAt(0)
                // delay is also where cancellation from stopSession takes effect.
                delay(3_000)
            }
        }
    }

    fun stopSession() {
        // The buffers are kept here; only the next startSession clears them.
        sessionJob?.cancel()
        sessionJob = null
        _uiState.update { it.copy(sessionActive = false) }
    }

    /**
     * Collects the bug pack for the selected package, adds the current debug session
     * report if there is one, and delivers it as a ZIP via [onReady].
     */
    fun collect(onReady: (ByteArray) -> Unit) {
        if (_uiState.value.isCollecting) return
        _uiState.update { it.copy(isCollecting = true, error = null) }
        viewModelScope.launch {
            // A snapshot taken after isCollecting is set, so later edits to the package or options
            // do not affect this run.
            val state = _uiState.value
            try {
                val baseOpts = state.options.copy(packageName = state.packageName)
                // The result is made mutable so the session report can be added as an extra entry.
                val files = useCase.collect(baseOpts).toMutableMap()

                // The log is copied because the polling loop may still be appending to the buffer.
                state.currentSessionOrNull(capturedLog.toList())?.let { session ->
                    files["debug_session.txt"] = session.toReport()
                }

                val zip = buildZip(files)
                // entryCount includes the session report when it was added.
                _uiState.update { it.copy(isCollecting = false, entryCount = files.size) }
                onReady(zip)
            } catch (e: Exception) {
                _uiState.update { it.copy(isCollecting = false, error = e.message) }
            }
        }
    }

    /**
     * Each map entry becomes one ZIP entry whose text is encoded as UTF-8.
     */
    private fun buildZip(entries: Map<String, String>): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zos ->
            entries.forEach { (name, content) ->
                zos.putNextEntry(ZipEntry(name))
                zos.write(content.toByteArray(Charsets.UTF_8))
                zos.closeEntry()
            }
        }
        // This read comes after use has closed the stream, which finishes the archive; reading
        // earlier would give incomplete bytes.
        return out.toByteArray()
    }
}
