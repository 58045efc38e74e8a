/*
 * Writes a byte array to a content URI, then shows a snackbar with the saved or the failed message
 * depending on whether the write succeeded.
 */
package adb.captain.presentation.screens.debug

import android.content.Context
import android.net.Uri

import androidx.compose.material3.SnackbarHostState

internal suspend fun saveLauncherResult(
    snackbarHostState: SnackbarHostState,
    savedMessage: String,
    failedMessage: String,
    context: Context,
    uri: Uri,
    bytes: ByteArray
) {
    val result = runCatching {
        // A null stream becomes an exception, so it is reported as a failure like any write error.
        val output = context.contentResolver.openOutputStream(uri)
            ?: error("output stream unavailable")
        output.use { stream -> stream.write(bytes) }
    }
    snackbarHostState.showSnackbar(if (result.isSuccess) savedMessage else failedMessage)
}
