package adb.captain.presentation.components

import adb.captain.domain.model.Macro
import adb.captain.domain.usecase.MacroUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The command palette: stored macros filtered by the typed text, and the transcript of the one run. */
@HiltViewModel
class PaletteViewModel @Inject constructor(
    private val macroUseCase: MacroUseCase,
) : ViewModel() {
    val query = MutableStateFlow("")

    val macros: StateFlow<List<Macro>> = combine(macroUseCase.observe(), query) { all, q ->
        all.filter { it.name.contains(q.trim(), ignoreCase = true) }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /** Null until a macro runs; empty while it runs. */
    val transcript = MutableStateFlow<String?>(null)

    fun run(macro: Macro) {
        transcript.value = ""
        viewModelScope.launch { transcript.value = macroUseCase.run(macro) }
    }
}
