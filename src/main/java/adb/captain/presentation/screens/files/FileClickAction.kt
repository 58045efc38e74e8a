/*
 * Decides what tapping one file entry does: directories and non-APK files are passed to the view
 * model's navigate, while APK files open an install dialog instead.
 */
package adb.captain.presentation.screens.files

import adb.captain.domain.model.FileEntry
import androidx.compose.runtime.MutableState

class FileClickAction(
    val entry: FileEntry,
    val viewModel: FilesViewModel,
    val showInstallApkDialog: MutableState<Pair<String, String>?>
) : () -> Unit {
    override fun invoke() {
        if (entry.isDirectory) viewModel.navigate(entry.path)
        else if (entry.name.endsWith(".apk", ignoreCase = true))
            // Setting the shared state to the path and name pair raises the dialog; the suffix
            // check ignores case, so ".APK" also matches.
            showInstallApkDialog.value = entry.path to entry.name
        else viewModel.navigate(entry.path)
    }
}
