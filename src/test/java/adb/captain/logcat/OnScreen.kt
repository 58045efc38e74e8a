/*
 * Each subclass runs under Robolectric on a tall w480dp-h2400dp screen. JUnit applies the rules
 * before @Before, so TutorialSeen applies first, then the activity launches, and only then is the
 * DeviceStandIn connected and the tab clicked.
 */
package adb.captain.logcat

import adb.captain.TutorialSeen
import adb.captain.MainActivity
import adb.captain.stubs.DeviceStandIn
import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** MainActivity on a connected stand-in device, opened at [tab]; helpers for the screen tests. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h2400dp")
abstract class OnScreen(private val tab: Int) {
    @get:Rule(order = 0) val tutorialSeen = TutorialSeen()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()
    lateinit var device: DeviceStandIn

    @Before fun open() {
        device = DeviceStandIn.connected()
        rule.onNodeWithText(s(tab)).performScrollTo().performClick()
    }

    fun s(id: Int, vararg args: Any): String = rule.activity.getString(id, *args)
    fun shown(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    /**
     * With yes set to false it waits until the text is gone.
     */
    fun waitShown(text: String, yes: Boolean = true) = rule.waitUntil(10000) { shown(text) == yes }
    /**
     * Reads the first item of the primary clip and throws if nothing has been copied.
     */
    fun clip() = rule.activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()

    /**
     * Answers the document picker with a file in the stand-in's sdcard once the app wrote it; with
     * [recreate] the activity is recreated while the picker is open, as on a rotation.
     */
    fun answerPicker(name: String, recreate: Boolean = false): Uri {
        val shadow = shadowOf(rule.activity)
        val idle = { shadowOf(Looper.getMainLooper()).idle() }
        // The main looper is idled on each poll so the app's queued work can run until it starts
        // the picker.
        rule.waitUntil(40000) { idle(); shadow.peekNextStartedActivityForResult() != null }
        val picker = shadow.nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.action)
        val uri = Uri.fromFile(File(device.root, "sdcard/$name"))
        // Without recreate, the result is delivered to the current activity through its shadow.
        if (!recreate) shadow.receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        else rule.activityRule.scenario.recreate().onActivity {
            it.activityResultRegistry.dispatchResult(picker.requestCode, Activity.RESULT_OK, Intent().setData(uri))
        }
        // Returns only once the app has written at least one byte to the file, so callers can read
        // it at once.
        rule.waitUntil(5000) { idle(); File(uri.path!!).length() > 0 }
        return uri
    }
}
