/*
 * Stores screenshot PNG and recording MP4 bytes as new MediaStore entries named by the current
 * time in milliseconds, under an ADBCaptain folder of Pictures or Movies. save inserts the row
 * first, then streams the bytes into it. If writing fails it deletes the row. It returns the URI
 * with its folder path and MIME type, or null.
 */
package adb.captain.data.repository

import adb.captain.domain.model.SavedMedia
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

/** Saves captured bytes into the device gallery through MediaStore. */
class MediaStoreWriter(private val context: Context) {

    fun saveScreenshot(bytes: ByteArray): SavedMedia? = save(
        bytes, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Environment.DIRECTORY_PICTURES,
        "screenshot_${System.currentTimeMillis()}.png", "image/png",
    )

    fun saveRecording(bytes: ByteArray): SavedMedia? = save(
        bytes, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Environment.DIRECTORY_MOVIES,
        "recording_${System.currentTimeMillis()}.mp4", "video/mp4",
    )

    private fun save(bytes: ByteArray, collection: Uri, dir: String, name: String, mime: String): SavedMedia? {
        val folder = "$dir/ADBCaptain"
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.MIME_TYPE, mime)
            // RELATIVE_PATH exists only from Android 10; on older versions the entry gets no
            // relative path from these values.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) put(MediaStore.MediaColumns.RELATIVE_PATH, folder)
        }
        val resolver = context.contentResolver
        // A refused insert returns null before any bytes are written.
        val uri = resolver.insert(collection, values) ?: return null
        return try {
            // A null stream becomes an exception, so it takes the same cleanup path as a failed
            // write.
            resolver.openOutputStream(uri)?.use { it.write(bytes) } ?: throw IllegalStateException("no stream")
            SavedMedia(uri, "$folder/$name", mime)
        } catch (e: Exception) {
            // Deleting the half-made row keeps an empty entry out of the gallery.
            resolver.delete(uri, null, null)
            null
        }
    }
}
