package adb.captain.presentation.screens.apps

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// SKELETON: placeholder until its screen issue lands; replace this whole file.
@Composable
fun AppsScreen() {
    Text("AppsScreen")
}
