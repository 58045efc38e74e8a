package adb.captain.presentation.screens.debug

import adb.captain.domain.model.CrashReport
import adb.captain.domain.model.DebugSession
import adb.captain.domain.usecase.BugPackUseCase

/** One immutable snapshot of the Debug screen. */
data class DebugUiState(
    // Bug Pack options + collection status.
    val options: BugPackUseCase.Options = BugPackUseCase.Options(),
    val packageName: String = "",
    val isCollecting: Boolean = false,
    val entryCount: Int = 0,
    val error: String? = null,
    // Debug session state.
    val sessionActive: Boolean = false,
    val sessionStartedAt: Long = 0L,
    val sessionPackages: List<String> = emptyList(),
    // User notes typed during the session.
    val notes: String = "",
    // Macro run tracking and output.
    val runningMacroId: Long? = null,
    val macroOutput: String? = null,
    val macroNotice: String? = null,
    // Crash history.
    val isLoadingCrashes: Boolean = false,
    val crashes: List<CrashReport> = emptyList()
) {
    /** Builds the current debug session, or null when no session has started. */
    fun currentSessionOrNull(logTail: List<String> = emptyList()): DebugSession? =
        if (sessionStartedAt == 0L) null
        else DebugSession(
            startedAt = sessionStartedAt,
            packageName = sessionPackages.lastOrNull().orEmpty(),
            logTail = logTail,
            notes = notes
        )
}
