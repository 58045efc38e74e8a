/*
 * Draws a file browser from FilesViewModel's state: a toolbar row, a loading bar, an optional
 * message and a lazy list of entries. Toolbar buttons call the view model directly, while the list
 * rows get the view model and two dialog states through FileItemContent. Three dialogs sit outside
 * the column and show only while their state is set: new folder, APK install confirmation and
 * entry details. FileItem draws one row with its own drop-down menu, and details formats an
 * entry's facts for both the rows and the details dialog.
 */
package adb.captain.presentation.screens.files

import adb.captain.R
import adb.captain.domain.model.FileEntry
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel

/**
 * The device's files from /sdcard: up, refresh and new folder above the list; a tap opens a
 * directory or offers to install an APK, a long-press shows the entry's details.
 */
@Composable
fun FilesScreen(viewModel: FilesViewModel = hiltViewModel()) {
    // The screen recomposes on each new state the view model emits.
    val uiState by viewModel.uiState.collectAsState()
    var showNewFolderDialog by remember { mutableStateOf(false) }
    // These two are kept as MutableState objects rather than delegated, so they can be handed to
    // FileItemContent; the pair is (path, name), with the path going to installApk and the name
    // into the confirm text.
    val showInstallApkDialog = remember { mutableStateOf<Pair<String, String>?>(null) }
    val showFileOptionsEntry = remember { mutableStateOf<FileEntry?>(null) }

    Column(Modifier.fillMaxSize()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // goUp trims a trailing slash and drops the last segment, so "/sdcard/Download" goes
            // to "/sdcard" and "/sdcard" to "", which becomes "/".
            IconButton(onClick = viewModel::goUp, content = ComposableSingletons.upIcon)
            // The weight gives the path all width left between the buttons; a long path is cut
            // with an ellipsis on one line.
            Text(uiState.currentPath, Modifier.weight(1f), maxLines = 1, overflow = TextOverflow.Ellipsis)
            IconButton(onClick = viewModel::refresh, content = ComposableSingletons.refreshIcon)
            IconButton(onClick = { showNewFolderDialog = true }, content = ComposableSingletons.newFolderIcon)
        }
        if (uiState.isLoading) LinearProgressIndicator(Modifier.fillMaxWidth())
        // The view model sets this message on a failed listing, a failed change or after an
        // install.
        uiState.message?.let { Text(it, Modifier.padding(horizontal = 16.dp)) }
        val entries = uiState.entries
        // Built on each recomposition, so it always sees the current entries.
        val itemContent = FileItemContent(entries, viewModel, showInstallApkDialog, showFileOptionsEntry)
        LazyColumn(Modifier.fillMaxSize()) {
            // Each row is keyed by its entry's path, so paths must be unique within one listing;
            // DefaultItemContentType gives every row the same content type.
            items(
                count = entries.size,
                key = ItemKeyAt({ (it as FileEntry).path }, entries),
                contentType = ItemContentTypeAt(DefaultItemContentType, entries),
                itemContent = { itemContent(this, it) },
            )
        }
    }

    // The name is remembered inside this branch, so it is dropped when the dialog closes and each
    // opening starts blank.
    if (showNewFolderDialog) {
        var name by remember { mutableStateOf("") }
        // Create is disabled and the field marked as an error while the name is blank; the name is
        // trimmed before use, so "  docs " creates "docs".
        AlertDialog(
            onDismissRequest = { showNewFolderDialog = false },
            title = ComposableSingletons.newFolderTitle,
            text = {
                OutlinedTextField(
                    value = name, onValueChange = { name = it }, singleLine = true,
                    label = ComposableSingletons.folderNameLabel, isError = name.isBlank(),
                )
            },
            confirmButton = {
                TextButton(
                    onClick = { viewModel.createFolder(name.trim()); showNewFolderDialog = false },
                    enabled = name.isNotBlank(), content = ComposableSingletons.createButtonText,
                )
            },
            dismissButton = { TextButton(onClick = { showNewFolderDialog = false }, content = ComposableSingletons.newFolderCancelButtonText) },
        )
    }

    // Confirming, cancelling and dismissing all set the state back to null, which removes the
    // dialog.
    showInstallApkDialog.value?.let { (path, name) ->
        AlertDialog(
            onDismissRequest = { showInstallApkDialog.value = null },
            confirmButton = {
                TextButton(
                    onClick = { viewModel.installApk(path); showInstallApkDialog.value = null },
                    content = ComposableSingletons.installButtonText,
                )
            },
            dismissButton = { TextButton(onClick = { showInstallApkDialog.value = null }, content = ComposableSingletons.installCancelButtonText) },
            title = ComposableSingletons.installApkTitle,
            text = { Text(stringResource(R.string.files_install_apk_confirm, name)) },
        )
    }

    // The confirm slot is empty, so Cancel or a dismiss is the only way out.
    showFileOptionsEntry.value?.let { entry ->
        AlertDialog(
            onDismissRequest = { showFileOptionsEntry.value = null },
            confirmButton = {},
            dismissButton = { TextButton(onClick = { showFileOptionsEntry.value = null }, content = ComposableSingletons.fileOptionsCancelButtonText) },
            title = { Text(entry.name) },
            text = { Text(entry.path + "\n" + details(entry)) },
        )
    }
}

/**
 * A composable because stringResource needs composition; a directory gets one line, a file two,
 * with size and modified time.
 */
@Composable
private fun details(entry: FileEntry): String =
    if (entry.isDirectory) stringResource(R.string.files_is_directory)
    else stringResource(R.string.files_size, entry.size) + "\n" + stringResource(R.string.files_modified, entry.modified)

/** One entry: a tap opens it, a long-press shows its details, the menu opens, installs or deletes. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FileItem(entry: FileEntry, onClicked: () -> Unit, onDelete: () -> Unit, onShowFileOptions: () -> Unit) {
    // Each row holds its own menu state, and every menu item closes the menu before running its
    // callback.
    var menu by remember { mutableStateOf(false) }
    ListItem(
        headlineContent = { Text(entry.name) },
        supportingContent = { Text(details(entry).replace('\n', ' ')) },
        trailingContent = {
            Box {
                IconButton(onClick = { menu = true }, content = ComposableSingletons.moreIcon)
                DropdownMenu(expanded = menu, onDismissRequest = { menu = false }) {
                    DropdownMenuItem(text = ComposableSingletons.openMenuText, onClick = { menu = false; onClicked() })
                    // Shown only for names ending in ".apk" in any case, such as "App.APK"; it
                    // calls the same onClicked as Open.
                    if (entry.name.endsWith(".apk", ignoreCase = true))
                        DropdownMenuItem(text = ComposableSingletons.installMenuText, onClick = { menu = false; onClicked() })
                    DropdownMenuItem(text = ComposableSingletons.deleteMenuText, onClick = { menu = false; onDelete() })
                }
            }
        },
        modifier = Modifier.combinedClickable(onClick = onClicked, onLongClick = onShowFileOptions),
    )
}
