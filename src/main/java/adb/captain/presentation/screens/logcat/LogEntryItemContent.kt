/*
 * Renders one row of a log list by passing the entry at the given index to LogItem, along with a
 * copy callback and a PID filter callback. Copying runs in the supplied coroutine scope. It writes
 * the entry to the clipboard and then shows the confirmation message in the snackbar host.
 * Filtering hands the PID to the view model.
 */
package adb.captain.presentation.screens.logcat

import adb.captain.domain.model.LogEntry
import android.content.ClipData
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.Clipboard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LogEntryItemContent(
    private val items: List<LogEntry>,
    private val scope: CoroutineScope,
    private val clipboard: Clipboard,
    private val copiedMessage: String,
    private val viewModel: LogcatViewModel,
    private val snackbarHostState: SnackbarHostState,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // Indexes the list directly, so the index must lie within items.
        val entry = items[index]
        // Copies the entry as a single "timestamp L/tag: message" line and confirms with a snackbar
        val onCopy = remember(scope, clipboard, entry, copiedMessage) {
            {
                scope.launch {
                    clipboard.setClipEntry(
                        ClipEntry(
                            ClipData.newPlainText(
                                "logcat",
                                "${entry.timestamp} ${entry.level.name.first()}/${entry.tag}: ${entry.message}"
                            )
                        )
                    )
                    // Runs only after the clipboard write returns.
                    snackbarHostState.showSnackbar(copiedMessage)
                }
                // Makes the lambda return Unit instead of the Job from launch.
                Unit
            }
        }
        val onFilter = remember(viewModel) {
            { pid: Int -> viewModel.setPidFilter(pid) }
        }
        LogItem(
            log = entry,
            onCopy = onCopy,
            onFilter = onFilter,
        )
    }
}
