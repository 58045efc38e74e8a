/*
 * Carries memory figures as Longs: total, available, used, free, and swap total and free.
 */
package adb.captain.domain.repository

data class MemoryInfo(
    val totalMem: Long,
    val availableMem: Long,
    val usedMem: Long,
    val freeMem: Long,
    val swapTotal: Long,
    val swapFree: Long
)
