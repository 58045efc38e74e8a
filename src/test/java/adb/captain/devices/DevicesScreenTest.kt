package adb.captain.devices

import adb.captain.R
import adb.captain.data.local.SettingsManager
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.*
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DevicesScreenTest : OnDevice() {

    @Test fun cardShowsTheDevice() {
        waitFor("Pixel Stand-in")
        rule.onNodeWithText(str(R.string.device_serial, "STANDIN0001")).assertExists()
        // The version line takes the release string and the API level as separate format
        // arguments.
        rule.onNodeWithText(str(R.string.device_android_version, "15", 35)).assertExists()
        rule.onNodeWithText(str(R.string.device_battery_level, 87)).assertExists()
    }

    @Test fun rebootAfterConfirm() {
        waitFor("Pixel Stand-in")
        click(str(R.string.device_reboot))
        click(str(R.string.reboot_confirm_yes))
        waitUntil { "reboot" in device.actions() }
    }

    @Test fun screenshotIsSavedToMediaStoreOrFails() {
        waitFor("Pixel Stand-in")
        click(str(R.string.capture_screenshot))
        waitFor(str(R.string.capture_failed))
        val png = byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10, 1, 2, 3)
        device.file("screen.png").writeBytes(png)
        click(str(R.string.capture_screenshot))
        waitFor(str(R.string.screenshot_saved, "Pictures/ADBCaptain/screenshot_"))
        // The saved location is read back from settings and opened through the content resolver to
        // compare bytes.
        val last = runBlocking { SettingsManager(rule.activity.applicationContext).lastScreenshotUri.first() }
        val saved = rule.activity.contentResolver.openInputStream(Uri.parse(last))!!.use { it.readBytes() }
        assertArrayEquals(png, saved)
    }

    @Test fun densityAndSizeApplyAndReset() {
        scrollTo(str(R.string.display_reset))
        rule.onNodeWithText(str(R.string.display_density_label)).performTextInput("320")
        // Density and size each have their own apply button; the test presses index 0 for density
        // and 1 for size.
        rule.onAllNodesWithText(str(R.string.display_apply))[0].performClick()
        waitFor(str(R.string.display_density_current, 320))
        rule.onNodeWithText("W").performTextInput("720")
        rule.onNodeWithText("H").performTextInput("1280")
        rule.onAllNodesWithText(str(R.string.display_apply))[1].performClick()
        waitFor(str(R.string.display_size_current, "720x1280"))
        click(str(R.string.display_reset))
        waitFor(str(R.string.display_size_current, "1080x2400"))
        assertTrue(device.file("wm").readText().isBlank())
    }

    @Test fun batteryDetailsShowTheDevicesState() {
        fun open() { scrollTo(str(R.string.battery_details_title)); click(str(R.string.battery_details_title)) }
        fun shows(vararg lines: String) = lines.forEach { waitFor(it) }
        open()
        shows(str(R.string.battery_status, str(R.string.battery_charging)), str(R.string.battery_health, str(R.string.battery_health_good)),
            str(R.string.battery_plugged, str(R.string.battery_power_usb)), str(R.string.battery_temperature, 30.1f))
        click(str(R.string.apps_close))
        // New codes must show as discharging, overheat and wireless; temperature 452 is displayed
        // as 45.2.
        device.file("battery").writeText("level=15\nstatus=3\nhealth=3\ntemperature=452\nvoltage=3700\ntechnology=Li-ion\nplugged=4\n")
        open()
        shows(str(R.string.battery_status, str(R.string.battery_discharging)), str(R.string.battery_health, str(R.string.battery_health_overheat)),
            str(R.string.battery_plugged, str(R.string.battery_power_wireless)), str(R.string.battery_temperature, 45.2f))
    }

    @Test fun batteryLevelSetAndReset() {
        waitFor("Pixel Stand-in")
        scrollTo(str(R.string.battery_reset))
        click(str(R.string.battery_set_level))
        rule.onNodeWithText(str(R.string.battery_level)).performTextInput("42")
        // The apply label also appears elsewhere on screen, so the match is limited to the one
        // inside the dialog.
        rule.onNode(hasText(str(R.string.display_apply)) and hasAnyAncestor(isDialog())).performClick()
        waitUntil { device.file("battery").readText().contains("level=42") }
        // scrollTo throws until the new level text exists, so runCatching turns it into a retrying
        // check.
        waitUntil { runCatching { scrollTo(str(R.string.device_battery_level, 42)) }.isSuccess }
        scrollTo(str(R.string.battery_reset))
        click(str(R.string.battery_reset))
        waitUntil { device.file("battery").readText().contains("level=87") }
    }

    @Test fun nightModeOnThenAuto() {
        scrollTo(str(R.string.night_mode_auto))
        click(str(R.string.night_mode_on))
        // On writes 2 to ui_night_mode in secure settings, and auto writes 0.
        waitUntil { device.setting("secure", "ui_night_mode") == "2" }
        click(str(R.string.night_mode_auto))
        waitUntil { device.setting("secure", "ui_night_mode") == "0" }
    }

    @Test fun switchesReadAndToggled() {
        // adb_enabled is set and the screen refreshed, so the switch at index 2 must then read as
        // on.
        device.file("settings/global").writeText("adb_enabled=1\n")
        rule.onNodeWithContentDescription("Refresh").performClick()
        scrollTo(str(R.string.switch_mobile_data))
        val switches = rule.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Switch))
        waitUntil { runCatching { switches[2].assertIsOn() }.isSuccess }
        scrollTo(str(R.string.switch_show_touches))
        switches[0].performClick()
        scrollTo(str(R.string.switch_nfc))
        // Switch indices follow on-screen order as the test uses them: 0 is show touches, 6 is
        // NFC.
        switches[6].performClick()
        waitUntil { device.setting("system", "show_touches") == "1" && runCatching { device.file("radios").readText().trim() }.getOrNull() == "nfc=on" }
    }

    @Test fun liveCpuMemoryAndProcesses() {
        scrollTo(str(R.string.monitor_top_processes))
        // Only the label's text before its first 0 is matched, so any memory value passes.
        waitFor(str(R.string.monitor_mem_used, 0).substringBefore("0"))
        // More than one node containing a percent sign shows CPU figures have arrived.
        waitUntil { rule.onAllNodesWithText("%", substring = true).fetchSemanticsNodes().size > 1 }
    }

    @Test fun diagnosticReportIsShared() {
        scrollTo(str(R.string.diagnostic_generate))
        click(str(R.string.diagnostic_generate))
        val app = shadowOf(rule.activity.application)
        var chooser: Intent? = null
        // The chooser intent is polled until the share has started.
        waitUntil { chooser = app.nextStartedActivity; chooser != null }
        val send = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The report is read from the cache directory under the shared URI's last path segment.
        val report = File(rule.activity.cacheDir, uri.lastPathSegment!!).readText()
        assertTrue(report.contains("Pixel Stand-in") && report.contains("level: 87"))
    }
}
