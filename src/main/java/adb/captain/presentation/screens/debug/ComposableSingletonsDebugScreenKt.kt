/*
 * Holds the fixed pieces of the debug screen's interface as composable lambdas stored in a
 * singleton object, so each lambda is created once when the object is first used and the same
 * instance is returned on every read. Each piece draws a string-resource text, an icon, or a short
 * icon-and-label row, and none takes parameters or keeps state. The top bar hands the title lambda
 * straight to its title slot.
 */
package adb.captain.presentation.screens.debug

import adb.captain.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.BugReport
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsDebugScreenKt {
    val debugTitle: @Composable () -> Unit = {
        Text(stringResource(R.string.debug_title))
    }

    /**
     * TopAppBar is experimental in Material 3, so the opt-in is required to call it, and its
     * container colour is set to the theme's surface colour.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    val topAppBar: @Composable () -> Unit = {
        TopAppBar(
            title = debugTitle,
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = MaterialTheme.colorScheme.surface,
            ),
        )
    }

    /**
     * A null contentDescription means accessibility services announce no label for this icon.
     */
    val bugReportIcon: @Composable () -> Unit = {
        Icon(Icons.Default.BugReport, contentDescription = null)
    }

    val notesText: @Composable () -> Unit = {
        Text(stringResource(R.string.debug_notes))
    }

    /**
     * The RowScope receiver lets these lambdas fill a slot that lays its children out in a row,
     * and the 4 dp spacer separates the icon from its label.
     */
    val addButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Add, contentDescription = null)
        Spacer(Modifier.width(4.dp))
        Text(stringResource(R.string.debug_macros_add))
    }

    val packageHintText: @Composable () -> Unit = {
        Text(stringResource(R.string.debug_package_hint))
    }

    /**
     * Shows the same string as addButtonContent, but without the icon.
     */
    val addButtonText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.debug_macros_add))
    }

    /**
     * Uses the platform's own cancel string rather than an app resource.
     */
    val cancelButtonText: @Composable RowScope.() -> Unit = {
        Text(stringResource(android.R.string.cancel))
    }

    val macrosTitle: @Composable () -> Unit = {
        Text(stringResource(R.string.debug_macros_title))
    }

    val macrosNameText: @Composable () -> Unit = {
        Text(stringResource(R.string.debug_macros_name))
    }

    val macrosCommandsText: @Composable () -> Unit = {
        Text(stringResource(R.string.debug_macros_commands))
    }

    val runButtonText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.debug_macros_run))
    }

    val deleteIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Delete, contentDescription = null)
    }

    val sessionStopText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.debug_session_stop))
    }

    /**
     * Follows the addButtonContent pattern, but with a wider 6 dp gap between the play icon and
     * its label.
     */
    val sessionStartContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.PlayArrow, contentDescription = null)
        Spacer(Modifier.width(6.dp))
        Text(stringResource(R.string.debug_session_start))
    }
}
