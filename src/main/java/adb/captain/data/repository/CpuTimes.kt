/*
 * Holds one idle and one total CPU time counter as a pair.
 */
package adb.captain.data.repository

data class CpuTimes(val idle: Long, val total: Long)
