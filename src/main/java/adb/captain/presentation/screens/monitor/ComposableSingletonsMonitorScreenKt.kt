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

    /** lambda-1 for the text of the 'Open' button on the monitor screen */
    internal val lambda1: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.pm_open))
    }

    /** lambda-2 for the 'No processes' info message */
    internal val lambda2: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.monitor_no_processes),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.outline
        )
    }

    /** lambda-3 for the text of the 'Close' button in the dialog */
    internal val lambda3: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.pm_close))
    }

    /** lambda-4 for the text of the 'Open' button in the dialog */
    internal val lambda4: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.pm_open))
    }

    /** lambda-5 for the title of the dialog */
    internal val lambda5: @Composable () -> Unit = {
        Text(stringResource(R.string.pm_title))
    }

    /** lambda-6 for the placeholder of the search text field */
    internal val lambda6: @Composable () -> Unit = {
        Text(stringResource(R.string.pm_search))
    }

    /** lambda-7 for the text of the 'Stop' button in a process row */
    internal val lambda7: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.pm_stop),
            style = MaterialTheme.typography.labelSmall
        )
    }
}
