/*
 * Runs a line-based macro of input commands and delays, stopping at the first failing command and
 * returning a status string.
 */
package adb.captain.data.repository

import kotlinx.coroutines.delay

internal suspend fun AdbRepositoryImpl.runInputMacro(script: String): String {
    return try {
        var executedCount = 0
        val lines = script.lines().map { it.trim() }.filter { it.isNotEmpty() }
        for (line in lines) {
            when {
                line.startsWith("input ") || line.startsWith("keyevent ") -> {
                    // For example, "keyevent 4" is sent as "input keyevent 4".
                    val cmd = if (line.startsWith("keyevent ")) "input $line" else line
                    val result = executeCommand(cmd)
                    if (result.startsWith("Error") || result.startsWith("Exception")) {
                        // The index counts successful commands only, so delays don't shift it.
                        return "Error at line $executedCount: $result"
                    }
                    executedCount++
                }
                line.startsWith("delay ") -> {
                    // A missing or unparsable value waits 500 ms.
                    val ms = line.substringAfter("delay ").toLongOrNull() ?: 500L
                    delay(ms)
                }
            }
        }
        "Success: executed $executedCount commands"
    } catch (e: Exception) {
        "Exception: ${e.message}"
    }
}
