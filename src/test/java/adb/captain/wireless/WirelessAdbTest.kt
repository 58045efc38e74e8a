package adb.captain.wireless

import adb.captain.TutorialSeen
import adb.captain.CommanderApp
import adb.captain.MainActivity
import adb.captain.R
import adb.captain.stubs.AdbdStandIn
import adb.captain.stubs.DeviceStandIn
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import java.net.ServerSocket
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Wireless screen and the auto-reconnect at start: the screen in MainActivity against the stand-in adbd. */
@RunWith(RobolectricTestRunner::class)
class WirelessAdbTest {
    @get:Rule(order = 0) val tutorialSeen = TutorialSeen()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()
    private val adbd = AdbdStandIn(DeviceStandIn())

    /** The Wireless route, opened from the Devices screen's wireless card. */
    @Before fun open() { rule.onNodeWithText(s(R.string.wireless_title)).performClick() }
    @After fun close() = adbd.close()

    private fun s(id: Int, vararg args: Any) = rule.activity.getString(id, *args)
    private fun field(id: Int, index: Int) = rule.onAllNodesWithText(s(id))[index].performScrollTo()
    /**
     * Clears first so the field holds only the typed text.
     */
    private fun SemanticsNodeInteraction.type(text: String) { performTextClearance(); performTextInput(text) }
    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()
    private fun await(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun connect(port: Int) {
        field(R.string.wireless_host, 0).type(adbd.host)
        field(R.string.wireless_port, 0).type("$port")
        click(s(R.string.wireless_connect))
    }

    @Test fun connectRunsARemoteCommandAndDisconnects() {
        connect(adbd.port)
        await(s(R.string.wireless_status_connected, "${adbd.host}:${adbd.port}"))
        field(R.string.wireless_shell_command, 0).type("getprop ro.product.model")
        click(s(R.string.wireless_shell_run))
        // The shell output appears with its trailing newline, and the match is on exact text.
        await("Pixel Stand-in\n")
        click(s(R.string.wireless_disconnect))
        await(s(R.string.wireless_status_disconnected))
    }

    @Test fun aSavedAutoReconnectDeviceIsConnectedAtStartAndCanBeDeleted() {
        field(R.string.wireless_host, 0).type(adbd.host)
        field(R.string.wireless_port, 0).type("${adbd.port}")
        // onNode needs exactly one toggleable node; per the test name, it is the auto-reconnect
        // switch.
        rule.onNode(isToggleable()).performScrollTo().performClick()
        click(s(R.string.wireless_save))
        await("${adbd.host}:${adbd.port}")
        // Runs the app's start-up again, which must reconnect the saved device with auto-reconnect
        // on.
        rule.runOnUiThread { (rule.activity.application as CommanderApp).onCreate() }   // the app's start again
        await(s(R.string.wireless_status_connected, "${adbd.host}:${adbd.port}"))
        rule.onNodeWithContentDescription(s(R.string.wireless_delete)).performScrollTo().performClick()
        // Once the only saved device is deleted, the saved-devices title is gone as well.
        rule.waitUntil(5_000) { rule.onAllNodesWithText(s(R.string.wireless_saved_title)).fetchSemanticsNodes().isEmpty() }
    }

    @Test fun pairingChecksTheCodeAndARefusedPortLeavesItDisconnected() {
        field(R.string.wireless_host, 1).type(adbd.host)
        field(R.string.wireless_port, 1).type("${adbd.pairingPort}")
        field(R.string.wireless_pairing_code, 0).type("000000")
        click(s(R.string.wireless_pair))
        await("Error: wrong pairing code")
        field(R.string.wireless_pairing_code, 0).type("123456")
        click(s(R.string.wireless_pair))
        await("Paired with ${adbd.host}:${adbd.pairingPort}")

        connect(adbd.port)
        await(s(R.string.wireless_status_connected, "${adbd.host}:${adbd.port}"))
        // Binding port 0 yields a free port and closing it at once leaves nothing listening there,
        // so the connection is refused and the status falls back to disconnected.
        connect(ServerSocket(0).use { it.localPort })
        await(s(R.string.wireless_status_disconnected))
    }
}
