/*
 * Holds one crash entry and renders it as plain text.
 */
package adb.captain.domain.model

data class CrashReport(
    val pid: Int,
    val packageName: String,
    val timestamp: String,
    val summary: String,
    val stackTrace: List<String>
) {
    /**
     * Rebuilt on each access: a header line, the summary, then one line per stackTrace entry, each
     * ending in a newline.
     */
    val fullText: String
        get() = buildString {
            appendLine("$timestamp  $packageName (pid $pid)")
            appendLine(summary)
            stackTrace.forEach { appendLine(it) }
        }
}
