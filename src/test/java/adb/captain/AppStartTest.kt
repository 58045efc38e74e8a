package adb.captain

import adb.captain.ipc.ExecutionService
import adb.captain.stubs.DeviceStandIn
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The app builds its graph, reaches Shizuku, and MainActivity shows every screen's tab. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * Order 0 stores the tutorial flag before the order-1 activity rule launches MainActivity, so
     * first-start help cannot cover the tabs.
     */
    @get:Rule(order = 0) val tutorialSeen = TutorialSeen()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()
    private lateinit var device: DeviceStandIn

    @Before fun connect() { device = DeviceStandIn.connected() }

    @Test fun mainActivityShowsTheTabsAndOpensThePalette() {
        listOf(R.string.tab_devices, R.string.tab_apps, R.string.tab_files, R.string.tab_logcat, R.string.tab_monitor,
            R.string.tab_debug, R.string.tab_sideload, R.string.tab_terminal, R.string.tab_settings)
            .forEach { rule.onNodeWithText(rule.activity.getString(it)).assertExists() }
        // After the tabs, opening the palette by its content description must reveal its hint
        // text.
        rule.onNodeWithContentDescription(rule.activity.getString(R.string.palette_open)).performClick()
        rule.onNodeWithText(rule.activity.getString(R.string.palette_hint)).assertExists()
    }

    @Test fun theGraphsRepositoryRunsCommandsOnTheDevice() = runBlocking {
        assertTrue(ShizukuManager.running.value)
        // The repository is taken from an ExecutionService created through Robolectric, not built
        // by the test.
        val adb = Robolectric.buildService(ExecutionService::class.java).create().get().repository
        val devices = adb.getDevices()
        assertEquals("STANDIN0001", devices.single().serial)
        assertEquals("Pixel Stand-in", devices.single().model)
        assertEquals(35, devices.single().apiLevel)
        assertEquals(87, devices.single().batteryLevel)
        // An unknown command still returns a string instead of throwing; only its Error prefix is
        // required.
        assertTrue(adb.executeCommand("no_such_command_here").startsWith("Error"))
    }
}
