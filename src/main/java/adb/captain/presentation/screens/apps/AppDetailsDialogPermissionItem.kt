/*
 * Renders the permission list item at the given index as a permission row.
 */
package adb.captain.presentation.screens.apps

import adb.captain.domain.model.PermissionEntry
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class AppDetailsDialogPermissionItem(
    private val items: List<Any?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The cast throws if the item is null or is not a PermissionEntry.
        val entry = items[index] as PermissionEntry
        PermissionRow(entry)
    }
}
