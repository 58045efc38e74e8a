/*
 * Immutable screen state that starts at /sdcard with no entries, not loading and no message.
 */
package adb.captain.presentation.screens.files

import adb.captain.domain.model.FileEntry

data class FilesUiState(
    val currentPath: String = "/sdcard",
    val entries: List<FileEntry> = emptyList(),
    val isLoading: Boolean = false,
    val message: String? = null,
)
