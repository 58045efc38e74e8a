/*
 * Dialog over PaletteViewModel's three StateFlows. Typed text is written straight into query, and
 * the macros flow combines it with the stored macros to refilter the list by name. Clicking a
 * macro calls run, which sets the transcript to "" and later to the macro's output. The dialog
 * shows a running label while the transcript is empty and the text once it is filled. Both Close
 * and tapping outside go to onDismiss.
 */
package adb.captain.presentation.components

import adb.captain.R
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/** Finds a stored macro by name and runs it, showing its transcript. */
@Composable
fun CommandPalette(onDismiss: () -> Unit, viewModel: PaletteViewModel = hiltViewModel()) {
    // Collection pauses below STARTED. The macros flow keeps its upstream for 5 seconds after the
    // last collector leaves.
    val query by viewModel.query.collectAsStateWithLifecycle()
    val macros by viewModel.macros.collectAsStateWithLifecycle()
    val transcript by viewModel.transcript.collectAsStateWithLifecycle()
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.pm_close)) } },
        text = {
            Column {
                // Each keystroke sets query.value directly. The filter trims it and ignores case,
                // so " CAM" matches "Camera".
                OutlinedTextField(
                    query, { viewModel.query.value = it }, Modifier.fillMaxWidth(),
                    placeholder = { Text(stringResource(R.string.palette_hint)) }, singleLine = true,
                )
                // The message shows both when no macros are stored and when none match. The empty
                // list below still takes its place.
                if (macros.isEmpty()) Text(stringResource(R.string.palette_empty), Modifier.padding(vertical = 8.dp))
                LazyColumn(Modifier.heightIn(max = 240.dp)) {
                    // Keying rows by id keeps each row's identity while the filter adds and
                    // removes items around it.
                    items(macros, key = { it.id }) { macro ->
                        Text(macro.name, Modifier.fillMaxWidth().clickable { viewModel.run(macro) }.padding(vertical = 10.dp))
                    }
                }
                // A null transcript means nothing has run yet, so no transcript area is drawn at
                // all.
                transcript?.let {
                    // An empty transcript shows the running label. The output is capped at 200dp
                    // height and scrolls on its own.
                    Text(
                        it.ifEmpty { stringResource(R.string.macros_running) },
                        Modifier.heightIn(max = 200.dp).verticalScroll(rememberScrollState()),
                        fontFamily = FontFamily.Monospace, style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        },
    )
}
