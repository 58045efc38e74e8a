/*
 * Implements a composable () -> Unit that captures one history string, so an instance can be
 * passed wherever a no-argument content lambda is expected. It draws that string as bodyMedium
 * text and holds no state of its own.
 */
package adb.captain.presentation.screens.terminal

import adb.captain.ui.theme.JetBrainsMono
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Draws one history entry with the JetBrainsMono family, padded 12dp horizontally and 8dp
 * vertically.
 */
internal class HistoryItemLabel(
    private val item: String
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = item,
            style = MaterialTheme.typography.bodyMedium,
            fontFamily = JetBrainsMono,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp)
        )
    }
}
