/*
 * Drives the Sideload tab through Robolectric's shadow of the activity. The picker request is
 * intercepted and answered with a local file URI, and the outcome is read from the screen and from
 * the DeviceStandIn's packages file.
 */
package adb.captain.files

import adb.captain.TutorialSeen
import adb.captain.MainActivity
import adb.captain.R
import adb.captain.stubs.DeviceStandIn
import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An APK picked with the document picker is streamed to `pm install`; a non-APK fails. */
@RunWith(RobolectricTestRunner::class)
class SideloadTest {
    @get:Rule(order = 0) val tutorialSeen = TutorialSeen()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()
    private lateinit var device: DeviceStandIn

    @Before fun c() { device = DeviceStandIn.connected() }

    /**
     * Clicks the pick button, takes the for-result start it caused, checks that it is an
     * ACTION_OPEN_DOCUMENT picker, and returns the file as a file URI with RESULT_OK; it does not
     * wait for the install.
     */
    private fun pick(file: File) {
        rule.onNodeWithText(rule.activity.getString(R.string.sideload_pick_apk)).performClick()
        val shadow = shadowOf(rule.activity)
        val started = shadow.nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, started.intent.action)
        shadow.receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }
    private fun waitFor(text: String) = rule.waitUntil(10_000) {
        rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    @Test fun installsThePickedApk() {
        rule.onNodeWithText(rule.activity.getString(R.string.tab_sideload)).performScrollTo().performClick()
        pick(tinyApk("com.example.sideloaded"))
        waitFor(rule.activity.getString(R.string.sideload_success))
        // The exact packages line confirms the install reached the device, not only the success
        // text.
        assertTrue(device.file("packages").readLines().contains("com.example.sideloaded user enabled - com.example.sideloaded"))

        // A temp file with an .apk name but plain-text content shows that the failure comes from
        // parsing the contents, not from the file name.
        pick(File.createTempFile("notes", ".apk").apply { writeText("not an apk") })
        waitFor("INSTALL_PARSE_FAILED_NOT_APK")
    }
}
