/*
 * Suspending DevicesViewModel extension that returns useCase.getDisplaySize()'s String as is, with
 * no parsing into dimensions.
 */
package adb.captain.presentation.screens.devices

internal suspend fun DevicesViewModel.loadGlobalSettingsSize(): String {
    return useCase.getDisplaySize()
}
