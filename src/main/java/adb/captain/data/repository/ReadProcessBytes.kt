/*
 * Waits for a started process under a time limit while reading stdout and stderr in concurrent
 * coroutines, and yields stdout only on a clean run; the public wrapper runs this on IO.
 */
package adb.captain.data.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

private suspend fun CoroutineScope.readProcessBytesBody(
    timeoutSeconds: Long,
    process: Process,
): ByteArray? {
    // Both streams are drained at once so that neither pipe can fill up and stall the process.
    val outTask = async { process.inputStream.use { it.readBytes() } }
    val errTask = async { process.errorStream.use { it.readBytes() } }
    val completed = withTimeoutOrNull(timeoutSeconds * 1000L) {
        waitForProcess(process)
    }
    if (completed == null) {
        process.destroy()
        return null
    }
    val err = errTask.await().decodeToString().trim()
    val bytes = outTask.await()
    // Any stderr text, or an empty stdout, gives null.
    if (err.isBlank() && bytes.isNotEmpty()) return bytes
    return null
}

/** Runs [process] to its end on IO and returns its stdout bytes, or null (see the body). */
internal suspend fun readProcessBytes(timeoutSeconds: Long, process: Process): ByteArray? =
    withContext(Dispatchers.IO) { readProcessBytesBody(timeoutSeconds, process) }
