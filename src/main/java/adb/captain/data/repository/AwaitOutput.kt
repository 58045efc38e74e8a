/*
 * Once waitForProcess(process) returns, non-empty stderr is returned as "Error: <text>", and
 * stdout is returned otherwise.
 */
package adb.captain.data.repository

import kotlinx.coroutines.Deferred

internal suspend fun awaitOutput(
    err: Deferred<String>,
    out: Deferred<String>,
    process: Process
): String {
    waitForProcess(process)

    val err = err.await()
    return if (err.isNotEmpty()) {
        "Error: $err"
    } else {
        out.await()
    }
}
