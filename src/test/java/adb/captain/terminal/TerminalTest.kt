package adb.captain.terminal

import adb.captain.TutorialSeen
import adb.captain.MainActivity
import adb.captain.R
import adb.captain.domain.model.Command
import adb.captain.presentation.screens.terminal.TerminalViewModel
import adb.captain.presentation.screens.terminal.frequentCommands
import adb.captain.stubs.DeviceStandIn
import android.content.ClipboardManager
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class TerminalTest {
    @get:Rule(order = 0) val tutorialSeen = TutorialSeen()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    @Before fun connect() { DeviceStandIn.connected() }

    private fun s(id: Int) = rule.activity.getString(id)
    private fun shown(text: String) = rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String) = rule.waitUntil(5000) { shown(text) }
    private fun open(tab: Int) = rule.onNodeWithText(s(tab)).performScrollTo().performClick()
    /**
     * Each onNode call needs exactly one node with a set-text action, so the screen must show a
     * single editable field; the IME action submits the text.
     */
    private fun run(command: String) {
        rule.onNode(hasSetTextAction()).performTextInput(command)
        rule.onNode(hasSetTextAction()).performImeAction()
    }

    @Test fun runsACommandInTabsAndCopiesALine() {
        open(R.string.tab_terminal)
        run("getprop ro.product.model")
        waitFor("Pixel Stand-in")
        rule.onNodeWithText("Pixel Stand-in").performTouchInput { longClick() }
        waitFor(s(R.string.term_copied))
        val clip = rule.activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals("Pixel Stand-in", clip.getItemAt(0).text)
        // A new tab starts empty, so the earlier output is absent until that tab is closed again
        // and the first tab's command and output reappear.
        rule.onNodeWithContentDescription(s(R.string.terminal_tab_new)).performClick()
        rule.onNodeWithText("Pixel Stand-in").assertDoesNotExist()
        rule.onNodeWithContentDescription(s(R.string.terminal_tab_close)).performClick()
        rule.onNodeWithText("getprop ro.product.model").assertExists()
        rule.onNodeWithText("Pixel Stand-in").assertExists()
    }

    @Test fun historyFollowsTheSettingAndFavoritesPersist() {
        open(R.string.tab_terminal)
        run("echo one")
        waitFor("one")
        // Opens the history, where the command just run can be starred.
        rule.onNodeWithContentDescription(s(R.string.term_history_title)).performClick()
        rule.onNodeWithContentDescription("Favori").performClick()
        waitFor(s(R.string.term_favorites_title))
        val fresh = ViewModelProvider(ViewModelStore(), rule.activity.defaultViewModelProviderFactory,
            rule.activity.defaultViewModelCreationExtras)[TerminalViewModel::class.java]
        // The favorite shows up in a view model that is not the screen's, so it is kept beyond
        // that instance.
        rule.waitUntil(5000) { ShadowLooper.idleMainLooper(); fresh.favorites.value == listOf("echo one") }

        rule.onNodeWithText(s(R.string.term_history_clear)).performClick()
        // Clearing empties the history, and the frequent section disappears with it.
        rule.waitUntil(5000) { !shown(s(R.string.term_history_frequent)) }

        open(R.string.tab_settings)
        // Clicking this settings item switches history recording off, as the checks after "echo
        // two" confirm.
        rule.onNodeWithText(s(R.string.term_history_title)).performClick()
        open(R.string.tab_terminal)
        run("echo two")
        waitFor("two")
        rule.onNodeWithContentDescription(s(R.string.term_history_title)).performClick()
        rule.onNodeWithText(s(R.string.term_history_frequent)).assertDoesNotExist()
        rule.onNodeWithText("echo two").assertDoesNotExist()
    }

    @Test fun frequentOrderCountsRunsAndKeepsTiesNewestFirst() {
        // Worked example: pwd runs 3 times, ls 2 times, and df and id once each. df sits before id
        // in the list, and ties go newest first, so the list is read newest first.
        val history = listOf("pwd", "ls", "df", "pwd", "id", "ls", "pwd").map { Command(text = it) }
        assertEquals(listOf("pwd", "ls", "df", "id"), frequentCommands(history))
    }
}
