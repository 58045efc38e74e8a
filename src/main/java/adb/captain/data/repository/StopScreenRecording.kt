/*
 * Stops a device screen recording, waits for the file to finish, copies it off the device and
 * saves it to media storage.
 */
package adb.captain.data.repository

import adb.captain.domain.model.SavedMedia

internal suspend fun AdbRepositoryImpl.stopScreenRecording(remotePath: String?): SavedMedia? {
    val path = remotePath ?: activeRecordingPath ?: return null
    activeRecordingPath = null
    // SIGINT asks screenrecord to finalize the MP4 cleanly.
    executeCommand("pkill -INT -f \"$path\"")
    // If the interrupt doesn't finish the recording, the recorder is killed and awaited once more.
    if (!awaitRecordingFinalized(path)) {
        executeCommand("pkill -KILL -f \"$path\"")
        awaitRecordingFinalized(path)
    }
    val bytes = readProcessBytes("cat \"$path\"", 120L)
    executeCommand("rm -f \"$path\"")
    if (!hasStoragePermission() || bytes == null || bytes.isEmpty()) return null
    return mediaStoreWriter.saveRecording(bytes)
}
