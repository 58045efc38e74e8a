package adb.captain.presentation.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// SKELETON: placeholder until its screen issue lands; replace this whole file.
@Composable
fun CommandPalette(onDismiss: () -> Unit) {
    AlertDialog(onDismissRequest = onDismiss, confirmButton = {}, text = { Text("CommandPalette") })
}
