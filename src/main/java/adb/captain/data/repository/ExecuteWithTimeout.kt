/*
 * Starts stdout and stderr readers concurrently in the caller's scope, then waits for awaitOutput
 * within the timeout; on expiry it destroys the process and returns a timeout error.
 */
package adb.captain.data.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun CoroutineScope.executeWithTimeout(
    timeoutSeconds: Long,
    process: Process
): String {
    val output = async { readOutputStream(process) }
    val error = async { readErrorStream(process) }

    // The timeout is in milliseconds, so 5 seconds becomes 5000.
    return withTimeoutOrNull(timeoutSeconds * 1000) {
        awaitOutput(error, output, process)
    } ?: run {
        process.destroy()
        "Error: Timeout"
    }
}
