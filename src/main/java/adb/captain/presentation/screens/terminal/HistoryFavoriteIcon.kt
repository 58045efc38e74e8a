/*
 * Draws the favorite marker for a history entry. When isFavorite is true it shows a filled star in
 * the theme's primary color, and otherwise an outlined star in the outline color.
 */
package adb.captain.presentation.screens.terminal

import adb.captain.R
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

internal class HistoryFavoriteIcon(
    private val isFavorite: Boolean
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            imageVector = if (isFavorite) Icons.Default.Star else Icons.Default.StarBorder,
            contentDescription = stringResource(
                if (isFavorite) R.string.term_favorite_remove else R.string.term_favorite_add
            ),
            tint = if (isFavorite) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outline
        )
    }
}
