/*
 * Plain JVM tests for DeviceUseCase's parsers. Battery dumps map onto status, health and
 * power-source enums. CPU usage is worked out from two /proc/stat samples. ps output is parsed and
 * then ordered by ProcessCpuDescendingComparator.
 */
package adb.captain.devices

import adb.captain.data.repository.ProcessCpuDescendingComparator
import adb.captain.domain.repository.BatteryHealth
import adb.captain.domain.repository.BatteryPowerSource
import adb.captain.domain.repository.BatteryStatus
import adb.captain.domain.usecase.DeviceUseCase.Companion.cpuUsage
import adb.captain.domain.usecase.DeviceUseCase.Companion.parseBattery
import adb.captain.domain.usecase.DeviceUseCase.Companion.parseCpuTimes
import adb.captain.domain.usecase.DeviceUseCase.Companion.parseProcesses
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DeviceUseCaseRulesTest {
    @Test fun batteryCodesMapOntoTheEnumsAndUnknownOnesOntoUnknown() {
        val full = parseBattery("  AC powered: false\n  Dock powered: true\n  Charge counter: 4000\n  status: 5\n  health: 7\n", -120, 99)
        assertEquals(listOf(BatteryStatus.FULL, BatteryHealth.COLD, BatteryPowerSource.DOCK, 4000), listOf(full.status, full.health, full.plugged, full.chargeCounter))
        // Status 9 and health 0 fall outside the known codes and give UNKNOWN; no powered line is
        // true, so NONE; a missing charge counter gives null.
        val odd = parseBattery("  USB powered: false\n  status: 9\n  health: 0\n", 0, 0)
        assertEquals(listOf(BatteryStatus.UNKNOWN, BatteryHealth.UNKNOWN, BatteryPowerSource.NONE, null), listOf(odd.status, odd.health, odd.plugged, odd.chargeCounter))
    }

    @Test fun cpuUsageComesFromTwoProcStatSamples() {
        val first = parseCpuTimes("cpu  100 0 100 700 100 0 0 0 0 0\ncpu0 50 0 50 350 50 0 0 0 0 0\nintr 1 2")
        val second = parseCpuTimes("cpu  200 0 200 1400 200 0 0 0 0 0\ncpu0 150 0 50 350 50 0 0 0 0 0")
        // The intr line is not a cpu line, so only the aggregate and cpu0 are kept.
        assertEquals(2, first.size)
        // Totals go from 1000 to 2000; idle plus iowait rises from 800 to 1600, so 200 busy of
        // 1000 gives 20%.
        assertEquals(20f, cpuUsage(first[0], second[0]), 0.01f)
        // cpu0 grows only in user time, 100 of 100, giving 100%.
        assertEquals(100f, cpuUsage(first[1], second[1]), 0.01f)
        // Since boot, 1000 total with 800 idle plus iowait gives 20%.
        assertEquals(20f, cpuUsage(null, first[0]), 0.01f) // no earlier sample: since boot
        assertEquals(0f, cpuUsage(second[0], second[0]), 0f) // no time passed
        assertTrue(parseCpuTimes("Error: permission denied").isEmpty())
    }

    @Test fun processesAreParsedAndOrderedByCpu() {
        val ps = """
            PID PPID USER %CPU RSS VSZ S NAME
            1 0 root 0.3 16000 67000 S init
            4242 1 u0_a12 7.5 5000 9000 S com.example.notes
            short line
        """.trimIndent()
        // The header and the short line are dropped, and 7.5 outranks 0.3, so 4242 comes first.
        val list = parseProcesses(ps).sortedWith(ProcessCpuDescendingComparator())
        assertEquals(listOf(4242, 1), list.map { it.pid })
        // com.example.notes yields its own name as the stoppable package, while init yields null.
        assertEquals("com.example.notes", list[0].getStoppablePackage())
        assertEquals(null, list[1].getStoppablePackage())
        assertEquals(5000L, list[0].memoryUsage)
        // Error output gives an empty list instead of throwing.
        assertTrue(parseProcesses("Error: ps: not found").isEmpty())
    }
}
