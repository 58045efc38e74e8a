package adb.captain.data.repository

fun readErrorStream(process: Process): String {
        // Reads stderr to end of stream, blocking until closed, then closes the reader.
        return process.errorStream.bufferedReader().use { it.readText() }
    }
