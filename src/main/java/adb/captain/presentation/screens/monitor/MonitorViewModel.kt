/*
 * Backs a monitor screen with one StateFlow of MonitorUiState, fed by DeviceUseCase calls run in
 * viewModelScope. Process listing is one-shot: it sets the loading flag, fetches, then stores the
 * list, and stopping a package triggers a reload. Live monitoring is a single polling coroutine
 * held in pollingJob that refreshes CPU, memory and the top 20 processes until stopMonitoring or
 * onCleared cancels it.
 */
package adb.captain.presentation.screens.monitor

import adb.captain.domain.usecase.DeviceUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class MonitorViewModel @Inject constructor(
    private val useCase: DeviceUseCase,
) : ViewModel() {

    private val _uiState = MutableStateFlow(MonitorUiState())
    val uiState: StateFlow<MonitorUiState> = _uiState.asStateFlow()

    /**
     * Holds the one polling loop; null or inactive means monitoring may be started.
     */
    private var pollingJob: Job? = null

    // ── Processes ─────────────────────────────────────────────────────────────
    fun loadAllProcesses() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, isEmpty = false) }

            val result = runCatching {
                useCase.getProcesses()
            }

            // A failed fetch becomes an empty list, so the screen shows the empty state rather
            // than an error.
            val list = result.getOrElse { emptyList() }

            _uiState.update {
                it.copy(
                    processes = list,
                    isLoading = false,
                    isEmpty = list.isEmpty()
                )
            }
        }
    }

    fun clearProcesses() {
        _uiState.update { it.copy(processes = emptyList()) }
    }

    fun stopProcess(pkg: String) {
        viewModelScope.launch {
            runCatching { useCase.forceStop(pkg) }
            // Reloads even if forceStop failed, since its exception is swallowed above.
            loadAllProcesses()
        }
    }

    // ── CPU + RAM live monitoring ──────────────────────────────────────────────
    fun startMonitoring() {
        // Prevents a second concurrent loop; after cancellation isActive is false, so monitoring
        // can restart.
        if (pollingJob?.isActive == true) return
        pollingJob = viewModelScope.launch {
            _uiState.update { it.copy(isMonitoring = true) }
            while (true) {
                // The three fetches run concurrently. A failure in any one cancels the other two
                // and skips this cycle; the loop polls again after the pause.
                runCatching { coroutineScope {
                    val cpuDeferred = async { useCase.getCpuInfo() }
                    val memDeferred = async { useCase.getMemoryInfo() }
                    val procDeferred = async { useCase.getTopProcesses(20) }

                    // State is written only after all three results arrive, so one update carries
                    // a consistent snapshot with its timestamp.
                    _uiState.update {
                        it.copy(
                            cpu = cpuDeferred.await(),
                            memory = memDeferred.await(),
                            topProcesses = procDeferred.await(),
                            lastUpdated = System.currentTimeMillis(),
                        )
                    }
                } }
                // The pause follows each fetch, so the period is fetch time plus 1.5 seconds.
                delay(1_500)
            }
        }
    }

    fun stopMonitoring() {
        pollingJob?.cancel()
        pollingJob = null
        // The loop never clears isMonitoring itself, so it is reset here after cancelling.
        _uiState.update { it.copy(isMonitoring = false) }
    }

    override fun onCleared() {
        stopMonitoring()
        super.onCleared()
    }
}
