package adb.captain.domain.usecase

import adb.captain.domain.model.RecordOptions
import adb.captain.domain.model.SavedMedia
import adb.captain.domain.repository.AdbRepository
import java.io.InputStream
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/** Installs APKs on the device with `pm install`, and captures its screen for the overlay. */
class SideloadUseCase @Inject constructor(
    private val repository: AdbRepository,
) {
    /** Streams [size] bytes of an APK to `pm install -S`; pm's answer, "Success" or the failure. */
    suspend fun installApk(apk: InputStream, size: Long): String = withContext(Dispatchers.IO) {
        val process = repository.startProcess("pm install -S $size")
        // pm reads exactly size bytes, so stdin is closed only after its answer.
        process.outputStream.use { stdin ->
            try {
                val err = async { process.errorStream.bufferedReader().use { it.readText() } }
                apk.copyTo(stdin)
                stdin.flush()
                val out = process.inputStream.bufferedReader().use { it.readText() }
                process.waitFor()
                (out + err.await()).trim()
            } catch (e: Exception) {
                process.destroy()
                "Failure: ${e.message}"
            }
        }
    }

    /** Installs an APK that is already on the device. */
    suspend fun installFromDevice(path: String): String =
        repository.executeCommand("pm install ${FilesUseCase.shellQuote(path)}").trim()

    /** The overlay's captures: a screenshot or a recording, saved to the gallery. */
    suspend fun takeScreenshot(): SavedMedia? = repository.takeScreenshot()
    suspend fun startRecording(options: RecordOptions): String = repository.startScreenRecording(options)
    suspend fun stopRecording(): SavedMedia? = repository.stopScreenRecording()
}
