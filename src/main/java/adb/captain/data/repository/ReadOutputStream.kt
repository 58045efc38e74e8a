package adb.captain.data.repository

import java.io.BufferedReader
import java.io.InputStreamReader

/** Reads stdout as UTF-8 text on the calling thread (used inside [kotlinx.coroutines.async]). */
internal fun readOutputStream(process: Process): String {
    val reader = BufferedReader(InputStreamReader(process.inputStream, Charsets.UTF_8))
    // Blocks until stdout reaches end of stream, and closes the reader afterwards.
    return reader.use { it.readText() }
}
