/*
 * Holds everything MonitorScreen draws: the dialog's full process list, the top processes, and CPU
 * and memory readings.
 */
package adb.captain.presentation.screens.monitor

import adb.captain.domain.repository.CpuInfo
import adb.captain.domain.repository.MemoryInfo
import adb.captain.domain.repository.ProcessInfo

/**
 * Defaults mean nothing is loaded yet; a null cpu or memory is shown as unavailable or left out.
 */
data class MonitorUiState(
    val processes: List<ProcessInfo> = emptyList(),
    val isLoading: Boolean = false,
    val isEmpty: Boolean = false,
    val isMonitoring: Boolean = false,
    val cpu: CpuInfo? = null,
    val memory: MemoryInfo? = null,
    val topProcesses: List<ProcessInfo> = emptyList(),
    val lastUpdated: Long = 0L,
)
