/*
 * Suspending DevicesViewModel extension that returns useCase.getDisplayDensity()'s Int unchanged,
 * so callers get the use case's value directly.
 */
package adb.captain.presentation.screens.devices

internal suspend fun DevicesViewModel.loadGlobalSettingsDensity(): Int {
    return useCase.getDisplayDensity()
}
