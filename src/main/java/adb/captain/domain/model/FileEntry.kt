/*
 * Holds a file or directory's name, path, size and modified text.
 */
package adb.captain.domain.model

data class FileEntry(
    val name: String,
    val path: String,
    val isDirectory: Boolean,
    val size: Long = 0L,
    val modified: String = "",
)
