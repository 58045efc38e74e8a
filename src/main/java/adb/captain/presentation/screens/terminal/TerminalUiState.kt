/*
 * Screen state holding all tabs, which tab is active, and command history.
 */
package adb.captain.presentation.screens.terminal

import adb.captain.domain.model.Command
import androidx.compose.ui.text.AnnotatedString

data class TerminalUiState(
    val tabs: List<TerminalTab> = emptyList(),
    val activeTabId: Long = 0,
    val history: List<Command> = emptyList()
) {
    /**
     * Null when no tab has activeTabId, so output is then empty and isLoading false.
     */
    val activeTab: TerminalTab?
        get() = tabs.find { it.id == activeTabId }

    val output: List<AnnotatedString>
        get() = activeTab?.output ?: emptyList()

    val isLoading: Boolean
        get() = activeTab?.isLoading ?: false
}
