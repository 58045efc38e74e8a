package adb.captain.presentation.screens.logcat

import android.content.Context
import android.net.Uri
import androidx.compose.material3.SnackbarHostState

/**
 * Writes [text] (a pre-built export, see [buildExport]) to the picked [uri]
 * as UTF-8 and shows [savedMessage] or [saveFailedMessage] in a snackbar
 * depending on whether the write succeeded.
 */
internal suspend fun saveLogcatAndNotify(
    snackbarHostState: SnackbarHostState,
    savedMessage: String,
    saveFailedMessage: String,
    context: Context,
    uri: Uri,
    text: String,
) {
    val saved = runCatching {
        // openOutputStream may return null; throwing here keeps that case inside runCatching, so
        // it also ends in saveFailedMessage.
        val outputStream = context.contentResolver.openOutputStream(uri)
            ?: throw IllegalStateException("output stream unavailable")
        // use closes the stream even when the write throws.
        outputStream.use { it.write(text.toByteArray(Charsets.UTF_8)) }
    }.isSuccess
    snackbarHostState.showSnackbar(if (saved) savedMessage else saveFailedMessage)
}
