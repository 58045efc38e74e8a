/*
 * Runs without the TutorialSeen rule and connects no device, so the app starts as on a first
 * launch with its help showing.
 */
package adb.captain.terminal

import adb.captain.MainActivity
import adb.captain.R
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The first start shows the help until it is marked seen. */
@RunWith(RobolectricTestRunner::class)
class FirstStartTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test fun theHelpShowsOnTheFirstStartUntilSeen() {
        val title = rule.activity.getString(R.string.help_intro_title)
        rule.waitUntil(5000) { rule.onAllNodesWithText(title).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText(rule.activity.getString(R.string.help_back)).performClick()
        rule.waitUntil(5000) { rule.onAllNodesWithText(title).fetchSemanticsNodes().isEmpty() }
        // The help must stay hidden after recreation, so its dismissal outlives the activity
        // instance.
        rule.activity.recreate()
        rule.waitForIdle()
        rule.onNodeWithText(title).assertDoesNotExist()
    }
}
