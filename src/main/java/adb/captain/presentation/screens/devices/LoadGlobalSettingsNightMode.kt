/*
 * Suspending DevicesViewModel extension that returns the Int from useCase.getNightMode() with no
 * conversion to a named mode.
 */
package adb.captain.presentation.screens.devices

internal suspend fun DevicesViewModel.loadGlobalSettingsNightMode(): Int {
    return useCase.getNightMode()
}
