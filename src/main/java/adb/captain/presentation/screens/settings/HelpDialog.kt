/*
 * Shows the app's help dialog and applies the chosen language to the activity. HelpDialog renders
 * the HELP title and body pairs in a scrolling column. SettingsHost reapplies the stored language
 * whenever it changes and shows the help until the tutorial is marked seen. applyLanguage resolves
 * the tag to a Locale and returns early when the activity already uses it. Otherwise it updates
 * the default locale and the resources' configuration, then tells the view tree.
 */
package adb.captain.presentation.screens.settings

import adb.captain.R
import android.app.Activity
import android.content.res.Configuration
import android.content.res.Resources
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import java.util.Locale

/**
 * Each pair is a title and body string resource, shown in this order.
 */
private val HELP = listOf(
    R.string.help_intro_title to R.string.help_intro_body,
    R.string.help_shizuku_title to R.string.help_shizuku_body,
    R.string.help_devices_title to R.string.help_devices_body,
    R.string.help_apps_title to R.string.help_apps_body,
    R.string.help_logcat_title to R.string.help_logcat_body,
    R.string.help_terminal_title to R.string.help_terminal_body,
    R.string.help_sideload_title to R.string.help_sideload_body,
    R.string.help_safety_title to R.string.help_safety_body,
)

/** The tutorial: the app's help, one section per screen. */
@Composable
fun HelpDialog(onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.help_back)) } },
        title = { Text(stringResource(R.string.help_title)) },
        text = {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                HELP.forEach { (title, body) ->
                    Text(stringResource(title), style = MaterialTheme.typography.titleSmall, modifier = Modifier.padding(top = 8.dp))
                    Text(stringResource(body), style = MaterialTheme.typography.bodyMedium)
                }
            }
        },
    )
}

/** Puts a language tag ("system" = the device's) into the activity's resources and redraws it. */
internal fun Activity.applyLanguage(language: String) {
    // "system" takes the first locale of the device's own configuration; any other tag goes
    // through forLanguageTag, e.g. "tr" gives Turkish.
    val locale = if (language == "system") Resources.getSystem().configuration.locales[0] else Locale.forLanguageTag(language)
    // Returning here means a second caller with the same language, such as SettingsScreen after
    // SettingsHost, changes nothing and dispatches nothing.
    if (resources.configuration.locales[0] == locale) return
    // The default locale is set first so locale-dependent formatting follows the new language as
    // well as the resources.
    Locale.setDefault(locale)
    val config = Configuration(resources.configuration).apply { setLocale(locale) }
    @Suppress("DEPRECATION")
    resources.updateConfiguration(config, resources.displayMetrics)
    // Sends the new configuration down the view hierarchy so views already shown pick it up.
    window.decorView.dispatchConfigurationChanged(config)
}

/** For MainActivity: applies the stored language and shows the help until TUTORIAL_SEEN is set. */
@Composable
fun SettingsHost(viewModel: SettingsViewModel = hiltViewModel()) {
    val language by viewModel.language.collectAsState()
    val tutorialSeen by viewModel.tutorialSeen.collectAsState()
    val activity = LocalActivity.current
    // Runs again each time the collected language changes; with no activity it does nothing.
    LaunchedEffect(language) { activity?.applyLanguage(language) }
    // Compared with false so that the null still-loading value shows no dialog.
    if (tutorialSeen == false) HelpDialog(onDismiss = { viewModel.setTutorialSeen(true) })
}
