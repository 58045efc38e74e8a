/*
 * Suspending DevicesViewModel extension that returns useCase.isNfcEnabled() unchanged, so it must
 * be called from a coroutine.
 */
package adb.captain.presentation.screens.devices

internal suspend fun DevicesViewModel.loadGlobalSettingsNfc(): Boolean {
    return useCase.isNfcEnabled()
}
