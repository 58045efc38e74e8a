/*
 * Builds the list row at a given index, wiring per-entry click, delete and options callbacks to
 * the shared view model and state holders. The two MutableState holders are shared by every row,
 * so a tap on any row writes to the same dialog state.
 */
package adb.captain.presentation.screens.files

import adb.captain.domain.model.FileEntry
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class FileItemContent(
    val items: List<FileEntry>,
    val viewModel: FilesViewModel,
    val showInstallApkDialog: MutableState<Pair<String, String>?>,
    val showFileOptionsEntry: MutableState<FileEntry?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the list lookup throws.
        val entry = items[index]
        // Fresh action objects are created each time this row is composed.
        FileItem(
            entry = entry,
            onClicked = FileClickAction(
                entry = entry,
                viewModel = viewModel,
                showInstallApkDialog = showInstallApkDialog
            ),
            onDelete = DeleteFileAction(
                viewModel = viewModel, entry = entry,
            ),
            onShowFileOptions = ShowFileOptionsAction(
                entry = entry,
                showFileOptionsEntry = showFileOptionsEntry
            )
        )
    }
}
