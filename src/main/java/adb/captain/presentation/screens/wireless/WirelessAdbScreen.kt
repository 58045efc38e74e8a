/*
 * Shows the wireless ADB connection state and lets the user connect to or disconnect from a host
 * and port, save that endpoint with an auto-reconnect flag, and reconnect to or delete saved
 * devices. It also offers pairing with a code and running one shell command on the connected
 * device. All field text is held in rememberSaveable state, so it survives configuration changes.
 * The connect, save and pair buttons are enabled by the same checks their handlers rely on, so
 * none of them reaches the view model with a blank host or a port outside 1..65535. The pairing
 * and shell results come back as strings through the view model's flows and are shown under their
 * sections.
 */
package adb.captain.presentation.screens.wireless

import adb.captain.R
import adb.captain.domain.repository.RemoteAdbState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun WirelessAdbScreen(onBack: () -> Unit, viewModel: WirelessAdbViewModel = hiltViewModel()) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val saved by viewModel.savedDevices.collectAsStateWithLifecycle()
    val shellOutput by viewModel.shellOutput.collectAsStateWithLifecycle()
    val pairResult by viewModel.pairResult.collectAsStateWithLifecycle()
    var host by rememberSaveable { mutableStateOf("") }
    var port by rememberSaveable { mutableStateOf("") }
    var autoReconnect by rememberSaveable { mutableStateOf(false) }
    var pairHost by rememberSaveable { mutableStateOf("") }
    var pairPort by rememberSaveable { mutableStateOf("") }
    var pairCode by rememberSaveable { mutableStateOf("") }
    var command by rememberSaveable { mutableStateOf("") }
    // endpoint is the parsed port, or null when the port is invalid or the host is blank, and it
    // gates both Connect and Save. For example, a port of " 1234 " gives 1234, while 70000 gives
    // null.
    val endpoint = parsePort(port)?.takeIf { host.isNotBlank() }
    // The same number keyboard is shared by the two port fields and the code field. It only shapes
    // the keyboard, so parsePort still validates whatever text is typed.
    val numeric = KeyboardOptions(keyboardType = KeyboardType.Number)

    Scaffold(
        topBar = {
            TopAppBar(
                title = WirelessAdbScreenSingletons.wirelessTitle,
                navigationIcon = { IconButton(onClick = onBack, content = WirelessAdbScreenSingletons.backIcon) },
            )
        },
    ) { padding ->
        Column(
            Modifier.padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp)) {
                    Text(stringResource(R.string.wireless_status_title), style = MaterialTheme.typography.titleMedium)
                    // The when is used as an expression over the connection state. A connected
                    // state shows its host and port joined as host:port.
                    Text(
                        when (val s = state) {
                            is RemoteAdbState.Connected -> stringResource(R.string.wireless_status_connected, "${s.host}:${s.port}")
                            RemoteAdbState.Connecting -> stringResource(R.string.wireless_status_connecting)
                            RemoteAdbState.Disconnected -> stringResource(R.string.wireless_status_disconnected)
                        },
                    )
                }
            }
            OutlinedTextField(host, { host = it }, Modifier.fillMaxWidth(), label = WirelessAdbScreenSingletons.hostLabel, singleLine = true)
            // isError marks any typed port that parsePort rejects. An empty field is not marked,
            // so the form starts without an error.
            OutlinedTextField(
                port, { port = it }, Modifier.fillMaxWidth(), label = WirelessAdbScreenSingletons.portLabel,
                singleLine = true, keyboardOptions = numeric, isError = port.isNotEmpty() && parsePort(port) == null,
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The host is trimmed here, and endpoint already holds the parsed port. While a
                // connection is in progress, this button stays disabled.
                Button(
                    onClick = { endpoint?.let { viewModel.connect(host.trim(), it) } },
                    enabled = endpoint != null && state != RemoteAdbState.Connecting,
                    content = WirelessAdbScreenSingletons.connectButtonContent,
                )
                // Disconnect is enabled only while a connection exists.
                OutlinedButton(
                    onClick = viewModel::disconnect,
                    enabled = state is RemoteAdbState.Connected,
                    content = WirelessAdbScreenSingletons.disconnectButtonContent,
                )
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(autoReconnect, { autoReconnect = it })
                Text(stringResource(R.string.wireless_auto_reconnect), Modifier.weight(1f))
                // Saving uses the checkbox value at the moment of the press. It needs only a valid
                // endpoint, not a live connection.
                FilledTonalButton(
                    onClick = { endpoint?.let { viewModel.save(host.trim(), it, autoReconnect) } },
                    enabled = endpoint != null,
                    content = WirelessAdbScreenSingletons.saveButtonContent,
                )
            }

            // The saved section appears only once the list is non-empty. The view model's list
            // starts out empty.
            if (saved.isNotEmpty()) {
                Text(stringResource(R.string.wireless_saved_title), style = MaterialTheme.typography.titleMedium)
                saved.forEach { device ->
                    ListItem(
                        headlineContent = { Text(device.name) },
                        supportingContent = if (device.autoReconnect) {
                            { Text(stringResource(R.string.wireless_auto_reconnect)) }
                        } else {
                            WirelessAdbScreenSingletons.emptyPlaceholder
                        },
                        trailingContent = {
                            Row {
                                // Connects with the stored host and port directly. This button has
                                // no enabled condition.
                                TextButton(
                                    onClick = { viewModel.connect(device.host, device.port) },
                                    content = WirelessAdbScreenSingletons.connectTextButtonContent,
                                )
                                IconButton(onClick = { viewModel.delete(device) }, content = WirelessAdbScreenSingletons.deleteIcon)
                            }
                        },
                    )
                }
            }

            Text(stringResource(R.string.wireless_pair_title), style = MaterialTheme.typography.titleMedium)
            Text(stringResource(R.string.wireless_pair_desc), style = MaterialTheme.typography.bodySmall)
            OutlinedTextField(pairHost, { pairHost = it }, Modifier.fillMaxWidth(), label = WirelessAdbScreenSingletons.hostFieldLabel, singleLine = true)
            // The pairing port follows the same error rule as the connect port.
            OutlinedTextField(
                pairPort, { pairPort = it }, Modifier.fillMaxWidth(), label = WirelessAdbScreenSingletons.portFieldLabel,
                singleLine = true, keyboardOptions = numeric, isError = pairPort.isNotEmpty() && parsePort(pairPort) == null,
            )
            // The code field has no error state. The pair button only checks that the code is not
            // blank.
            OutlinedTextField(
                pairCode, { pairCode = it }, Modifier.fillMaxWidth(), label = WirelessAdbScreenSingletons.pairingCodeLabel,
                singleLine = true, keyboardOptions = numeric,
            )
            // Enabled only with a non-blank host, a valid port and a non-blank code. The handler
            // parses the port again, and it trims the host and code before sending them.
            Button(
                onClick = { parsePort(pairPort)?.let { viewModel.pair(pairHost.trim(), it, pairCode.trim()) } },
                enabled = pairHost.isNotBlank() && parsePort(pairPort) != null && pairCode.isNotBlank(),
                content = WirelessAdbScreenSingletons.pairButtonContent,
            )
            // The result stays on screen until the next pairing replaces it.
            if (pairResult.isNotEmpty()) Text(pairResult)

            Text(stringResource(R.string.wireless_shell_title), style = MaterialTheme.typography.titleMedium)
            OutlinedTextField(command, { command = it }, Modifier.fillMaxWidth(), label = WirelessAdbScreenSingletons.shellCommandLabel, singleLine = true)
            // The command is passed untrimmed. The button is enabled only while connected and
            // while the text is not blank.
            Button(
                onClick = { viewModel.runShell(command) },
                enabled = state is RemoteAdbState.Connected && command.isNotBlank(),
                content = WirelessAdbScreenSingletons.shellRunButtonContent,
            )
            // The output block is shown, in a monospace font, only once the output is non-empty.
            if (shellOutput.isNotEmpty()) {
                Text(stringResource(R.string.wireless_shell_output), style = MaterialTheme.typography.labelMedium)
                Text(shellOutput, fontFamily = FontFamily.Monospace)
            }
        }
    }
}
