/*
 * Suspending DevicesViewModel extension that returns useCase.getAnimationScale() unchanged, so it
 * must be called from a coroutine.
 */
package adb.captain.presentation.screens.devices

internal suspend fun DevicesViewModel.loadGlobalSettingsAnimScale(): Float {
    return useCase.getAnimationScale()
}
