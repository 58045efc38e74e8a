/*
 * Renders the list item at the given index as a component row.
 */
package adb.captain.presentation.screens.apps

import adb.captain.domain.model.AppComponent
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class AppDetailsDialogComponentItem(
    private val items: List<Any?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The cast throws if the item is null or is not an AppComponent.
        val component = items[index] as AppComponent
        ComponentRow(component)
    }
}
