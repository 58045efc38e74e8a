/*
 * UI tests of the Logcat tab, built on OnScreen. startStream seeds a main log and an events log
 * under the DeviceStandIn, starts streaming and waits until both buffers show. Each test then
 * drives filters, follow, pause, copy, save or share, and checks the screen, the clipboard, the
 * saved file or the started intents.
 */
package adb.captain.logcat

import adb.captain.R
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The Logcat screen over the stand-in's log files. */
class LogcatScreenTest : OnScreen(R.string.tab_logcat) {
    /**
     * pid / 100 supplies the seconds digit, so pids 100, 200 and 300 get times 10:00:01, 02 and
     * 03.
     */
    private fun line(pid: Int, level: Char, tag: String, msg: String) = "12-17 10:00:0${pid / 100}.000  $pid  $pid $level $tag: $msg\n"
    private fun click(desc: Int) = rule.onNodeWithContentDescription(s(desc)).performClick()
    private fun startStream() {
        device.file("log").writeText(line(100, 'I', "Boot", "main one") + line(300, 'E', "Crashy", "main two"))
        device.file("events.log").writeText(line(200, 'I', "am_proc", "event one"))
        click(R.string.logcat_toggle)
        waitShown("main two"); waitShown("event one")
    }
    /**
     * Counts OS processes whose arguments contain the device root path, so the test can check that
     * pausing left none running.
     */
    private fun standInProcesses() = ProcessHandle.allProcesses()
        .filter { p -> p.info().arguments().map { a -> a.any { it.contains(device.root.path) } }.orElse(false) }.count()

    @Test fun streamFiltersFollowPauseClearCopy() {
        startStream()
        device.file("log").appendText(line(100, 'W', "Boot", "appended later"))
        waitShown("appended later")
        rule.onNodeWithText(s(R.string.logcat_search_placeholder)).performTextInput("two")
        // Waiting for "main one" to vanish shows the filter has applied before the remaining rows
        // are checked.
        waitShown("main one", false); assertTrue(shown("main two"))
        rule.onNodeWithText("two").performTextClearance()
        rule.onNodeWithText(s(R.string.logcat_buffer_events)).performClick()
        waitShown("main one", false); assertTrue(shown("event one"))
        rule.onNodeWithText(s(R.string.logcat_buffer_all)).performClick()
        rule.onAllNodesWithText("W").onFirst().performClick()
        waitShown("main one", false); assertTrue(shown("appended later") && shown("main two"))
        rule.onNodeWithText(s(R.string.logcat_level_all)).performClick()
        // following the foreground app makes its pid the filter
        device.file("foreground").writeText("com.example.notes/.MainActivity")
        device.file("pids").writeText("100 com.example.notes\n")
        click(R.string.logcat_follow)
        // With pid 100 as the filter, the events line from pid 200 disappears while "main one",
        // which has pid 100, stays.
        waitShown("PID 100"); waitShown("event one", false); assertTrue(shown("main one"))
        rule.onNodeWithText("main one", substring = true).performClick()
        // Clicking a row copies it as time, level/tag and message, without the pid.
        assertEquals("12-17 10:00:01.000 I/Boot: main one", clip())
        click(R.string.logcat_follow)
        // pause ends the device process; resume reads the buffer again
        rule.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).performClick()
        // Pausing is checked at OS level: within 5 seconds no process with the device root in its
        // arguments may remain.
        rule.waitUntil(5000) { standInProcesses() == 0L }
        device.file("log").appendText(line(100, 'I', "Boot", "while paused"))
        // The half-second sleep gives a still-running reader time to show the line before the
        // negative check.
        Thread.sleep(500)
        assertTrue(!shown("while paused"))
        click(R.string.logcat_toggle)
        waitShown("while paused")
        click(R.string.logcat_clear)
        waitShown(s(R.string.logcat_empty))
        // Clear also empties the device's log file, not only the screen.
        rule.waitUntil(5000) { device.file("log").length() == 0L }
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test fun streamingIndicatorIsDrawnOnTheButton() {
        startStream()
        val image = rule.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).captureToImage().asAndroidBitmap()
        // More than one distinct pixel colour in the capture means the indicator drew something on
        // the button rather than leaving it blank.
        assertTrue((0 until image.width).flatMap { x -> (0 until image.height).map { image.getPixel(x, it) } }.toSet().size > 1)
    }

    @Test fun saveTextShareMarkdownAndNothingToSave() {
        startStream()
        click(R.string.logcat_save)
        val text = rule.activity.contentResolver.openInputStream(answerPicker("saved.txt"))!!.reader().readText()
        // Three entries: the two main lines and the one events line.
        assertTrue(text.contains("# Entries: 3") && text.contains("10:00:02.000 I/am_proc (200): event one"))

        val shadow = shadowOf(rule.activity)
        click(R.string.logcat_share)
        // The started intent wraps the send intent in EXTRA_INTENT, and that intent carries the
        // file as EXTRA_STREAM.
        val send = shadow.nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("text/markdown", send.type)
        val shared = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        val md = rule.activity.contentResolver.openInputStream(shared)!!.reader().readText()
        assertTrue(md.startsWith("```\n# ADB Captain log export") && md.contains("E/Crashy (300): main two"))

        rule.onNodeWithText(s(R.string.logcat_search_placeholder)).performTextInput("nothing matches")
        waitShown("main two", false)
        click(R.string.logcat_save)
        waitShown(s(R.string.logcat_save_empty))
        // Drains every pending for-result start and requires that none is a create-document
        // request, so an empty save opens no picker.
        assertTrue(generateSequence { shadow.nextStartedActivityForResult }.none { it.intent.action == Intent.ACTION_CREATE_DOCUMENT })
    }
}
