/*
 * Exposes stored settings as state flows and writes changes through SettingsUseCase. Each flow is
 * collected eagerly from construction and starts at a default until the stored value arrives.
 * Setters launch the write in viewModelScope and return at once. The UI therefore sees a change
 * only when the flow emits it.
 */
package adb.captain.presentation.screens.settings

import adb.captain.domain.usecase.SettingsUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val useCase: SettingsUseCase,
) : ViewModel() {
    private fun <T> Flow<T>.state(initial: T): StateFlow<T> = stateIn(viewModelScope, SharingStarted.Eagerly, initial)

    val language = useCase.language.state("system")
    val saveHistory = useCase.saveHistory.state(true)
    val recordQuality = useCase.recordQuality.state("native")
    val recordMaxFps = useCase.recordMaxFps.state(false)

    /** Null until the stored value is read, so the help does not flash at start. */
    val tutorialSeen = useCase.tutorialSeen.state<Boolean?>(null)
    /**
     * Passed on without state(); SettingsScreen collects it with collectAsState() and no initial
     * value, which needs a StateFlow.
     */
    val shizukuRunning = useCase.shizukuRunning

    private fun set(change: suspend () -> Unit) {
        viewModelScope.launch { change() }
    }

    fun setLanguage(lang: String) = set { useCase.setLanguage(lang) }
    fun setSaveHistory(enabled: Boolean) = set { useCase.setSaveHistory(enabled) }
    fun setRecordQuality(value: String) = set { useCase.setRecordQuality(value) }
    fun setRecordMaxFps(value: Boolean) = set { useCase.setRecordMaxFps(value) }
    fun setTutorialSeen(seen: Boolean) = set { useCase.setTutorialSeen(seen) }
}
