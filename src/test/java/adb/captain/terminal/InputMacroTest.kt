/*
 * Checks input macros in two ways: through the macro card on the screen, and directly on the
 * repository of an ExecutionService built by Robolectric. Both compare the DeviceStandIn's
 * recorded actions with the input commands the macro should have sent.
 */
package adb.captain.terminal

import adb.captain.TutorialSeen
import adb.captain.MainActivity
import adb.captain.R
import adb.captain.ipc.ExecutionService
import adb.captain.stubs.DeviceStandIn
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InputMacroTest {
    @get:Rule(order = 0) val tutorialSeen = TutorialSeen()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()
    private lateinit var device: DeviceStandIn

    @Before fun connect() { device = DeviceStandIn.connected() }

    /** The macro card on the Devices screen. */
    @Test fun theMacroCardReplaysInputOnTheDevice() {
        val label = rule.activity.getString(R.string.macros_script)
        rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(rule.activity.getString(R.string.macros_run)))
        // A delay line waits but sends nothing, and keyevent is sent as "input keyevent", so these
        // three lines give two executed commands.
        rule.onNode(hasSetTextAction() and hasText(label)).performTextInput("input tap 10 20\ndelay 50\nkeyevent 4")
        rule.onNodeWithText(rule.activity.getString(R.string.macros_run)).performClick()
        rule.waitUntil(5000) { rule.onAllNodes(hasText("Success: executed 2 commands")).fetchSemanticsNodes().isNotEmpty() }
        assertEquals(listOf("input tap 10 20", "input keyevent 4"), device.actions())
    }

    @Test fun aMacroWaitsForDelaysAndStopsAtTheFirstError() = runBlocking {
        val adb = Robolectric.buildService(ExecutionService::class.java).create().get().repository
        val start = System.nanoTime()
        // Runs the delay, sends keyevent 3 and reports 1 command; the unrecognised last line adds
        // neither an action nor an error.
        assertEquals("Success: executed 1 commands", adb.runInputMacro("delay 300\nkeyevent 3\nnot a step"))
        // At least 300 ms must have passed, so the delay really waits.
        assertTrue(System.nanoTime() - start >= 300_000_000)
        assertTrue(adb.runInputMacro("keyevent 3\ninput ''\ninput tap 1 1").startsWith("Error at line 1: Error"))
        // Across both calls, only the two keyevent 3 steps reached the device.
        assertEquals(listOf("input keyevent 3", "input keyevent 3"), device.actions())
    }
}
