/*
 * Starts the CPU, memory and process fetches concurrently in the given scope, then writes all
 * three results into the UI state in one update.
 */
package adb.captain.presentation.screens.devices

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.update

internal suspend fun DevicesViewModel.refreshMonitoring(scope: CoroutineScope) {
    // Launch all fetches concurrently
    val cpuDeferred = scope.async { fetchCpuInfo() }
    val memDeferred = scope.async { fetchMemoryInfo() }
    val processesDeferred = scope.async { fetchTopProcesses() }
    // If any fetch throws, await rethrows it and the state stays unchanged.
    _uiState.update {
        it.copy(
            cpuInfo = cpuDeferred.await(),
            memoryInfo = memDeferred.await(),
            topProcesses = processesDeferred.await()
        )
    }
}
