/*
 * Suspending DevicesViewModel extension that returns useCase.getShowTouches() unchanged, so it
 * must be called from a coroutine.
 */
package adb.captain.presentation.screens.devices

internal suspend fun DevicesViewModel.loadGlobalSettingsShowTouches(): Boolean {
    return useCase.getShowTouches()
}
