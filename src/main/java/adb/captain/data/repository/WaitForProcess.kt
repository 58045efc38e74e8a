package adb.captain.data.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * waitFor blocks the thread, so it runs on IO, in its own job: a timeout around this call can give
 * up on it and destroy the process, which ends the wait. Returns the exit code.
 */
suspend fun waitForProcess(process: Process): Int = CoroutineScope(Dispatchers.IO).async { process.waitFor() }.await()
