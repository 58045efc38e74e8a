package adb.captain.presentation.screens.monitor

import adb.captain.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * A collection of singleton instances of lambdas used in the MonitorScreen Composables.
 */
internal object ComposableSingletonsMonitorScreenKt {

    /** The text of the 'Open' button on the monitor screen */
    internal val openButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.pm_open))
    }

    /** The 'No processes' info message */
    internal val noProcessesText: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.monitor_no_processes),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.outline
        )
    }

    /** The text of the 'Close' button in the dialog */
    internal val closeButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.pm_close))
    }

    /** The text of the 'Open' button in the dialog */
    internal val dialogOpenButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.pm_open))
    }

    /** The title of the dialog */
    internal val dialogTitle: @Composable () -> Unit = {
        Text(stringResource(R.string.pm_title))
    }

    /** The placeholder of the search text field */
    internal val searchPlaceholderText: @Composable () -> Unit = {
        Text(stringResource(R.string.pm_search))
    }

    /** The text of the 'Stop' button in a process row */
    internal val stopButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.pm_stop),
            style = MaterialTheme.typography.labelSmall
        )
    }
}
