package adb.captain.data.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

internal suspend fun awaitOutput(
    err: Deferred<String>,
    out: Deferred<String>,
    process: Process
): String {
    // The wait runs in its own job, so a timeout around this call can give up on it and destroy the
    // process, which ends the wait.
    CoroutineScope(Dispatchers.IO).async {
        process.waitFor()
    }.await()

    // Any stderr text replaces stdout entirely, so warnings alone turn the result into an error.
    val err = err.await()
    return if (err.isNotEmpty()) {
        "Error: $err"
    } else {
        out.await()
    }
}
