/*
 * Shows the given message as a snackbar, suspending until that snackbar is dismissed.
 */
package adb.captain.presentation.screens.logcat

import androidx.compose.material3.SnackbarHostState

internal suspend fun showNothingToSaveMessage(
    snackbarHostState: SnackbarHostState,
    nothingToSaveMessage: String,
) {
    snackbarHostState.showSnackbar(nothingToSaveMessage)
}
