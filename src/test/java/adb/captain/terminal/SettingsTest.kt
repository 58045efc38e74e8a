package adb.captain.terminal

import adb.captain.TutorialSeen
import adb.captain.MainActivity
import adb.captain.R
import adb.captain.presentation.screens.settings.SettingsViewModel
import adb.captain.stubs.DeviceStandIn
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Order 0 makes this rule the outer one, so its setup runs before the activity rule launches
     * MainActivity.
     */
    @get:Rule(order = 0) val tutorialSeen = TutorialSeen()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    @Before fun connect() { DeviceStandIn.connected() }

    private fun s(id: Int) = rule.activity.getString(id)
    /**
     * Returns false instead of failing when nothing matches, which is why waitUntil can poll it.
     */
    private fun shown(text: String) = rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    /**
     * A new ViewModelStore yields a new instance, not the one the screen holds, so it can see the
     * choices only if they were kept outside that instance.
     */
    private fun freshViewModel() = ViewModelProvider(ViewModelStore(), rule.activity.defaultViewModelProviderFactory,
        rule.activity.defaultViewModelCreationExtras)[SettingsViewModel::class.java]

    @Test fun settingsStoreTheirValuesAndTheLanguageChangesTheLabels() {
        rule.onNodeWithText(s(R.string.tab_settings)).performScrollTo().performClick()
        rule.onNodeWithText(s(R.string.settings_shizuku_status_running)).assertExists()
        rule.onNodeWithText(s(R.string.overlay_quality_compact)).performClick()
        rule.onNodeWithText(s(R.string.overlay_max_fps)).performScrollTo().performClick()
        rule.onNodeWithText(s(R.string.settings_open_help)).performScrollTo().performClick()
        rule.onNodeWithText(s(R.string.help_back)).performClick()
        val fresh = freshViewModel()
        // Idles the main looper on each poll so the fresh view model's state can update; it passes
        // only when all three values match.
        rule.waitUntil(5000) { ShadowLooper.idleMainLooper(); fresh.recordQuality.value == "compact" && fresh.recordMaxFps.value && fresh.tutorialSeen.value == true }

        rule.onNodeWithText("Türkçe").performScrollTo().performClick()
        rule.waitUntil(5000) { shown("Dil") }
        rule.onNodeWithText("Language").assertDoesNotExist()
        rule.onNodeWithText("English").performClick()
        rule.waitUntil(5000) { shown("Language") }
    }
}
