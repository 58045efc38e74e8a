/*
 * Suspending DevicesViewModel extension that returns useCase.getOemUnlock() directly; being
 * internal, it is visible only within this module.
 */
package adb.captain.presentation.screens.devices

internal suspend fun DevicesViewModel.loadGlobalSettingsOemUnlock(): Boolean {
    return useCase.getOemUnlock()
}
