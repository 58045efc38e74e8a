/*
 * Reads the ro.product.model property, trimming surrounding whitespace from the command output.
 */
package adb.captain.data.repository

suspend fun AdbRepositoryImpl.loadModel(): String {
    return executeCommand("getprop ro.product.model").trim()
}
