/*
 * Reads the ro.serialno property, trimming surrounding whitespace from the command output.
 */
package adb.captain.data.repository

suspend fun AdbRepositoryImpl.loadSerial(): String {
    return executeCommand("getprop ro.serialno").trim()
}
