/*
 * Returns the Wi-Fi ADB enabled flag exactly as useCase reports it.
 */
package adb.captain.presentation.screens.devices

internal suspend fun DevicesViewModel.fetchWifiAdbEnabled(): Boolean {
    return useCase.getWifiAdbEnabled()
}
