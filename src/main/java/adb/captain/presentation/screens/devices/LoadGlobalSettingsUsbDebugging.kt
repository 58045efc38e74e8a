/*
 * Suspending DevicesViewModel extension that returns useCase.getUsbDebugging() directly; any
 * exception it throws reaches the caller.
 */
package adb.captain.presentation.screens.devices

internal suspend fun DevicesViewModel.loadGlobalSettingsUsbDebugging(): Boolean {
    return useCase.getUsbDebugging()
}
