/*
 * Renders one line of terminal output as a lazy list item: the entry at the index is shown as
 * small monospace text across the full width, and a long press copies its plain text through
 * CopyTextAction. The class is itself the composable (LazyItemScope, Int) -> Unit, so it can be
 * passed straight where list item content is expected.
 */
package adb.captain.presentation.screens.terminal

import adb.captain.ui.theme.JetBrainsMono
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.text.AnnotatedString
import kotlinx.coroutines.CoroutineScope

internal class AnnotatedItemContent(
    private val items: List<Any?>,
    private val coroutineScope: CoroutineScope,
    private val clipboard: Clipboard,
    private val copiedMessage: String,
    private val snackbarHostState: SnackbarHostState
) : @Composable (LazyItemScope, Int) -> Unit {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Every entry in items must be an AnnotatedString, or this cast throws ClassCastException.
        val annotatedString = items[index] as AnnotatedString
        // A long press copies the line to the clipboard
        val onLongClick = remember(coroutineScope, clipboard, copiedMessage, annotatedString) {
            CopyTextAction(
                annotatedString = annotatedString,
                coroutineScope = coroutineScope,
                clipboard = clipboard,
                snackbarHostState = snackbarHostState,
                copiedMessage = copiedMessage
            )
        }
        // combinedClickable needs an onClick, so a tap gets NoOpAction and only the long press
        // does anything.
        Text(
            text = annotatedString,
            style = MaterialTheme.typography.bodySmall,
            fontFamily = JetBrainsMono,
            modifier = Modifier.fillMaxWidth().combinedClickable(
                onClick = NoOpAction,
                onLongClick = onLongClick
            )
        )
    }
}
