package adb.captain.logcat

import adb.captain.MainActivity
import adb.captain.R
import adb.captain.stubs.DeviceStandIn
import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextClearance
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J18, J19: the Logcat screen over the stand-in's log files. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h1200dp")
class LogcatScreenTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private lateinit var device: DeviceStandIn

    @Before fun connect() { device = DeviceStandIn.connected() }

    private fun s(id: Int) = rule.activity.getString(id)
    private fun shown(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    private fun waitShown(text: String, yes: Boolean = true) = rule.waitUntil(8000) { shown(text) == yes }
    private fun line(pid: Int, level: Char, tag: String, msg: String) = "12-17 10:00:0${pid / 100 % 10}.000  $pid  $pid $level $tag: $msg\n"

    private fun startStream() {
        device.file("log").writeText(line(100, 'I', "Boot", "main one") + line(300, 'E', "Crashy", "main two"))
        device.file("events.log").writeText(line(200, 'I', "am_proc", "event one"))
        rule.onNodeWithText(s(R.string.tab_logcat)).performClick()
        rule.onNodeWithContentDescription(s(R.string.logcat_toggle)).performClick()
        waitShown("main two"); waitShown("event one")
    }

    private fun standInProcesses() = ProcessHandle.allProcesses()
        .filter { p -> p.info().arguments().map { a -> a.any { it.contains(device.root.path) } }.orElse(false) }.count()

    @Test fun j18_streamFiltersFollowPauseClearCopy() {
        startStream()
        device.file("log").appendText(line(100, 'W', "Boot", "appended later"))
        waitShown("appended later")
        // search, buffer and level filters
        rule.onNodeWithText(s(R.string.logcat_search_placeholder)).performTextInput("two")
        waitShown("main one", false); assertTrue(shown("main two"))
        rule.onNodeWithText("two").performTextClearance()
        rule.onNodeWithText(s(R.string.logcat_buffer_events)).performClick()
        waitShown("main one", false); assertTrue(shown("event one"))
        rule.onNodeWithText(s(R.string.logcat_buffer_all)).performClick()
        rule.onAllNodesWithText("W").onFirst().performClick()
        waitShown("main one", false); assertTrue(shown("appended later") && shown("main two"))
        rule.onNodeWithText(s(R.string.logcat_level_all)).performClick()
        // follow the foreground app: its pid becomes the filter
        device.file("foreground").writeText("com.example.notes/.MainActivity")
        device.file("pids").writeText("100 com.example.notes\n")
        rule.onNodeWithContentDescription(s(R.string.logcat_follow)).performClick()
        waitShown("PID 100"); waitShown("event one", false); assertTrue(shown("main one"))
        // copy a line
        rule.onNodeWithText("main one", substring = true).performClick()
        val clip = rule.activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text
        assertEquals("12-17 10:00:01.000 I/Boot: main one", clip)
        rule.onNodeWithContentDescription(s(R.string.logcat_follow)).performClick()
        // pause: the process is gone and new lines wait for the resume
        rule.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).performClick()
        rule.waitUntil(5000) { standInProcesses() == 0L }
        device.file("log").appendText(line(100, 'I', "Boot", "while paused"))
        Thread.sleep(500); rule.waitForIdle()
        assertTrue(!shown("while paused"))
        rule.onNodeWithContentDescription(s(R.string.logcat_toggle)).performClick()
        waitShown("while paused")
        // clear empties the list and the device's buffers
        rule.onNodeWithContentDescription(s(R.string.logcat_clear)).performClick()
        waitShown(s(R.string.logcat_empty))
        rule.waitUntil(5000) { device.file("log").length() == 0L }
    }

    @Test fun j19_shareMarkdownSaveTextAndNothingToSave() {
        startStream()
        val shadow = shadowOf(rule.activity)
        rule.onNodeWithContentDescription(s(R.string.logcat_share)).performClick()
        val send = shadow.nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("text/markdown", send.type)
        val shared = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        val md = rule.activity.contentResolver.openInputStream(shared)!!.reader().readText()
        assertTrue(md.startsWith("```\n# ADB Captain log export") && md.contains("E/Crashy (300): main two"))

        rule.onNodeWithContentDescription(s(R.string.logcat_save)).performClick()
        val picker = shadow.nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.action)
        val uri = Uri.fromFile(File(device.root, "sdcard/saved.txt"))
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        waitShown(s(R.string.logcat_saved))
        val text = rule.activity.contentResolver.openInputStream(uri)!!.reader().readText()
        assertTrue(text.contains("# Entries: 3") && text.contains("10:00:02.000 I/am_proc (200): event one"))

        rule.onNodeWithText(s(R.string.logcat_search_placeholder)).performTextInput("nothing matches")
        waitShown("main two", false)
        rule.onNodeWithContentDescription(s(R.string.logcat_save)).performClick()
        waitShown(s(R.string.logcat_save_empty))
        assertTrue(generateSequence { shadow.nextStartedActivityForResult }.none { it.intent.action == Intent.ACTION_CREATE_DOCUMENT })
    }
}
