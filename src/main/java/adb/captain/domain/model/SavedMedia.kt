/*
 * Pairs a media Uri with its displayed path and MIME type.
 */
package adb.captain.domain.model

import android.net.Uri

data class SavedMedia(
    val uri: Uri,
    val displayPath: String,
    val mimeType: String
)
