/*
 * Holds fixed Compose fragments for the wireless ADB screen: titles, field labels, icons and
 * button bodies, stored as lambda values on one object. Each property is created once when the
 * object initializes, so every read returns the same lambda instance. Text comes from string
 * resources when the lambda composes, so it follows the current locale. Button bodies are RowScope
 * extensions, so they can only run where a RowScope receiver exists. No state is shared and no
 * call order is needed.
 */
package adb.captain.presentation.screens.wireless

import adb.captain.R
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.BookmarkAdd
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Link
import androidx.compose.material.icons.filled.LinkOff
import androidx.compose.material.icons.filled.Pin
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

// Extracted Composable lambdas to singleton instances.
internal object WirelessAdbScreenSingletons {
    val wirelessTitle: @Composable () -> Unit = {
        Text(stringResource(R.string.wireless_title))
    }

    /**
     * The string is the icon's content description, which screen readers announce because this
     * icon carries no visible text.
     */
    val backIcon: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            stringResource(R.string.wireless_back)
        )
    }

    val hostLabel: @Composable () -> Unit = {
        Text(stringResource(R.string.wireless_host))
    }

    val portLabel: @Composable () -> Unit = {
        Text(stringResource(R.string.wireless_port))
    }

    /**
     * Layout shared by the disconnect, save, pair and run bodies: an 18dp icon, a 6dp gap, then
     * the label. The icon's description is null because the text beside it already names the
     * action.
     */
    val connectButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            Icons.Default.Link,
            null,
            Modifier.size(18.dp)
        )
        Spacer(Modifier.width(6.dp))
        Text(stringResource(R.string.wireless_connect))
    }

    val disconnectButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            Icons.Default.LinkOff,
            null,
            Modifier.size(18.dp)
        )
        Spacer(Modifier.width(6.dp))
        Text(stringResource(R.string.wireless_disconnect))
    }

    val saveButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            Icons.Default.BookmarkAdd,
            null,
            Modifier.size(18.dp)
        )
        Spacer(Modifier.width(6.dp))
        Text(stringResource(R.string.wireless_save))
    }

    /**
     * Renders the same string as hostLabel but is a separate instance; portFieldLabel mirrors
     * portLabel the same way.
     */
    val hostFieldLabel: @Composable () -> Unit = {
        Text(stringResource(R.string.wireless_host))
    }

    val portFieldLabel: @Composable () -> Unit = {
        Text(stringResource(R.string.wireless_port))
    }

    val pairingCodeLabel: @Composable () -> Unit = {
        Text(stringResource(R.string.wireless_pairing_code))
    }

    val pairButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            Icons.Default.Pin,
            null,
            Modifier.size(18.dp)
        )
        Spacer(Modifier.width(6.dp))
        Text(stringResource(R.string.wireless_pair))
    }

    /**
     * Text-only counterpart of connectButtonContent, with no icon or spacer.
     */
    val connectTextButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.wireless_connect))
    }

    /**
     * Unlike the button icons, this one gets a description because no text labels it.
     */
    val deleteIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Delete,
            stringResource(R.string.wireless_delete)
        )
    }

    val shellCommandLabel: @Composable () -> Unit = {
        Text(stringResource(R.string.wireless_shell_command))
    }

    val shellRunButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            Icons.Default.PlayArrow,
            null,
            Modifier.size(18.dp)
        )
        Spacer(Modifier.width(6.dp))
        Text(stringResource(R.string.wireless_shell_run))
    }

    /**
     * Composes nothing.
     */
    val emptyPlaceholder: @Composable () -> Unit = {}
}
