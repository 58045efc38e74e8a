/*
 * Sorts directories ahead of plain files by comparing isDirectory with arguments reversed.
 */
package adb.captain.data.repository

import adb.captain.domain.model.FileEntry

class DirectoryFirstComparator : Comparator<FileEntry> {
    override fun compare(
            a: FileEntry,
            b: FileEntry
    ): Int = compareValues(b.isDirectory, a.isDirectory)
}
