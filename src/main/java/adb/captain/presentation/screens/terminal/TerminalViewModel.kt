/*
 * Keeps the terminal tabs in one MutableStateFlow and merges them with the stored command history
 * into the uiState that the screen draws. Each tab carries its own title, loading flag and output
 * lines. execute appends the echoed command at once and appends the result lines when the use case
 * returns. Tab ids come from a counter that only grows, so the id of a closed tab is never given
 * out again.
 */
package adb.captain.presentation.screens.terminal

import adb.captain.domain.usecase.TerminalUseCase
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class TerminalViewModel @Inject constructor(
    private val useCase: TerminalUseCase,
) : ViewModel() {
    /**
     * Must be declared before tabs, because the initializer of tabs calls withNewTab, which reads
     * and increments this counter. The first tab gets id 1 and the next new tab gets id 2.
     */
    private var nextTabId = 1L
    private val tabs = MutableStateFlow(withNewTab(TerminalUiState()))

    /**
     * combine emits only once both flows have a value, so the current tabs value serves as the
     * initial value. The history from the use case replaces the history field of the tab state on
     * every emission.
     */
    val uiState: StateFlow<TerminalUiState> = combine(tabs, useCase.history()) { state, history -> state.copy(history = history) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, tabs.value)

    val favorites: StateFlow<List<String>> = useCase.favorites().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Appends a tab titled # followed by its id, for example #3, and makes it active. It is used
     * both for the first tab and by newTab.
     */
    private fun withNewTab(state: TerminalUiState): TerminalUiState {
        val id = nextTabId++
        return state.copy(tabs = state.tabs + TerminalTab(id, "#$id"), activeTabId = id)
    }

    fun newTab() = tabs.update(::withNewTab)

    fun selectTab(id: Long) = tabs.update { it.copy(activeTabId = id) }

    /** The last tab stays open. */
    fun closeTab(id: Long) = tabs.update { state ->
        val rest = state.tabs.filterNot { it.id == id }
        // Closing the only tab returns the state unchanged. Closing the active tab activates the
        // last remaining tab, while closing any other tab keeps the active id. For example, with
        // tabs 1, 2 and 3 and tab 2 active, closing 2 leaves tabs 1 and 3 with 3 active.
        if (rest.isEmpty()) state
        else state.copy(tabs = rest, activeTabId = if (state.activeTabId == id) rest.last().id else state.activeTabId)
    }

    /**
     * Only the tab with a matching id is changed. An id that no tab has changes nothing.
     */
    private fun updateTab(id: Long, change: (TerminalTab) -> TerminalTab) =
        tabs.update { state -> state.copy(tabs = state.tabs.map { if (it.id == id) change(it) else it }) }

    /** Runs the command in the active tab, which takes the first command as its title. */
    fun execute(command: String) {
        val text = command.trim()
        // The id is captured before the launch, so the output lands in the tab that ran the
        // command even if the user switches tabs in the meantime.
        val id = tabs.value.activeTabId
        if (text.isEmpty()) return
        updateTab(id) {
            it.copy(
                title = if (it.hasCommandTitle) it.title else text,
                hasCommandTitle = true,
                isLoading = true,
                output = it.output + AnnotatedString("$ $text", SpanStyle(fontWeight = FontWeight.Bold)),
            )
        }
        viewModelScope.launch {
            val output = useCase.execute(text)
            // isError decides whether the lines get the fixed error color or Color.Unspecified.
            // Color.Unspecified leaves the color to the text style.
            val style = SpanStyle(color = if (useCase.isError(output)) Color(0xFFEF4444) else Color.Unspecified)
            // Blank output adds no lines. Otherwise trailing whitespace is trimmed, so a final
            // newline adds no empty line, and each line becomes one item. For example, "a\nb\n"
            // gives the two lines a and b.
            val lines = if (output.isBlank()) emptyList() else output.trimEnd().lines().map { AnnotatedString(it, style) }
            // If the tab was closed in the meantime, updateTab finds no match and the output is
            // dropped.
            updateTab(id) { it.copy(isLoading = false, output = it.output + lines) }
        }
    }

    fun toggleFavorite(command: String) {
        viewModelScope.launch { useCase.toggleFavorite(command) }
    }

    fun clearHistory() {
        viewModelScope.launch { useCase.clearHistory() }
    }

    /**
     * This suspends until the use case returns, so the caller must supply the coroutine.
     */
    suspend fun runInputMacro(script: String): String = useCase.runInputMacro(script)
}
