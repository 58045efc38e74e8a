package adb.captain.domain.model

/**
 * These are the values stored in LogEntry.buffer; entries default to the main buffer.
 */
const val BUFFER_MAIN = "main"
const val BUFFER_EVENTS = "events"

/**
 * One logcat line.
 * [buffer] identifies the logcat buffer this entry came from ([BUFFER_MAIN] or
 * [BUFFER_EVENTS]).
 */
data class LogEntry(
    val timestamp: String,
    val level: LogLevel,
    val tag: String,
    val message: String,
    val pid: Int = 0,
    val tid: Int = 0,
    val id: Long = 0L,
    val buffer: String = BUFFER_MAIN,
)
