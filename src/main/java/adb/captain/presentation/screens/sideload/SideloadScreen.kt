/*
 * Lets the user pick an APK through the system document picker and shows how SideloadViewModel's
 * install goes. A picked document's URI is passed to install; the view model moves the state to
 * Installing and then to Success or Failure. This screen renders that state below the button.
 */
package adb.captain.presentation.screens.sideload

import adb.captain.R
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel

/** Picks an APK with the document picker and installs it on the device. */
@Composable
fun SideloadScreen(viewModel: SideloadViewModel = hiltViewModel()) {
    val state by viewModel.state.collectAsState()
    // A cancelled picker yields a null URI, and then nothing happens and the state stays as it
    // was.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let(viewModel::install)
    }
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(stringResource(R.string.sideload_apk), style = MaterialTheme.typography.titleLarge)
        Text(stringResource(R.string.sideload_apk_subtitle))
        // Filters the picker by the APK MIME type; the button is disabled while Installing, so a
        // second install cannot start on top of one still running.
        Button(
            onClick = { picker.launch(arrayOf("application/vnd.android.package-archive")) },
            enabled = state != SideloadState.Installing,
        ) { Text(stringResource(R.string.sideload_pick_apk)) }
        // Idle shows nothing; Failure shows the returned text or the exception's message.
        when (val s = state) {
            SideloadState.Idle -> {}
            SideloadState.Installing -> {
                CircularProgressIndicator()
                Text(stringResource(R.string.sideload_installing))
            }
            SideloadState.Success -> Text(stringResource(R.string.sideload_success), color = MaterialTheme.colorScheme.primary)
            is SideloadState.Failure -> Text(stringResource(R.string.sideload_failed, s.message), color = MaterialTheme.colorScheme.error)
        }
    }
}
