package adb.captain.data.repository

import adb.captain.domain.model.CrashReport
import adb.captain.util.LogcatParser

suspend fun AdbRepositoryImpl.loadCrashReports(limit: Int): List<CrashReport> {
    // -b crash = crash buffer only; -d = dump and exit; threadtime format
    val raw = try { executeCommand("logcat -b crash -d -v threadtime") } catch (e: Throwable) { "" }
    if (raw.startsWith("Error") || raw.startsWith("Exception")) return emptyList()
    // A negative limit makes takeLast throw; the last parsed report comes first.
    return LogcatParser.parseCrashes(raw.lines()).takeLast(limit).reversed()
}
