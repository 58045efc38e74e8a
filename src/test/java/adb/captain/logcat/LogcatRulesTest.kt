/*
 * Checks LogcatParser and LogcatViewModel directly, without the UI. The filter test streams from a
 * DeviceStandIn holding a main and an events log. It idles the main looper until visibleLogs holds
 * 4 entries or 8 seconds pass. It then applies level, buffer, pid and query filters and checks
 * that the export header names them all.
 */
package adb.captain.logcat

import adb.captain.data.repository.AdbRepositoryImpl
import adb.captain.domain.model.LogLevel
import adb.captain.domain.usecase.LogcatUseCase
import adb.captain.presentation.screens.logcat.LogcatViewModel
import adb.captain.stubs.DeviceStandIn
import adb.captain.util.LogcatParser
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The rules under the Logcat and Debug jobs: threadtime and crash parsing, filters, export. */
@RunWith(RobolectricTestRunner::class)
class LogcatRulesTest {
    private fun l(pid: Int, level: Char, tag: String, msg: String) = "12-17 10:00:0$pid.000  $pid  $pid $level $tag: $msg"

    @Test fun threadtimeLines() {
        // Padding after the tag, the trailing space and the carriage return are trimmed, while the
        // id and buffer arguments pass through to the entry.
        val e = LogcatParser.parseLine("12-17 10:00:01.123  1234  1240 W ActivityManager  : Slow op: 1ms \r", 7, "events")!!
        assertEquals(listOf("ActivityManager", "Slow op: 1ms", 1234, 1240, 7L, "events", LogLevel.WARN),
            listOf(e.tag, e.message, e.pid, e.tid, e.id, e.buffer, e.level))
        assertEquals("", LogcatParser.parseLine(l(1, 'D', "Empty", ""))!!.message)
        // Buffer banner lines are not entries and parse to null.
        assertNull(LogcatParser.parseLine("--------- beginning of main"))
    }

    @Test fun crashesTakeTheirOwnPidsLinesOnly() {
        // Crash lines are grouped by pid, so the pid 2 line "x" stays out of the com.a crash. The
        // pid 3 FATAL EXCEPTION with no Process line yields an entry with an empty package and
        // summary.
        val r = LogcatParser.parseCrashes(listOf("FATAL EXCEPTION: main", "Process: com.a, PID: 1", "x", "NPE", "\tat A.run")
            .map { l(if (it == "x") 2 else 1, 'E', "AndroidRuntime", it) } + l(3, 'E', "AndroidRuntime", "FATAL EXCEPTION: w"))
        assertEquals(listOf("com.a" to "NPE", "" to ""), r.map { it.packageName to it.summary })
        assertEquals(listOf("\tat A.run"), r[0].stackTrace)
    }

    @Test fun filtersCombineAndTheExportNamesThem() {
        val device = DeviceStandIn.connected()
        device.file("log").writeText(listOf(l(1, 'I', "Disk", "disk ok"), l(1, 'E', "Disk", "disk full"), l(2, 'E', "Disk", "DISK gone")).joinToString("\n", postfix = "\n"))
        device.file("events.log").writeText(l(1, 'W', "Disk", "disk event") + "\n")
        val vm = LogcatViewModel(LogcatUseCase(AdbRepositoryImpl(RuntimeEnvironment.getApplication())))
        vm.toggleStream()
        val end = System.currentTimeMillis() + 8000
        while (vm.visibleLogs.value.size < 4 && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        fun shown() = vm.visibleLogs.value.map { it.message }
        vm.setLevel(LogLevel.WARN)
        assertEquals(listOf("disk full", "DISK gone", "disk event"), shown())
        vm.setBufferFilter("main"); vm.setPidFilter(2)
        assertEquals(listOf("DISK gone"), shown())
        vm.setQuery("FULL")
        // The query ignores case, so "FULL" would match "disk full", but that line is from pid 1
        // and nothing is left.
        assertEquals(emptyList<String>(), shown())
        vm.setQuery("Gone")
        assertEquals(listOf("DISK gone"), shown())
        val text = vm.exportText()
        assertTrue(text.contains("# Entries: 1\n# Filters: query=\"Gone\" level=WARN pid=2 buffer=main\n\n"))
        assertTrue(text.endsWith("12-17 10:00:02.000 E/Disk (2): DISK gone\n"))
        vm.toggleStream()
    }
}
