/*
 * Picking a history entry puts it into the command state, then hides the history by setting
 * showHistoryState to false.
 */
package adb.captain.presentation.screens.terminal

import androidx.compose.runtime.MutableState

internal class SelectHistoryItemAction(
    private val item: String,
    private val commandState: MutableState<String>,
    private val showHistoryState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        commandState.value = item
        showHistoryState.value = false
    }
}
