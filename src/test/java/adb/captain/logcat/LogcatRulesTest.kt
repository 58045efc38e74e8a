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

    @Test fun threadtimeLines() {
        val e = LogcatParser.parseLine("12-17 10:00:01.123  1234  1240 W ActivityManager  : Slow op: 120ms \r", 7, "events")!!
        assertEquals(listOf("12-17 10:00:01.123", "ActivityManager", "Slow op: 120ms"), listOf(e.timestamp, e.tag, e.message))
        assertEquals(listOf(1234, 1240, 7L, "events", LogLevel.WARN), listOf(e.pid, e.tid, e.id, e.buffer, e.level))
        assertEquals("", LogcatParser.parseLine("12-17 10:00:01.123  1  2 D Empty: ")!!.message)
        assertEquals(LogLevel.FATAL, LogcatParser.parseLine("12-17 10:00:01.123  1  2 F libc: abort")!!.level)
        assertNull(LogcatParser.parseLine("--------- beginning of main"))
        assertNull(LogcatParser.parseLine("plain text"))
    }

    @Test fun crashesTakeTheirOwnPidsLinesOnly() {
        fun l(pid: Int, msg: String) = "12-17 10:00:0$pid.000  $pid  $pid E AndroidRuntime: $msg"
        val reports = LogcatParser.parseCrashes(listOf(
            "--------- beginning of crash",
            l(1, "FATAL EXCEPTION: main"), l(1, "Process: com.a, PID: 1"), l(2, "other process line"),
            l(1, "java.lang.NullPointerException"), l(1, "\tat com.a.Main.run(Main.kt:3)"),
            l(3, "FATAL EXCEPTION: worker"), l(3, "Process: com.b, PID: 3"), l(3, "java.lang.OutOfMemoryError"),
        ))
        assertEquals(listOf("com.a", "com.b"), reports.map { it.packageName })
        assertEquals(listOf("java.lang.NullPointerException", "java.lang.OutOfMemoryError"), reports.map { it.summary })
        assertEquals(listOf("\tat com.a.Main.run(Main.kt:3)"), reports[0].stackTrace)
        assertEquals(emptyList<String>(), reports[1].stackTrace)
    }

    @Test fun filtersCombineAndTheExportNamesThem() {
        val device = DeviceStandIn.connected()
        fun l(pid: Int, level: Char, msg: String) = "12-17 10:00:00.000  $pid  $pid $level Disk: $msg\n"
        device.file("log").writeText(l(1, 'I', "disk ok") + l(1, 'E', "disk full") + l(2, 'E', "DISK gone"))
        device.file("events.log").writeText(l(1, 'W', "disk event"))
        val vm = LogcatViewModel(LogcatUseCase(AdbRepositoryImpl(RuntimeEnvironment.getApplication())))
        vm.toggleStream()
        val end = System.currentTimeMillis() + 8000
        while (vm.visibleLogs.value.size < 4 && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        fun shown() = vm.visibleLogs.value.map { it.message }
        assertEquals(listOf("disk ok", "disk full", "DISK gone", "disk event"), shown())
        vm.setLevel(LogLevel.WARN)
        assertEquals(listOf("disk full", "DISK gone", "disk event"), shown())
        vm.setBufferFilter("main"); vm.setPidFilter(2)
        assertEquals(listOf("DISK gone"), shown())
        vm.setQuery("FULL")
        assertEquals(emptyList<String>(), shown())
        vm.setQuery("Gone")
        assertEquals(listOf("DISK gone"), shown())
        val text = vm.exportText()
        assertTrue(text.contains("# Entries: 1\n# Filters: query=\"Gone\" level=WARN pid=2 buffer=main\n\n"))
        assertTrue(text.endsWith("12-17 10:00:00.000 E/Disk (2): DISK gone\n"))
        vm.toggleStream()
    }
}
