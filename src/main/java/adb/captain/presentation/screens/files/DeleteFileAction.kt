/*
 * A no-argument callback that asks the view model to delete one entry, passing its path and name.
 */
package adb.captain.presentation.screens.files

import adb.captain.domain.model.FileEntry

class DeleteFileAction(
    val viewModel: FilesViewModel,
    val entry: FileEntry
) : () -> Unit {
    override fun invoke() {
        viewModel.delete(entry.path, entry.name)
    }
}
