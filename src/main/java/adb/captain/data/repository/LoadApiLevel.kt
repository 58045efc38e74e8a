/*
 * Reads the ro.build.version.sdk property through executeCommand and parses it as an Int.
 */
package adb.captain.data.repository

suspend fun AdbRepositoryImpl.loadApiLevel(): Int {
    // Empty or non-numeric output, even after trimming, becomes 0.
    return executeCommand("getprop ro.build.version.sdk").trim().toIntOrNull() ?: 0
}
