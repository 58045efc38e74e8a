/*
 * Suspending DevicesViewModel extension that returns useCase.isMobileDataEnabled() directly; any
 * exception it throws reaches the caller.
 */
package adb.captain.presentation.screens.devices

internal suspend fun DevicesViewModel.loadGlobalSettingsMobileData(): Boolean {
    return useCase.isMobileDataEnabled()
}
