/*
 * Reads a process's standard output in full, blocking until the stream closes.
 */
package adb.captain.data.repository

fun readOutputBytes(process: Process): ByteArray {
        return process.inputStream.readBytes()
    }
