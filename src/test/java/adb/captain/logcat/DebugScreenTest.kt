package adb.captain.logcat

import adb.captain.MainActivity
import adb.captain.R
import adb.captain.stubs.DeviceStandIn
import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import java.io.File
import java.util.zip.ZipInputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J21-J24: the Debug screen's bug pack, session, macros and crash history. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h2400dp")
class DebugScreenTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private lateinit var device: DeviceStandIn

    @Before fun open() {
        device = DeviceStandIn.connected()
        device.file("log").writeText("12-17 10:00:01.000   100   100 I Notes: note saved\n")
        device.file("foreground").writeText("com.example.notes/.MainActivity")
        rule.onNodeWithText(s(R.string.tab_debug)).performScrollTo().performClick()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun s(id: Int, vararg args: Any) = rule.activity.getString(id, *args)
    private fun shown(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    private fun waitShown(text: String, yes: Boolean = true) = rule.waitUntil(10000) { shown(text) == yes }

    /** Collect, answer the picker with a file, and read the ZIP back: entry name to text. */
    private fun collectZip(): Map<String, String> {
        rule.onNodeWithText(s(R.string.debug_collect)).performClick()
        val shadow = shadowOf(rule.activity)
        rule.waitUntil(40000) { idle(); shadow.peekNextStartedActivityForResult() != null }
        val picker = shadow.nextStartedActivityForResult
        val uri = Uri.fromFile(File(device.root, "sdcard/bugpack.zip"))
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        rule.waitUntil(5000) { idle(); File(uri.path!!).length() > 0 }
        rule.waitForIdle()
        val zip = ZipInputStream(rule.activity.contentResolver.openInputStream(uri)!!)
        return generateSequence { zip.nextEntry }.associate { it.name to zip.readBytes().decodeToString() }
    }

    @Test fun j21_bugPackZipSavedThroughThePicker() {
        rule.onNodeWithText(s(R.string.debug_package_hint)).performTextInput("com.example.notes")
        rule.onNodeWithText(s(R.string.debug_battery)).performClick()
        val entries = collectZip()
        assertEquals(9, entries.size)
        assertTrue("package_com.example.notes.txt" in entries && "battery.txt" !in entries)
        assertTrue(entries.getValue("logcat_main.txt").contains("note saved"))
        assertTrue(entries.getValue("system_info.txt").contains("ro.product.model"))
        waitShown(s(R.string.debug_done, 9))
    }

    @Test fun j22_sessionReportGoesIntoTheNextBugPack() {
        rule.onNodeWithText(s(R.string.debug_session_start)).performClick()
        waitShown(s(R.string.debug_session_apps, "com.example.notes"))
        rule.onNodeWithText(s(R.string.debug_notes)).performTextInput("tapped save twice")
        rule.onNodeWithText(s(R.string.debug_session_stop)).performClick()
        waitShown(s(R.string.debug_session_idle))
        val report = collectZip().getValue("debug_session.txt")
        assertTrue(report.contains("package: com.example.notes") && report.contains("tapped save twice"))
        assertTrue(report.contains("I Notes: note saved"))
    }

    @Test fun j23_macroAddRunDelete() {
        waitShown(s(R.string.debug_macros_empty))
        rule.onNodeWithText(s(R.string.debug_macros_add)).performClick()
        rule.onNodeWithText(s(R.string.debug_macros_name)).performTextInput("greet")
        rule.onNodeWithText(s(R.string.debug_macros_commands)).performTextInput("echo hello\necho world")
        rule.onAllNodesWithText(s(R.string.debug_macros_add))[1].performClick()
        waitShown(s(R.string.debug_macros_saved, "greet"))
        rule.onNodeWithText(s(R.string.debug_macros_run)).performClick()
        waitShown("$ $ echo world\nworld")
        val unlabeledButton = SemanticsMatcher("icon button without label") {
            it.config.getOrNull(SemanticsProperties.Role) == Role.Button &&
                it.config.getOrNull(SemanticsProperties.Text).isNullOrEmpty() &&
                it.config.getOrNull(SemanticsProperties.ContentDescription).isNullOrEmpty()
        }
        rule.onNode(unlabeledButton).performClick()
        waitShown(s(R.string.debug_macros_empty))
    }

    @Test fun j24_crashHistoryFromTheCrashBuffer() {
        waitShown(s(R.string.crash_empty))
        device.file("crash.log").writeText(
            """
            12-17 10:00:05.000  4321  4321 E AndroidRuntime: FATAL EXCEPTION: main
            12-17 10:00:05.000  4321  4321 E AndroidRuntime: Process: com.example.notes, PID: 4321
            12-17 10:00:05.000  4321  4321 E AndroidRuntime: java.lang.IllegalStateException: boom
            12-17 10:00:05.000  4321  4321 E AndroidRuntime: ${'\t'}at com.example.notes.Main.onCreate(Main.kt:12)
            """.trimIndent() + "\n"
        )
        rule.onNodeWithText(s(R.string.crash_load)).performClick()
        waitShown("java.lang.IllegalStateException: boom")
        assertTrue(shown("com.example.notes  12-17 10:00:05.000") && shown(s(R.string.crash_frames, 1)))
        rule.onNodeWithText(s(R.string.crash_copy)).performClick()
        rule.waitForIdle()
        val clip = rule.activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()
        assertTrue(clip.startsWith("12-17 10:00:05.000  com.example.notes (pid 4321)\njava.lang.IllegalStateException: boom\n"))
    }
}
