/*
 * Reads ro.build.version.release as trimmed text, without parsing it as a number.
 */
package adb.captain.data.repository

suspend fun AdbRepositoryImpl.loadVersion(): String {
    return executeCommand("getprop ro.build.version.release").trim()
}
