package adb.captain.presentation.screens.devices

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DevicesViewModel(
    private val settingsRepository: SettingsRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(DevicesUiState())
    /**
     * Exposes a read-only view so only this class can change the state.
     */
    val uiState = _uiState.asStateFlow()

    private fun loadGlobalSettings() {
        viewModelScope.launch {
            // If any query throws, coroutineScope cancels the remaining ones and rethrows, so no
            // partial state is written and the failure reaches the launch in viewModelScope.
            coroutineScope {
                // Query all settings concurrently, then apply them in one state update
                val showTouches = async { settingsRepository.showTouches() }
                val animScale = async { settingsRepository.animationScale() }
                val usbDebugging = async { settingsRepository.usbDebugging() }
                val oemUnlock = async { settingsRepository.oemUnlocking() }
                val wifiAdb = async { settingsRepository.wirelessAdb() }
                val demoMode = async { settingsRepository.demoMode() }
                val nfc = async { settingsRepository.nfcEnabled() }
                val mobileData = async { settingsRepository.mobileData() }
                val nightMode = async { settingsRepository.getNightMode() }
                val density = async { settingsRepository.currentDensity() }
                val size = async { settingsRepository.currentSize() }

                // The awaits run inside the update lambda. If the state changes meanwhile, update
                // reruns the lambda on the newer state, and the finished Deferreds return their
                // stored values without querying again.
                _uiState.update {
                    it.copy(
                        showPointerLocation = showTouches.await(),
                        animationScale = animScale.await(),
                        usbDebugging = usbDebugging.await(),
                        oemUnlockingEnabled = oemUnlock.await(),
                        wirelessDebugging = wifiAdb.await(),
                        demoModeActive = demoMode.await(),
                        nfcEnabled = nfc.await(),
                        mobileDataEnabled = mobileData.await(),
                        nightModeEnabled = nightMode.await(),
                        screenDensity = density.await(),
                        screenSize = size.await(),
                    )
                }
            }
        }
    }
}
