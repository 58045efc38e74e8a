/*
 * Suspends until the view model's useCase returns its CpuInfo, unchanged.
 */
package adb.captain.presentation.screens.devices

import adb.captain.domain.repository.CpuInfo

internal suspend fun DevicesViewModel.fetchCpuInfo(): CpuInfo {
    return useCase.getCpuInfo()
}
