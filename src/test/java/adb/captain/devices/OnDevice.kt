/*
 * Holds the shared setup and helpers for the Devices screen tests. Each wait polls the Compose
 * semantics tree for up to 10 seconds and fails the test on timeout.
 */
package adb.captain.devices

import adb.captain.TutorialSeen
import adb.captain.MainActivity
import adb.captain.stubs.DeviceStandIn
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain

/** MainActivity started with the device stand-in already connected through the Shizuku stand-in. */
abstract class OnDevice {
    lateinit var device: DeviceStandIn
    val rule = createAndroidComposeRule<MainActivity>()
    /**
     * The chain fixes the order: TutorialSeen applies first, then the device is connected, and
     * only then does the compose rule launch the activity, so the device already exists when
     * MainActivity starts.
     */
    @get:Rule val chain: RuleChain = RuleChain.outerRule(TutorialSeen()).around(object : ExternalResource() {
        override fun before() { device = DeviceStandIn.connected() }
    }).around(rule)

    fun str(id: Int, vararg args: Any): String = rule.activity.getString(id, *args)
    fun waitFor(text: String) = rule.waitUntil(10_000) {
        rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }
    fun waitUntil(check: () -> Boolean) = rule.waitUntil(10_000) { check() }
    /**
     * Scrolls the first scrollable container until a node containing the text is in view.
     */
    fun scrollTo(text: String) = rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text, substring = true))
    fun click(text: String) = rule.onNodeWithText(text).performClick()
}
