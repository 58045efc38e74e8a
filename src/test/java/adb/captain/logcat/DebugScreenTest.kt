/*
 * Tests the Debug tab, which OnScreen opens before each test. Saving goes through answerPicker,
 * which answers the create-document request with a file in the device's sdcard and waits until the
 * app has written it. The ZIP is then read back through the content resolver. Session polls are
 * advanced by idling Robolectric's main looper rather than by waiting in real time.
 */
package adb.captain.logcat

import adb.captain.R
import android.os.Looper
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties as P
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.*
import java.time.Duration
import java.util.zip.ZipInputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The Debug screen's bug pack, session, macros and crash history. */
class DebugScreenTest : OnScreen(R.string.tab_debug) {
    /** Collects the bug pack through the picker and reads the ZIP back: entry name to text. */
    private fun collectZip(): Map<String, String> {
        // One threadtime main-log line whose text later proves that the log reached the ZIP.
        device.file("log").writeText("12-17 10:00:01.000   100   100 I Notes: note saved\n")
        rule.onNodeWithText(s(R.string.debug_collect)).performClick()
        val zip = ZipInputStream(rule.activity.contentResolver.openInputStream(answerPicker("bugpack.zip"))!!)
        // Reads entries until the stream has none left, decoding each entry's bytes as UTF-8 text.
        return generateSequence { zip.nextEntry }.associate { it.name to zip.readBytes().decodeToString() }
    }

    @Test fun bugPackZipSavedThroughThePicker() {
        rule.onNodeWithText(s(R.string.debug_package_hint)).performTextInput("com.example.notes")
        rule.onNodeWithText(s(R.string.debug_battery)).performClick()
        val entries = collectZip()
        assertEquals(9, entries.size)
        // After the battery toggle is clicked, the pack holds 9 entries, including one named after
        // the package and none for battery; the done message reports the same count.
        assertTrue("package_com.example.notes.txt" in entries && "battery.txt" !in entries)
        assertTrue(entries.getValue("logcat_main.txt").contains("note saved"))
        waitShown(s(R.string.debug_done, 9))
    }

    /**
     * Recreating the activity while the picker is open checks that the result delivered to the new
     * activity still writes the pack.
     */
    @Test fun bugPackIsSavedWhenTheActivityIsRecreatedWhileThePickerIsOpen() {
        rule.onNodeWithText(s(R.string.debug_collect)).performClick()
        val zip = ZipInputStream(rule.activity.contentResolver.openInputStream(answerPicker("bugpack.zip", recreate = true))!!)
        assertTrue(generateSequence { zip.nextEntry }.any { it.name == "logcat_main.txt" })
    }

    @Test fun sessionReportGoesIntoTheNextBugPack() {
        device.file("log").writeText("12-17 10:00:01.000   100   100 I Notes: note saved\n")
        device.file("foreground").writeText("com.example.notes/.MainActivity")
        rule.onNodeWithText(s(R.string.debug_session_start)).performClick()
        waitShown(s(R.string.debug_session_apps, "com.example.notes"))
        // two more polls, 3 s apart, that find the same log
        for (app in listOf("com.example.mail", "com.example.maps")) {
            device.file("foreground").writeText("$app/.MainActivity")
            // Advancing the main looper by 3 seconds triggers the next poll, which should pick up
            // the newly written foreground app.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            waitShown(app)
        }
        rule.onNodeWithText(s(R.string.debug_notes)).performTextInput("tapped save twice")
        rule.onNodeWithText(s(R.string.debug_session_stop)).performClick()
        val report = collectZip().getValue("debug_session.txt")
        assertTrue(report.contains("package: com.example.maps") && report.contains("tapped save twice"))
        // The log is the same at every poll, so "note saved" appears in the report exactly once
        // and repeated lines are not copied again.
        assertEquals(1, Regex("note saved").findAll(report).count())
    }

    @Test fun macroAddRunDelete() {
        rule.onNodeWithText(s(R.string.debug_macros_add)).performClick()
        rule.onNodeWithText(s(R.string.debug_macros_name)).performTextInput("greet")
        rule.onNodeWithText(s(R.string.debug_macros_commands)).performTextInput("echo hello\necho world")
        // Index 1 is the second node with the add label, the first being the button clicked above.
        rule.onAllNodesWithText(s(R.string.debug_macros_add))[1].performClick()
        waitShown(s(R.string.debug_macros_saved, "greet"))
        rule.onNodeWithText(s(R.string.debug_macros_run)).performClick()
        waitShown("$ $ echo world\nworld")
        // The delete control is matched as the only button with neither text nor content
        // description; labelling it, or adding another unlabelled button, breaks this match.
        rule.onNode(SemanticsMatcher("unlabeled icon button") {
            it.config.getOrNull(P.Role) == Role.Button && it.config.getOrNull(P.Text).isNullOrEmpty() &&
                it.config.getOrNull(P.ContentDescription).isNullOrEmpty()
        }).performClick()
        waitShown(s(R.string.debug_macros_empty))
    }

    @Test fun crashHistoryFromTheCrashBuffer() {
        waitShown(s(R.string.crash_empty))
        // Every line carries the AndroidRuntime tag and pid 4321 in threadtime form, so all of
        // them belong to one crash.
        device.file("crash.log").writeText(listOf("FATAL EXCEPTION: main", "Process: com.example.notes, PID: 4321",
            "java.lang.IllegalStateException: boom", "\tat com.example.notes.Main.onCreate(Main.kt:12)")
            .joinToString("") { "12-17 10:00:05.000  4321  4321 E AndroidRuntime: $it\n" })
        rule.onNodeWithText(s(R.string.crash_load)).performClick()
        waitShown("java.lang.IllegalStateException: boom")
        // The header joins package and time with two spaces, and the single "at" line gives a
        // frame count of 1.
        assertTrue(shown("com.example.notes  12-17 10:00:05.000") && shown(s(R.string.crash_frames, 1)))
        rule.onNodeWithText(s(R.string.crash_copy)).performClick()
        rule.waitForIdle()
        // The copied text begins with time, package and pid, then the exception line.
        assertTrue(clip().startsWith("12-17 10:00:05.000  com.example.notes (pid 4321)\njava.lang.IllegalStateException: boom\n"))
    }
}
