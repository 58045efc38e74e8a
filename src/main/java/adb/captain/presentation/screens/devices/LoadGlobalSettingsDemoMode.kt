/*
 * Suspending DevicesViewModel extension that returns useCase.getDemoMode() as is, with no caching
 * or mapping.
 */
package adb.captain.presentation.screens.devices

internal suspend fun DevicesViewModel.loadGlobalSettingsDemoMode(): Boolean {
    return useCase.getDemoMode()
}
