package adb.captain.ui.theme

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ContainedLoadingIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.LoadingIndicator
import androidx.compose.material3.LoadingIndicatorDefaults
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Single decision for every busy / loading / progress state in the app.
 *
 * [indicator] – the small shape-morphing “char” for inline and glyph-sized
 *               progress (buttons, rows, chips, toasts, list items…).
 * [contained] – that same char in a soft frosted coin, for dead-center
 *               waits that fill the screen or a card (page loading, etc.).
 * [bar]       – a linear progress line with rounded stroke caps and no
 *               stop indicator, for real multi-step work.
 */
object ExpressiveProgress {

  @Composable
  fun indicator(size: Dp = 18.dp, color: Color = LoadingIndicatorDefaults.indicatorColor, modifier: Modifier = Modifier) {
    LoadingIndicator(modifier = modifier.size(size), color = color)
  }

  @Composable
  fun contained(size: Dp = 72.dp, modifier: Modifier = Modifier) {
    ContainedLoadingIndicator(modifier = modifier.size(size))
  }

  @Composable
  fun centeredContained(size: Dp = 72.dp) {
    // Fills whatever space the parent allows, so the coin centres in the whole screen or card.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
      ContainedLoadingIndicator(
        modifier = Modifier.size(size),
      )
    }
  }

  @Composable
  fun bar(progress: Float, modifier: Modifier = Modifier, color: Color = ProgressIndicatorDefaults.linearColor) {
    // drawStopIndicator is an empty lambda, so no end-of-track dot is drawn; gapSize keeps 4.dp
    // between the filled part and the track.
    LinearProgressIndicator(
      progress = { progress },
      modifier = modifier,
      color = color,
      strokeCap = StrokeCap.Round,
      gapSize = 4.dp,
      drawStopIndicator = {},
    )
  }

  @Composable
  fun indeterminateBar(modifier: Modifier = Modifier) {
    // Default styling and no progress value, for work of unknown length.
    LinearProgressIndicator(modifier = modifier)
  }
}
