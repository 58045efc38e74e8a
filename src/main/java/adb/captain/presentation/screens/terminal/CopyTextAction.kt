/*
 * A zero-argument callback that copies a line by calling copyToClipboard with the stored scope,
 * clipboard, snackbar host state and message.
 */
package adb.captain.presentation.screens.terminal

import androidx.compose.material3.SnackbarHostState
import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.text.AnnotatedString
import kotlinx.coroutines.CoroutineScope

internal class CopyTextAction(
    private val annotatedString: AnnotatedString,
    private val coroutineScope: CoroutineScope,
    private val clipboard: Clipboard,
    private val snackbarHostState: SnackbarHostState,
    private val copiedMessage: String
) : () -> Unit {
    override fun invoke() {
        // Only annotatedString.text is passed, so the copied text carries the characters without
        // any style spans.
        copyToClipboard(
            coroutineScope = coroutineScope,
            clipboard = clipboard,
            snackbarHostState = snackbarHostState,
            copiedMessage = copiedMessage,
            text = annotatedString.text
        )
    }
}
