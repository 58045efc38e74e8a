/*
 * A no-argument callback that stores its entry in the shared state, making that entry the one
 * whose options are shown.
 */
package adb.captain.presentation.screens.files

import adb.captain.domain.model.FileEntry
import androidx.compose.runtime.MutableState

class ShowFileOptionsAction(
    val entry: FileEntry,
    val showFileOptionsEntry: MutableState<FileEntry?>
) : () -> Unit {
    override fun invoke() {
        showFileOptionsEntry.value = entry
    }
}
