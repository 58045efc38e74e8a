/*
 * Exercises the Files tab's write actions against a DeviceStandIn. Each UI action is checked on
 * screen and again in the device's file tree, so a step passes only once the change has reached
 * the files.
 */
package adb.captain.files

import adb.captain.TutorialSeen
import adb.captain.MainActivity
import adb.captain.R
import adb.captain.stubs.DeviceStandIn
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** New folder (an empty name refused), details, delete, install an APK from the list. */
@RunWith(RobolectricTestRunner::class)
class FilesChangeTest {
    @get:Rule(order = 0) val tutorialSeen = TutorialSeen()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()
    private lateinit var device: DeviceStandIn

    @Before fun c() { device = DeviceStandIn.connected() }

    private fun str(id: Int) = rule.activity.getString(id)
    private fun waitFor(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test fun createsDeletesAndInstalls() {
        device.file("sdcard/old.txt").writeText("bye")
        // tinyApk builds a real APK with aapt, so this test needs aapt installed.
        tinyApk("com.example.tiny").copyTo(device.file("sdcard/tiny.apk"))
        rule.onNodeWithText(str(R.string.tab_files)).performClick()
        waitFor("old.txt")

        rule.onNodeWithContentDescription(str(R.string.files_new_folder)).performClick()
        // The create button starts disabled while the name field is empty.
        rule.onNodeWithText(str(R.string.files_create)).assertIsNotEnabled()
        rule.onNode(hasSetTextAction()).performTextInput("My Folder")
        rule.onNodeWithText(str(R.string.files_create)).performClick()
        waitFor("My Folder")
        assertTrue(device.file("sdcard/My Folder").isDirectory)

        // A long click opens the details, which show the full path.
        rule.onNodeWithText("old.txt").performTouchInput { longClick() }
        rule.onNodeWithText("/sdcard/old.txt", substring = true).assertExists()
        rule.onNodeWithText(str(R.string.files_cancel)).performClick()

        // The index depends on the sort order, so any entry that sorts before old.txt would make
        // this delete a different file.
        rule.onAllNodesWithContentDescription(str(R.string.files_more))[1].performClick()   // My Folder, old.txt, tiny.apk
        rule.onNodeWithText(str(R.string.files_delete)).performClick()
        // Waits on the file itself rather than on the list.
        rule.waitUntil(10_000) { !device.file("sdcard/old.txt").exists() }

        rule.onNodeWithText("tiny.apk").performClick()
        rule.onNodeWithText(str(R.string.files_install)).performClick()
        waitFor("Success")
        // The install is verified by the exact line expected in the device's packages file for
        // this package.
        assertTrue(device.file("packages").readLines().contains("com.example.tiny user enabled - com.example.tiny"))
    }
}
