/*
 * Immutable snapshot of the logcat screen: collected entries, stream state and filters, where a
 * null filter or blank query means no filtering.
 */
package adb.captain.presentation.screens.logcat

import adb.captain.domain.model.LogEntry
import adb.captain.domain.model.LogLevel

internal data class LogcatUiState(
    val logs: List<LogEntry> = emptyList(),
    val isPaused: Boolean = true,
    val query: String = "",
    val selectedLevel: LogLevel? = null,
    val pidFilter: Int? = null,
    val bufferFilter: String? = null,
    val followForeground: Boolean = false,
)
