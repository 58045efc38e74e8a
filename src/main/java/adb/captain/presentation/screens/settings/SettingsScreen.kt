/*
 * Draws the settings page from SettingsViewModel's state flows: Shizuku status, language chips,
 * the terminal history switch, recording quality and frame-rate options, the overlay bubble switch
 * and a help button. Every control only calls a view-model setter. The new value comes back
 * through the collected flow and moves the selection. The screen also applies the current language
 * itself, and closing the help it opens marks the tutorial seen.
 */
package adb.captain.presentation.screens.settings

import adb.captain.R
import adb.captain.presentation.components.OverlayBubbleSwitch
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import java.util.Locale

/** Language tags the app has strings for. */
private val LANGUAGES = listOf("en", "tr")

/**
 * Pairs a stored quality value with its label; a stored value not in this list leaves no chip
 * selected.
 */
private val QUALITIES = listOf(
    "native" to R.string.overlay_quality_native,
    "balanced" to R.string.overlay_quality_balanced,
    "compact" to R.string.overlay_quality_compact,
    "low" to R.string.overlay_quality_low,
)

@Composable
fun SettingsScreen(viewModel: SettingsViewModel = hiltViewModel()) {
    val language by viewModel.language.collectAsState()
    val saveHistory by viewModel.saveHistory.collectAsState()
    val recordQuality by viewModel.recordQuality.collectAsState()
    val recordMaxFps by viewModel.recordMaxFps.collectAsState()
    val shizukuRunning by viewModel.shizukuRunning.collectAsState()
    var showHelp by remember { mutableStateOf(false) }
    val activity = LocalActivity.current
    // Applies the language here too; applyLanguage returns early when it is already in effect.
    LaunchedEffect(language) { activity?.applyLanguage(language) }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Section(R.string.settings_shizuku)
        Text(stringResource(if (shizukuRunning) R.string.settings_shizuku_status_running else R.string.settings_shizuku_status_not_running))

        Section(R.string.settings_language)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The "system" chip is separate from LANGUAGES and matches only the literal stored
            // value "system".
            FilterChip(
                selected = language == "system",
                onClick = { viewModel.setLanguage("system") },
                label = { Text(stringResource(R.string.settings_language_system)) },
            )
            // Each chip names its language in that language with a capital first letter, e.g. "tr"
            // shows "Türkçe" and "en" shows "English".
            LANGUAGES.forEach { tag ->
                val locale = Locale.forLanguageTag(tag)
                FilterChip(
                    selected = language == tag,
                    onClick = { viewModel.setLanguage(tag) },
                    label = { Text(locale.getDisplayLanguage(locale).replaceFirstChar { it.titlecase(locale) }) },
                )
            }
        }

        Section(R.string.settings_features)
        SwitchRow(R.string.term_history_title, saveHistory, viewModel::setSaveHistory)

        Section(R.string.overlay_quality)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            QUALITIES.forEach { (value, label) ->
                FilterChip(selected = recordQuality == value, onClick = { viewModel.setRecordQuality(value) }, label = { Text(stringResource(label)) })
            }
        }
        SwitchRow(R.string.overlay_max_fps, recordMaxFps, viewModel::setRecordMaxFps)
        OverlayBubbleSwitch()

        Section(R.string.settings_help)
        TextButton(onClick = { showHelp = true }) { Text(stringResource(R.string.settings_open_help)) }
    }
    // Dismissing the help from here also sets the tutorial seen, even when it already was.
    if (showHelp) {
        HelpDialog(onDismiss = {
            showHelp = false
            viewModel.setTutorialSeen(true)
        })
    }
}

@Composable
private fun Section(title: Int) {
    Text(stringResource(title), style = MaterialTheme.typography.titleMedium, color = MaterialTheme.colorScheme.primary)
}

/**
 * The whole row is toggleable and sends the negated value to onChange; the Switch has no handler
 * of its own, so it only displays the state.
 */
@Composable
private fun SwitchRow(label: Int, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth().toggleable(checked, onValueChange = onChange), verticalAlignment = Alignment.CenterVertically) {
        Text(stringResource(label), modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = null)
    }
}
