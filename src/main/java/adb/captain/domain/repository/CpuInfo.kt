/*
 * Holds a CPU reading: total usage plus per-core usage, frequencies and governors.
 */
package adb.captain.domain.repository

data class CpuInfo(
    val totalUsage: Float,
    val perCoreUsage: List<Float>,
    val frequency: List<Long>,
    val governor: List<String>
)
