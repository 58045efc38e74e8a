package adb.captain.apps

import adb.captain.TutorialSeen
import adb.captain.MainActivity
import adb.captain.R
import adb.captain.stubs.DeviceStandIn
import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import java.io.ByteArrayOutputStream
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class AppsScreenTest {
    /**
     * Must precede the activity rule so the tutorial flag is stored before MainActivity starts.
     */
    @get:Rule(order = 0) val tutorialSeen = TutorialSeen()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()
    private lateinit var device: DeviceStandIn

    @Before fun c() { device = DeviceStandIn.connected() }

    private fun s(id: Int) = rule.activity.getString(id)
    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    /**
     * Polls check through the compose rule and fails the test once timeout milliseconds pass, five
     * seconds by default.
     */
    private fun waitFor(timeout: Long = 5000, check: () -> Boolean) = rule.waitUntil(timeout, check)
    private fun open(search: String? = null) {
        rule.onNodeWithText(s(R.string.tab_apps)).performClick()
        // The first load waits up to thirty seconds for the Notes row before any search text is
        // typed.
        waitFor(30_000) { shown("Notes") }
        search?.let { rule.onNodeWithText(s(R.string.apps_search_placeholder)).performTextInput(it) }
    }

    /** Answers the document picker; gives back what the app writes into the document. */
    private fun answerPicker(): ByteArrayOutputStream {
        val out = ByteArrayOutputStream()
        // nanoTime keeps each URI distinct, so a second export in the same test writes to its own
        // stream.
        val uri = Uri.parse("content://picked/doc${System.nanoTime()}")
        // Anything the app opens for writing at this URI lands in out.
        shadowOf(rule.activity.contentResolver).registerOutputStream(uri, out)
        // The picker may not have been started yet when the click returns, so the test waits for a
        // queued result request.
        waitFor { shadowOf(rule.activity).peekNextStartedActivityForResult() != null }
        val asked = shadowOf(rule.activity).nextStartedActivityForResult
        // Answers with RESULT_OK and the picked URI, as if the user had chosen a document.
        shadowOf(rule.activity).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(uri))
        // Returns only once the app has written something into the stream.
        waitFor { out.size() > 0 }
        return out
    }

    @Test fun listsSearchesAndFilters() {
        device.file("packages").writeText(device.file("packages").readText().replace("youtube system enabled", "youtube system disabled"))
        open()
        rule.onNodeWithText(s(R.string.apps_filter_disabled)).performClick()
        // Notes is enabled, so its row vanishing shows the disabled filter has taken effect.
        waitFor { !shown("Notes") }
        rule.onNodeWithText("YouTube").assertExists()
        rule.onNodeWithText(s(R.string.apps_badge_disabled)).assertExists()
        // YouTube's row carries both the disabled badge and the safe-to-delete label.
        rule.onNodeWithText(s(R.string.apps_safe_to_delete)).assertExists()
        rule.onNodeWithText(s(R.string.apps_filter_enabled_all)).performClick()
        rule.onNodeWithText(s(R.string.apps_filter_system)).performClick()
        waitFor { shown("System UI") && !shown("Notes") }
        rule.onNodeWithText(s(R.string.apps_filter_all)).performClick()
        rule.onNodeWithText(s(R.string.apps_search_placeholder)).performTextInput("tube")
        waitFor { shown("YouTube") && !shown("Notes") }
    }

    @Test fun detailsAndActionsRunOnTheDevice() {
        device.file("dumpsys-package").mkdirs()
        device.file("dumpsys-package/com.example.notes").writeText(DUMP)
        device.file("data/app/com.example.notes").mkdirs()
        // These exact bytes are what the APK export must deliver through the picker.
        device.file("data/app/com.example.notes/base.apk").writeBytes(byteArrayOf(0x50, 0x4b, 3, 4))
        open("notes")
        rule.onNodeWithText("Notes").performClick()
        // The launch activity line exists only after the dump is parsed, so it marks the details
        // as loaded.
        waitFor { shown(s(R.string.apps_details_launch_activity).format("com.example.notes/.MainActivity")) }
        // The cross marks CAMERA, the permission left ungranted in the dump.
        rule.onNodeWithText("✗ android.permission.CAMERA").assertExists()
        rule.onNodeWithText("service: com.example.notes/.SyncService").assertExists()
        rule.onNodeWithText(s(R.string.apps_run)).performClick()
        waitFor { device.file("foreground").run { exists() && readText().startsWith("com.example.notes/") } }
        rule.onNodeWithText(s(R.string.apps_export_apk)).performClick()
        assertEquals(listOf<Byte>(0x50, 0x4b, 3, 4), answerPicker().toByteArray().toList())
        rule.onNodeWithText(s(R.string.apps_close)).performClick()

        // Opens the overflow menu, then picks one item; each call reopens the menu.
        fun menu(item: Int) {
            rule.onNodeWithContentDescription(s(R.string.apps_more)).performClick()
            rule.onNodeWithText(s(item)).performClick()
        }
        menu(R.string.apps_force_stop)
        waitFor { "force-stop com.example.notes" in device.actions() }
        menu(R.string.apps_clear_data)
        // Clear data asks for confirmation; a second click on the same label confirms it.
        rule.onNodeWithText(s(R.string.apps_clear_data)).performClick()
        waitFor { "clear com.example.notes" in device.actions() }
        menu(R.string.apps_disable)
        // Disable and enable are checked through the badge instead of the action log.
        waitFor { shown(s(R.string.apps_badge_disabled)) }
        menu(R.string.apps_enable)
        waitFor { !shown(s(R.string.apps_badge_disabled)) }
        menu(R.string.apps_delete)
        waitFor { !shown("Notes") }
        assertEquals(false, device.file("packages").readText().contains("com.example.notes"))
    }

    /** The selection is exported whole, with each app's version and system flag from the device. */
    @Test fun selectsAndExportsTheList() {
        device.file("packages").writeText(device.file("packages").readText().replace("enabled 1.2 Notes", "enabled 2.5 Notes"))
        open()
        rule.onNodeWithText("Notes").performTouchInput { longClick() }
        rule.onNodeWithText(s(R.string.apps_search_placeholder)).performTextInput("tube")
        // The second long-press happens after a search narrowed the list, and the count still
        // reads two, so the selection survives filtering.
        rule.onNodeWithText("YouTube").performTouchInput { longClick() }
        rule.onNodeWithText(s(R.string.apps_selected_count).format(2)).assertExists()
        rule.onNodeWithContentDescription(s(R.string.apps_export_list)).performClick()
        rule.onNodeWithText(s(R.string.apps_export_csv)).performClick()
        val csv = answerPicker().toString().lines()
        // Rows follow the header's column order; the trailing newline gives the empty last
        // element.
        assertEquals(listOf("package,label,version,system,enabled,safety", "com.example.notes,Notes,2.5,false,true,UNKNOWN",
            "com.google.android.youtube,YouTube,19.45.38,true,true,SAFE_TO_DELETE", ""), csv)
        waitFor { shown(s(R.string.apps_export_saved)) }
        rule.onNode(hasSetTextAction()).performTextReplacement("")
        rule.onNodeWithContentDescription(s(R.string.apps_select_all)).performClick()
        rule.onNodeWithText(s(R.string.apps_selected_count).format(5)).assertExists()
        rule.onNodeWithContentDescription(s(R.string.apps_export_list)).performClick()
        rule.onNodeWithText(s(R.string.apps_export_json)).performClick()
        // The JSON export is an array with one object per selected app.
        assertEquals(5, JSONArray(answerPicker().toString()).length())
    }

    @Test fun setsAppOps() {
        open("notes")
        rule.onNodeWithText("Notes").performClick()
        waitFor { shown(s(R.string.appop_ignore_background)) }
        rule.onNodeWithText(s(R.string.appop_ignore_background)).performClick()
        waitFor { device.file("appops").exists() && "com.example.notes:RUN_IN_BACKGROUND=ignore" in device.file("appops").readText() }
        rule.onNodeWithText(s(R.string.appop_system_alert)).performClick()
        rule.onNodeWithText(s(R.string.appop_deny)).performClick()
        waitFor { "com.example.notes:SYSTEM_ALERT_WINDOW=deny" in device.file("appops").readText() }
        rule.onNodeWithText(s(R.string.appop_reset)).performClick()
        // Reset removes the op's line instead of writing a default mode.
        waitFor { "SYSTEM_ALERT_WINDOW" !in device.file("appops").readText() }
        rule.onNodeWithText(s(R.string.appop_allow)).performClick()
        waitFor { "SYSTEM_ALERT_WINDOW=allow" in device.file("appops").readText() }
    }

    @Test fun sendsAnIntent() {
        open()
        rule.onNodeWithContentDescription(s(R.string.intent_title)).performClick()
        rule.onNodeWithText(s(R.string.intent_action)).performTextReplacement("")
        // With the action field emptied and no component yet entered, the run button stays
        // disabled.
        rule.onNodeWithText(s(R.string.intent_run)).assertIsNotEnabled()
        rule.onNodeWithText(s(R.string.intent_component)).performTextInput("com.example.notes/.MainActivity")
        rule.onNodeWithText(s(R.string.intent_extras)).performTextInput("greeting=it's me")
        rule.onNodeWithText(s(R.string.intent_run)).performClick()
        // The extra's value holds an apostrophe, so the command must carry it inside double
        // quotes.
        waitFor { "am start -n com.example.notes/.MainActivity --es greeting \"it's me\"" in device.actions() }
    }

    companion object {
        /**
         * Shaped like dumpsys package output: version fields, requested permissions with grant
         * states, and resolver tables naming an activity and a service.
         */
        val DUMP = """
            |    versionCode=3 minSdk=24 targetSdk=35
            |    versionName=1.2
            |    requested permissions:
            |      android.permission.INTERNET
            |      android.permission.CAMERA
            |    install permissions:
            |      android.permission.INTERNET: granted=true
            |      runtime permissions:
            |        android.permission.CAMERA: granted=false, flags=[ USER_SENSITIVE_WHEN_GRANTED ]
            |
            |Activity Resolver Table:
            |  Non-Data Actions:
            |      android.intent.action.MAIN:
            |        5e6f com.example.notes/.MainActivity filter 7a8b
            |Service Resolver Table:
            |  Non-Data Actions:
            |      com.example.SYNC:
            |        9c0d com.example.notes/.SyncService filter 1e2f
            |""".trimMargin()
    }
}
