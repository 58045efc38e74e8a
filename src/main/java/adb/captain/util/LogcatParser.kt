package adb.captain.util

import adb.captain.domain.model.CrashReport
import adb.captain.domain.model.LogEntry
import adb.captain.domain.model.LogLevel

/** Reads `logcat -v threadtime` output: "MM-DD HH:MM:SS.mmm  PID  TID L Tag: message". */
object LogcatParser {

    private val THREADTIME =
        Regex("""^(\d\d-\d\d\s+\d\d:\d\d:\d\d\.\d+)\s+(\d+)\s+(\d+)\s+([VDIWEFA])\s+(.*?)\s*:(?: (.*))?$""")

    /** One line as a LogEntry, or null for lines in another format (e.g. "--------- beginning of"). */
    fun parseLine(line: String, id: Long = 0L, buffer: String = adb.captain.domain.model.BUFFER_MAIN): LogEntry? {
        val m = THREADTIME.find(line.trimEnd()) ?: return null
        val (time, pid, tid, level, tag, message) = m.destructured
        return LogEntry(time, LogLevel.fromChar(level[0]), tag, message, pid.toInt(), tid.toInt(), id, buffer)
    }

    /**
     * Java crashes in the crash buffer: each starts at AndroidRuntime's "FATAL EXCEPTION" line and
     * takes the following AndroidRuntime lines of the same pid: "Process: pkg, PID: n", then the
     * exception (the summary) and its stack trace.
     */
    fun parseCrashes(lines: List<String>): List<CrashReport> {
        val reports = mutableListOf<CrashReport>()
        var pid = -1
        var timestamp = ""
        var pkg = ""
        var body = mutableListOf<String>()
        fun flush() {
            if (pid >= 0) reports += CrashReport(pid, pkg, timestamp, body.firstOrNull() ?: "", body.drop(1))
            pid = -1; pkg = ""; body = mutableListOf()
        }
        for (line in lines) {
            val e = parseLine(line) ?: continue
            if (e.tag != "AndroidRuntime") continue
            if (e.message.startsWith("FATAL EXCEPTION")) {
                flush()
                pid = e.pid
                timestamp = e.timestamp
            } else if (e.pid == pid) {
                val process = Regex("""^Process: ([^,\s]+)""").find(e.message)
                if (process != null && pkg.isEmpty()) pkg = process.groupValues[1] else body += e.message
            }
        }
        flush()
        return reports
    }
}
