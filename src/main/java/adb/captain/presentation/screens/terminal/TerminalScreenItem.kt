/*
 * Draws one row of the terminal's command history list: the command text on the left and a
 * favorite toggle icon on the right. Tapping the text copies the command into the shared command
 * field and closes the history list. The heart's look comes only from the favorites state, so the
 * icon changes only once the view model updates that list.
 */
package adb.captain.presentation.screens.terminal

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// One history entry: tapping it fills the command field, the icon toggles it as a favorite.
@Composable
fun LazyItemScope.TerminalScreenItem(
    items: List<String>,
    index: Int,
    viewModel: TerminalViewModel,
    command: MutableState<String>,
    showHistory: MutableState<Boolean>,
    favorites: State<List<String>>
) {
    // The index must be within items, or this throws before anything is drawn.
    val item = items[index]
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight lets the text area take all width left beside the icon button, so long
        // commands are cut off instead of pushing the heart out of view.
        Surface(
            onClick = {
                command.value = item
                showHistory.value = false
            },
            modifier = Modifier.weight(1f),
            color = Color.Transparent,
        ) {
            Text(
                text = item,
                fontSize = 11.sp,
                fontFamily = FontFamily.Monospace,
                maxLines = 1,
                modifier = Modifier.padding(10.dp),
                overflow = TextOverflow.Ellipsis
            )
        }
        // Exact string match against the favorites list; reading favorites.value here recomposes
        // the row whenever that list changes.
        val isFavorite = favorites.value.contains(item)
        // The click only asks the view model to toggle and does not change isFavorite itself.
        IconButton(onClick = { viewModel.toggleFavorite(item) }) {
            // A favorite shows a filled red heart; otherwise an outlined heart in the current
            // content color at 40% opacity.
            Icon(
                if (isFavorite) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                contentDescription = "Favori",
                modifier = Modifier.size(14.dp),
                tint = if (isFavorite) Color(0xFFEF4444) else LocalContentColor.current.copy(alpha = 0.4f)
            )
        }
    }
}
