/*
 * Chains a primary file-entry comparator with a case-insensitive name tiebreak, which is used only
 * when the primary reports a tie.
 */
package adb.captain.data.repository

import adb.captain.domain.model.FileEntry

class ThenByNameComparator(
        private val comparator: Comparator<FileEntry>
) : Comparator<FileEntry> {
    override fun compare(
            a: FileEntry,
            b: FileEntry
    ): Int {
        val comparison = comparator.compare(a, b)
        if (comparison != 0) return comparison
        return compareValues(a.name.lowercase(), b.name.lowercase())
    }
}
