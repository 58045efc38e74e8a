/*
 * Holds the device screen's state as a StateFlow and turns UI actions into DeviceUseCase calls on
 * viewModelScope. refresh reloads the device list and, alongside it, re-reads the device settings.
 * Every setter goes through change, which runs the write and then refresh, so the state shows what
 * the device reports after the write. Each state change is a copy of DevicesUiState applied with
 * update.
 */
package adb.captain.presentation.screens.devices

import adb.captain.R
import adb.captain.domain.repository.BatteryDetails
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

    /**
     * Writes go through update, which copies the current state and swaps it in atomically, so the
     * coroutines launched here don't overwrite each other's fields.
     */
    internal val _uiState = MutableStateFlow(DevicesUiState())
    val uiState = _uiState.asStateFlow()

    init {
        // Loads data as soon as the ViewModel is created, so the screen's first collection already
        // sees isLoading.
        refresh()
    }

    fun refresh() {
        // This coroutine and loadGlobalSettings run at the same time, so settings can arrive
        // before or after the device list.
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            // Any exception from getDevices becomes an empty list, and isLoading is still cleared
            // on the next line.
            val devices = runCatching { useCase.getDevices() }.getOrDefault(emptyList())
            _uiState.update { it.copy(devices = devices, isLoading = false) }
        }
        loadGlobalSettings()
    }

    fun takeScreenshot(serial: String) {
        viewModelScope.launch {
            val saved = runCatching { useCase.takeScreenshot() }.getOrNull()
            // A thrown exception or a null result gives captureFailed true and clears
            // screenshotPath; a result sets the path and clears the flag.
            _uiState.update { it.copy(screenshotPath = saved?.displayPath, captureFailed = saved == null) }
        }
    }

    fun reboot(serial: String) {
        viewModelScope.launch { useCase.reboot() }
    }

    /** Runs a device change, then reads the device back. */
    private fun change(action: suspend () -> Unit) {
        viewModelScope.launch {
            // The write runs first and refresh starts only after it returns, so the values read
            // back come after the change.
            action()
            refresh()
        }
    }

    fun setDensity(value: String) = change { useCase.setDensity(value) }
    /**
     * Joins the two strings as width x height, for example "1080" and "2400" give "1080x2400".
     */
    fun setSize(width: String, height: String) = change { useCase.setSize("${width}x$height") }
    /**
     * Both resets run in one coroutine, density first, and only one refresh follows them.
     */
    fun resetDisplay() = change { useCase.setDensity("reset"); useCase.setSize("reset") }
    fun setBatteryLevel(level: Int) = change { useCase.setBatteryLevel(level) }
    fun resetBattery() = change { useCase.resetBattery() }

    /** [mode] is `cmd uimode night`'s argument: no, yes or auto. */
    fun setNightMode(mode: String) = change { useCase.setNightMode(mode) }

    /** Turns the global switch titled [title] (an R.string id) on or off. */
    fun setSwitch(title: Int, on: Boolean) = change {
        // The when has no else branch, so an id not listed changes nothing, but change still calls
        // refresh.
        when (title) {
            R.string.switch_show_touches -> useCase.setShowTouches(on)
            R.string.switch_animation_scale -> useCase.setAnimationsOff(on)
            R.string.switch_usb_debugging -> useCase.setGlobal("adb_enabled", on)
            R.string.switch_oem_unlock -> useCase.setGlobal("oem_unlock_allowed", on)
            R.string.switch_wifi_adb -> useCase.setGlobal("adb_wifi_enabled", on)
            R.string.switch_demo_mode -> useCase.setGlobal("sysui_tuner_demo_on", on)
            R.string.switch_nfc -> useCase.setNfc(on)
            R.string.switch_mobile_data -> useCase.setMobileData(on)
        }
    }

    /**
     * Suspends in the caller's scope rather than viewModelScope, and the result is returned
     * without touching uiState.
     */
    suspend fun diagnosticReport(): String = useCase.getDiagnosticReport()
    suspend fun batteryDetails(): BatteryDetails = useCase.getBatteryDetails()

    private fun loadGlobalSettings() {
        viewModelScope.launch {
            // coroutineScope waits for every async child to finish; if one throws, the others are
            // cancelled and no update is applied.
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

                // Every async call is already running, so awaiting them in this order only waits
                // for the slowest one.
                _uiState.update {
                    it.copy(
                        showTouches = showTouches.await(),
                        animationScale = animScale.await(),
                        usbDebugging = usbDebugging.await(),
                        oemUnlockingEnabled = oemUnlock.await(),
                        wirelessDebugging = wifiAdb.await(),
                        demoModeActive = demoMode.await(),
                        nfcEnabled = nfc.await(),
                        mobileDataEnabled = mobileData.await(),
                        nightMode = nightMode.await(),
                        screenDensity = density.await(),
                        screenSize = size.await(),
                    )
                }
            }
        }
    }
}
