/*
 * Holds everything the devices screen shows as one immutable value: devices, toggles and settings,
 * display metrics, CPU and memory readings, top processes and the last screenshot's result.
 */
package adb.captain.presentation.screens.devices

import adb.captain.domain.model.Device
import adb.captain.domain.repository.CpuInfo
import adb.captain.domain.repository.MemoryInfo
import adb.captain.domain.repository.ProcessInfo

/**
 * Every field has a default, so DevicesUiState() is the state before loading: no devices, switches
 * off, animation scale 1 and no CPU or memory info.
 */
data class DevicesUiState(
    val devices: List<Device> = emptyList(),
    val isLoading: Boolean = false,
    val showTouches: Boolean = false,
    val animationScale: Float = 1f,
    val usbDebugging: Boolean = false,
    val oemUnlockingEnabled: Boolean = false,
    val wirelessDebugging: Boolean = false,
    val demoModeActive: Boolean = false,
    val nfcEnabled: Boolean = false,
    val mobileDataEnabled: Boolean = false,
    val nightMode: Int = 0,
    val screenDensity: Int = 0,
    val screenSize: String = "",
    val cpuInfo: CpuInfo? = null,
    val memoryInfo: MemoryInfo? = null,
    val topProcesses: List<ProcessInfo> = emptyList(),
    /** The last screenshot's outcome: the saved path, or null with [captureFailed]. */
    val screenshotPath: String? = null,
    val captureFailed: Boolean = false,
)
