/*
 * Tests the floating overlay end to end. OverlayBubbleSwitch asks for the draw-over permission
 * when it is missing and otherwise starts OverlayService. The overlay's buttons are plain Views
 * that are found by their text among the windows held by Robolectric's window manager, then
 * clicked. Results are read from the latest toast, from the chooser intent that sharing starts,
 * and from the bytes behind content URIs, which must equal the bytes seeded as the device's
 * screen.png.
 */
package adb.captain.wireless

import adb.captain.TutorialSeen
import adb.captain.MainActivity
import adb.captain.R
import adb.captain.presentation.components.OverlayBubbleSwitch
import adb.captain.service.OverlayService
import adb.captain.stubs.DeviceStandIn
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl

/** The overlay started from the app, its shot, record and share buttons against the device stand-in. */
@RunWith(RobolectricTestRunner::class)
class OverlayTest {
    @get:Rule(order = 0) val tutorialSeen = TutorialSeen()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()
    /**
     * Set in connect; the recording test reads its files and its logged actions.
     */
    private lateinit var device: DeviceStandIn
    private val app get() = rule.activity.application
    private val png = byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10, 7)

    @Before fun connect() {
        device = DeviceStandIn.connected()
        device.file("screen.png").writeBytes(png)
        // Granted by default; only the first test withdraws it to reach the permission request.
        ShadowSettings.setCanDrawOverlays(true)
    }

    private fun s(id: Int) = app.getString(id)
    private fun toasted(id: Int) = idleUntil { ShadowToast.getTextOfLatestToast() == s(id) }
    /**
     * Searches every view added to the window manager, so a button in any overlay window counts;
     * click then needs exactly one match.
     */
    private fun buttons(id: Int) = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java)).views
        .flatMap { window -> ArrayList<View>().also { window.findViewsWithText(it, s(id), View.FIND_VIEWS_WITH_TEXT) } }
    private fun click(id: Int) = buttons(id).single().performClick()
    private fun bytes(uri: Uri) = app.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
    private fun sharedUri(): Uri {
        click(R.string.overlay_share)
        var chooser: Intent? = null
        // Each nextStartedActivity call takes one started intent off the queue, so the loop skips
        // anything started before the chooser.
        idleUntil { chooser = shadowOf(app).nextStartedActivity; chooser?.action == Intent.ACTION_CHOOSER }
        // The shared file's URI sits in EXTRA_STREAM of the intent wrapped by the chooser.
        return chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
    }

    @Test fun theSwitchAsksForThePermissionAndTheShotIsSavedAndShared() {
        ShadowSettings.setCanDrawOverlays(false)
        rule.runOnUiThread { rule.activity.setContent { OverlayBubbleSwitch() } }
        rule.onNode(isToggleable()).performClick()
        // Without the permission, the click opens the system permission screen for a result
        // instead of starting the service.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(rule.activity).nextStartedActivityForResult.intent.action)
        ShadowSettings.setCanDrawOverlays(true)
        rule.onNode(isToggleable()).performClick()
        val started = shadowOf(app).nextStartedService
        // Robolectric only records started services, so the test creates OverlayService from the
        // recorded intent itself.
        val service = Robolectric.buildService(OverlayService::class.java, started).create().get()
        rule.onNode(isToggleable()).assertIsOn()

        click(R.string.overlay_share)
        // Sharing before any shot exists only shows the share-none toast.
        toasted(R.string.overlay_share_none)
        click(R.string.overlay_shot)
        toasted(R.string.overlay_shot_done)
        // The shot's URI is read from the service's settings, and both its bytes and the URI
        // handed to sharing must match.
        val stored = Uri.parse(runBlocking { service.settings.lastScreenshotUri.first() })
        assertArrayEquals(png, bytes(stored))
        assertEquals(stored, sharedUri())
    }

    @Test fun recordingStartsWithTheQualitySettingAndIsSavedOnStop() {
        // The service is created without the switch; the quality is set before recording so the
        // record command picks it up.
        val controller = Robolectric.buildService(OverlayService::class.java).create()
        runBlocking { controller.get().settings.setRecordQuality("compact") }
        click(R.string.overlay_record)
        // Waits for both the stop button and a non-empty file in data/local/tmp, which shows the
        // recording has really begun.
        idleUntil { buttons(R.string.overlay_stop).isNotEmpty() && device.file("data/local/tmp").listFiles()!!.any { it.length() > 0 } }
        // Worked example: quality "compact" produces size 540x960 and bit rate 4000000 in the
        // recorded command.
        assertTrue(device.actions().any { it.startsWith("screenrecord --size 540x960 --bit-rate 4000000 ") })
        click(R.string.overlay_stop)
        toasted(R.string.overlay_record_done)
        val recording = sharedUri()
        assertArrayEquals(png, bytes(recording).copyOf(png.size))   // the stand-in records screen.png frames
        click(R.string.overlay_close)
        // Closing makes the service stop itself; after destroy, no toggle button remains and
        // running reads false.
        idleUntil { shadowOf(controller.get()).isStoppedBySelf }
        controller.destroy()
        assertTrue(buttons(R.string.overlay_toggle).isEmpty() && !OverlayService.running.value)
    }
}
