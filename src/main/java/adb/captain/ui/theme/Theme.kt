/*
 * Builds the app's single theme: a fixed dark color scheme, plus the default typography with the
 * Inter family put into five text styles. ADBCaptainTheme hands both to MaterialTheme around
 * whatever content it wraps.
 */
package adb.captain.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Only a dark scheme is defined and ADBCaptainTheme applies it unconditionally, so the app looks
 * the same whatever the system's light or dark setting; roles not listed keep darkColorScheme's
 * defaults.
 */
private val Colors = darkColorScheme(
    primary = Color(0xFFD17A3F),
    onPrimary = Color(0xFF000000),
    primaryContainer = Color(0xFF9C5424),
    onPrimaryContainer = Color(0xFFFFFFFF),
    secondary = Color(0xFF80CBC4),
    onSecondary = Color(0xFF000000),
    secondaryContainer = Color(0xFF00796B),
    onSecondaryContainer = Color(0xFFFFFFFF),
    background = Color(0xFF0F1B2D),
    onBackground = Color(0xFFFFFFFF),
    surface = Color(0xFF0F1B2D),
    onSurface = Color(0xFFFFFFFF),
    surfaceVariant = Color(0xFF1A2A40),
    onSurfaceVariant = Color(0xFFCFD8E3),
    surfaceContainer = Color(0xFF1A2A40),
)

private val AppTypography = Typography().run {
    // copy keeps every other style of the default Typography, so the display, headline,
    // titleSmall, bodySmall and smaller label styles keep the default font family.
    copy(
        bodyLarge = bodyLarge.copy(fontFamily = Inter),
        bodyMedium = bodyMedium.copy(fontFamily = Inter),
        titleLarge = titleLarge.copy(fontFamily = Inter),
        titleMedium = titleMedium.copy(fontFamily = Inter),
        labelLarge = labelLarge.copy(fontFamily = Inter),
    )
}

@Composable
fun ADBCaptainTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = Colors, typography = AppTypography, content = content)
}
