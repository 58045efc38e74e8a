package adb.captain.presentation.screens.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// SKELETON: placeholder until its screen issue lands; replace this whole file.
@Composable
fun SettingsScreen() {
    Text("SettingsScreen")
}
