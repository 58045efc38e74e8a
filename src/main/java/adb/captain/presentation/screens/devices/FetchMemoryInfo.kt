/*
 * Suspends until useCase returns MemoryInfo and passes it through unchanged.
 */
package adb.captain.presentation.screens.devices

import adb.captain.domain.repository.MemoryInfo

internal suspend fun DevicesViewModel.fetchMemoryInfo(): MemoryInfo {
    return useCase.getMemoryInfo()
}
