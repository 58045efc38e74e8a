/*
 * Requests top processes from useCase with the fixed argument 15.
 */
package adb.captain.presentation.screens.devices

import adb.captain.domain.repository.ProcessInfo

internal suspend fun DevicesViewModel.fetchTopProcesses(): List<ProcessInfo> {
    return useCase.getTopProcesses(15)
}
