package adb.captain.data.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * waitFor blocks the thread, so it runs on IO; returns the exit code.
 */
suspend fun waitForProcess(process: Process): Int = withContext(Dispatchers.IO) { process.waitFor() }
