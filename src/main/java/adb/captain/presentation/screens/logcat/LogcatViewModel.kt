package adb.captain.presentation.screens.logcat

import adb.captain.domain.model.LogEntry
import adb.captain.domain.model.LogLevel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Builds the text body of a log export: a header with the export time,
 * entry count and active filters, followed by one line per entry.
 */
internal fun buildExport(entries: List<LogEntry>, state: LogcatUiState): String {
    // Locale.US keeps the header digits ASCII whatever the device locale is.
    val timestamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
    // Filters go in a fixed order of query, level, pid and buffer. A blank query is left out.
    // Example: query="crash" pid=1234.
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
        // A blank line separates the header from the entry lines.
        appendLine()
        entries.forEach { entry ->
            appendLine(
                "${entry.timestamp} ${entry.level.name.first()}/${entry.tag} (${entry.pid}): ${entry.message}",
            )
        }
    }
}
