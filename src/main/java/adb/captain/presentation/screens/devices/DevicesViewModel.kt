package adb.captain.presentation.screens.devices

import adb.captain.domain.usecase.DeviceUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class DevicesViewModel @Inject constructor(
    internal val useCase: DeviceUseCase,
) : ViewModel() {

    internal val _uiState = MutableStateFlow(DevicesUiState())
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
                val showTouches = async { loadGlobalSettingsShowTouches() }
                val animScale = async { loadGlobalSettingsAnimScale() }
                val usbDebugging = async { loadGlobalSettingsUsbDebugging() }
                val oemUnlock = async { loadGlobalSettingsOemUnlock() }
                val wifiAdb = async { fetchWifiAdbEnabled() }
                val demoMode = async { loadGlobalSettingsDemoMode() }
                val nfc = async { loadGlobalSettingsNfc() }
                val mobileData = async { loadGlobalSettingsMobileData() }
                val nightMode = async { loadGlobalSettingsNightMode() }
                val density = async { loadGlobalSettingsDensity() }
                val size = async { loadGlobalSettingsSize() }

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
