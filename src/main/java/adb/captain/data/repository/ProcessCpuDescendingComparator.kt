/*
 * Sorts processes by cpuUsage from highest to lowest by swapping the arguments to compareValues.
 */
package adb.captain.data.repository

import adb.captain.domain.repository.ProcessInfo

class ProcessCpuDescendingComparator : Comparator<ProcessInfo> {
    override fun compare(
            a: ProcessInfo,
            b: ProcessInfo
    ): Int = compareValues(b.cpuUsage, a.cpuUsage)
}
