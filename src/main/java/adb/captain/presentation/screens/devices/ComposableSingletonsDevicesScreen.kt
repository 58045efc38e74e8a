/*
 * Holds fixed pieces of composable content that DevicesScreen hands to buttons, text fields,
 * dialogs and cards. Each piece is a top-level lambda value, so the same instance is reused on
 * every recomposition instead of a new lambda being built each time. Lambdas with a RowScope or
 * ColumnScope receiver only fit slots that supply that scope, such as button content or a card
 * body, while the plain ones fit label, icon and title slots. Most read their text through
 * stringResource, so they must run inside composition and pick up the current locale when invoked.
 */
package adb.captain.presentation.screens.devices

import adb.captain.R
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BatteryStd
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.RestartAlt
import androidx.compose.material.icons.filled.WifiTethering
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * Singleton composable lambdas used by [DevicesScreen].
 */

internal val refreshIconPlain: @Composable (() -> Unit) = { Icon(Icons.Default.Refresh, contentDescription = null) }

/**
 * Unlike refreshIconPlain, this icon gives screen readers a fixed English content description that
 * is not taken from resources and so is never translated.
 */
internal val refreshIconLabeled: @Composable (() -> Unit) = { Icon(Icons.Default.Refresh, contentDescription = "Refresh") }

internal val displayApplyTextButton: @Composable (RowScope.() -> Unit) = { Text(stringResource(R.string.display_apply)) }

/**
 * This and displaySizeApplyButton render exactly what displayApplyTextButton renders, but they are
 * separate instances, so editing one leaves the others unchanged.
 */
internal val displayDensityApplyButton: @Composable (RowScope.() -> Unit) = { Text(stringResource(R.string.display_apply)) }

internal val displaySizeApplyButton: @Composable (RowScope.() -> Unit) = { Text(stringResource(R.string.display_apply)) }

internal val displayResetOutlinedButton: @Composable (RowScope.() -> Unit) = { Text(stringResource(R.string.display_reset)) }

internal val displayDensityLabel: @Composable (() -> Unit) = { Text(stringResource(R.string.display_density_label)) }

/**
 * W and H are literal strings, untranslated, unlike the resource-backed labels around them.
 */
internal val wText: @Composable (() -> Unit) = { androidx.compose.material3.Text("W") }

internal val hText: @Composable (() -> Unit) = { androidx.compose.material3.Text("H") }

internal val batteryLevelText: @Composable (() -> Unit) = { Text(stringResource(R.string.battery_level)) }

internal val batterySetLevelText: @Composable (() -> Unit) = { Text(stringResource(R.string.battery_set_level)) }

internal val batteryResetOutlinedButton: @Composable (RowScope.() -> Unit) = { Text(stringResource(R.string.battery_reset)) }

/**
 * Same icon, spacer and text pattern as the other button contents, but with a 6dp gap where the
 * others use 8dp.
 */
internal val batterySetLevelButtonContent: @Composable (RowScope.() -> Unit) = {
    Icon(Icons.Default.BatteryStd, contentDescription = null, modifier = Modifier.size(18.dp))
    Spacer(Modifier.width(6.dp))
    Text(stringResource(R.string.battery_set_level))
}

internal val nightModeOffText: @Composable (() -> Unit) = { Text(stringResource(R.string.night_mode_off)) }

internal val nightModeOnText: @Composable (() -> Unit) = { Text(stringResource(R.string.night_mode_on)) }

internal val nightModeAutoText: @Composable (() -> Unit) = { Text(stringResource(R.string.night_mode_auto)) }

internal val appsCancelTextButton: @Composable (RowScope.() -> Unit) = { Text(stringResource(R.string.apps_cancel)) }

/**
 * The icon has no content description because the text that follows already supplies the
 * accessible label for the button.
 */
internal val deviceRebootButtonContent: @Composable (RowScope.() -> Unit) = {
    Icon(Icons.Default.RestartAlt, contentDescription = null, modifier = Modifier.size(18.dp))
    Spacer(Modifier.width(8.dp))
    Text(stringResource(R.string.device_reboot))
}

internal val captureScreenshotButtonContent: @Composable (RowScope.() -> Unit) = {
    Icon(Icons.Default.PhotoCamera, contentDescription = null, modifier = Modifier.size(18.dp))
    Spacer(Modifier.width(8.dp))
    Text(stringResource(R.string.capture_screenshot))
}

internal val rebootConfirmTitleText: @Composable (() -> Unit) = { Text(stringResource(R.string.reboot_confirm_title)) }

internal val rebootConfirmYesButton: @Composable (RowScope.() -> Unit) = { Text(stringResource(R.string.reboot_confirm_yes)) }

internal val rebootConfirmNoButton: @Composable (RowScope.() -> Unit) = { Text(stringResource(R.string.reboot_confirm_no)) }

/**
 * Builds a padded row with a leading icon tinted in the theme's primary colour, a title and
 * description column, and a trailing chevron.
 */
internal val wirelessCardContent: @Composable (ColumnScope.() -> Unit) = {
    Row(
        modifier = Modifier.padding(20.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            Icons.Default.WifiTethering,
            contentDescription = null,
            modifier = Modifier.size(28.dp),
            tint = MaterialTheme.colorScheme.primary,
        )
        Spacer(Modifier.width(16.dp))
        // weight(1f) gives the text column all width left after the fixed-size icons and spacer,
        // which pushes the chevron to the row's far end; weight is usable here because the Row
        // supplies RowScope.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                stringResource(R.string.wireless_title),
                style = MaterialTheme.typography.titleLarge,
            )
            // bodySmall style and the outline colour set the description apart from the titleLarge
            // title above it.
            Text(
                stringResource(R.string.wireless_add_desc),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.outline,
            )
        }
        Icon(Icons.Default.ChevronRight, contentDescription = null)
    }
}

/**
 * Uses the same 18dp icon and 8dp gap as captureScreenshotButtonContent, so these buttons line up
 * visually.
 */
internal val diagnosticGenerateButtonContent: @Composable (RowScope.() -> Unit) = {
    Icon(Icons.Default.Description, contentDescription = null, modifier = Modifier.size(18.dp))
    Spacer(Modifier.width(8.dp))
    Text(stringResource(R.string.diagnostic_generate))
}
