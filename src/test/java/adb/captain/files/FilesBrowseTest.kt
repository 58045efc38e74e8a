/*
 * Runs the Files tab end to end. Each step changes the DeviceStandIn's files directly and then
 * waits on the UI, so every check shows what the screen reads back from its own listing calls.
 */
package adb.captain.files

import adb.captain.TutorialSeen
import adb.captain.MainActivity
import adb.captain.R
import adb.captain.stubs.DeviceStandIn
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Browse from /sdcard, directories first then by name, open, up, refresh, a failure shown. */
@RunWith(RobolectricTestRunner::class)
class FilesBrowseTest {
    /**
     * Order 0 makes TutorialSeen apply before the order 1 compose rule launches the activity.
     */
    @get:Rule(order = 0) val tutorialSeen = TutorialSeen()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()
    private lateinit var device: DeviceStandIn

    @Before fun c() { device = DeviceStandIn.connected() }

    private fun str(id: Int) = rule.activity.getString(id)
    private fun waitFor(text: String, substring: Boolean = false) = rule.waitUntil(10_000) {
        rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
    }
    /**
     * Vertical position in the root, used to compare the on-screen order of list rows.
     */
    private fun y(text: String) = rule.onNodeWithText(text).fetchSemanticsNode().positionInRoot.y

    @Test fun browsesTheDevicesFiles() {
        device.file("sdcard/Music").mkdirs()
        device.file("sdcard/b dir/gone").mkdirs()
        device.file("sdcard/a.txt").writeText("hello")
        rule.onNodeWithText(str(R.string.tab_files)).performClick()
        waitFor("a.txt")
        rule.onNodeWithText("/sdcard").assertExists()
        // Directories come before files, and names compare ignoring case: "b dir" sorts before
        // "Music" although "M" precedes "b" in ASCII, and both folders come before a.txt.
        assertTrue(y("b dir") < y("Music") && y("Music") < y("a.txt"))

        rule.onNodeWithText("b dir").performClick()
        waitFor("gone")
        rule.onNodeWithText("/sdcard/b dir").assertExists()
        // The entry is deleted behind the screen's back, so clicking it yields a shell error while
        // the path header stays on the parent folder.
        device.file("sdcard/b dir/gone").delete()
        rule.onNodeWithText("gone").performClick()
        waitFor("No such file", substring = true)
        rule.onNodeWithText("/sdcard/b dir").assertExists()

        rule.onNodeWithContentDescription(str(R.string.files_up)).performClick()
        waitFor("a.txt")
        device.file("sdcard/new.txt").writeText("new")
        rule.onNodeWithContentDescription(str(R.string.files_refresh)).performClick()
        waitFor("new.txt")
    }
}
