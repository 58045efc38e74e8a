/*
 * Gathers a session's package, commands, log lines and notes and renders them as a Markdown-style
 * report.
 */
package adb.captain.domain.model

data class DebugSession(
    val startedAt: Long,
    val packageName: String = "",
    val commands: List<String> = emptyList(),
    val logTail: List<String> = emptyList(),
    val notes: String = ""
) {
    /**
     * Clamped at zero, so a now earlier than startedAt yields 0, not a negative span.
     */
    fun elapsedMillis(now: Long): Long = (now - startedAt).coerceAtLeast(0)

    /**
     * Reads the system clock for elapsed_ms and skips empty sections; trimEnd then one newline
     * leaves exactly one trailing newline, so with no commands, logs or notes the report ends
     * right after the package line.
     */
    fun toReport(): String = buildString {
        appendLine("# Debug session")
        appendLine("started: $startedAt")
        appendLine("elapsed_ms: ${elapsedMillis(System.currentTimeMillis())}")
        appendLine("package: ${packageName.ifBlank { "unknown" }}")
        appendLine()
        if (commands.isNotEmpty()) {
            appendLine("## Commands (${commands.size})")
            commands.forEach { appendLine("- $it") }
            appendLine()
        }
        if (logTail.isNotEmpty()) {
            appendLine("## Log tail (${logTail.size} lines)")
            logTail.forEach { appendLine(it) }
            appendLine()
        }
        if (notes.isNotBlank()) {
            appendLine("## Notes")
            appendLine(notes)
        }
    }.trimEnd() + "\n"
}
