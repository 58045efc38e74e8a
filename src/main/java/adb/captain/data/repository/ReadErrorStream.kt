package adb.captain.data.repository

import java.io.BufferedReader
import java.io.InputStreamReader

/** Reads stderr as UTF-8 text on the calling thread (used inside [kotlinx.coroutines.async]). */
internal fun readErrorStream(process: Process): String {
    val err = BufferedReader(InputStreamReader(process.errorStream, Charsets.UTF_8))
    // Blocks until the process closes stderr; use closes the reader even if reading fails.
    return err.use { it.readText() }
}
