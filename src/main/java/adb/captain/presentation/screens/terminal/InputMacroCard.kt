/*
 * Shows a card with a script field and a Run button that hands the whole script to
 * TerminalViewModel.runInputMacro and shows the text it returns. The script, running flag and
 * result are remembered state: they survive recomposition and reset when the card leaves
 * composition. The call runs in the card's own coroutine scope, so it is tied to the card staying
 * in composition.
 */
package adb.captain.presentation.screens.terminal

import adb.captain.R
import adb.captain.ui.theme.JetBrainsMono
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import kotlinx.coroutines.launch

/** Replays a script of `input ...`, `keyevent N` and `delay ms` lines on the device and shows the result. */
@Composable
fun InputMacroCard(viewModel: TerminalViewModel = hiltViewModel()) {
    var script by remember { mutableStateOf("") }
    var running by remember { mutableStateOf(false) }
    // Holds the last run's output; it is replaced on every run.
    var result by remember { mutableStateOf("") }
    val coroutineScope = rememberCoroutineScope()
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp)) {
            Text(stringResource(R.string.macros_title), style = MaterialTheme.typography.titleMedium)
            Text(stringResource(R.string.macros_desc), style = MaterialTheme.typography.bodySmall)
            OutlinedTextField(
                value = script,
                onValueChange = { script = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.macros_script)) },
                textStyle = TextStyle(fontFamily = JetBrainsMono),
                minLines = 3,
            )
            // Running is set before launching, so the button is disabled at once; a blank or
            // whitespace-only script also keeps it disabled.
            Button(
                onClick = {
                    running = true
                    coroutineScope.launch {
                        result = viewModel.runInputMacro(script)
                        running = false
                    }
                },
                enabled = !running && script.isNotBlank(),
            ) {
                // The label switches to the running text for as long as the call is in progress.
                Text(stringResource(if (running) R.string.macros_running else R.string.macros_run))
            }
            // An empty result hides the output, so a run that returns nothing leaves no text.
            if (result.isNotEmpty()) Text(result, fontFamily = JetBrainsMono, style = MaterialTheme.typography.bodySmall)
        }
    }
}
