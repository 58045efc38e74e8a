/*
 * Supplies the icons and text labels that the apps screen's Material 3 slots need, as ready-made
 * composable lambdas. Because they live in an object, each lambda is created once on first access,
 * and every composition is handed the same reference instead of a new lambda on each
 * recomposition. Strings are still looked up with stringResource inside each lambda body, so the
 * text follows the current configuration whenever the slot is composed. Plain lambdas fit
 * placeholder, icon and menu item slots, while the RowScope receivers fit button content slots.
 */
package adb.captain.presentation.screens.apps

import adb.captain.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.SelectAll
import androidx.compose.material.icons.filled.Send
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * Cached composable slot lambdas for AppsScreen.
 */
internal object AppsScreenSingletons {
    val searchPlaceholder: @Composable () -> Unit = { Text(stringResource(R.string.apps_search_placeholder)) }
    /**
     * A null content description marks the search icon as decorative to accessibility services.
     */
    val searchIcon: @Composable () -> Unit = { Icon(Icons.Default.Search, null) }
    val selectAllIcon: @Composable () -> Unit = { Icon(Icons.Default.SelectAll, stringResource(R.string.apps_select_all)) }
    /**
     * Uses the intent title string as the icon's description, the same text that intentTitleText
     * shows.
     */
    val sendIcon: @Composable () -> Unit = { Icon(Icons.Default.Send, stringResource(R.string.intent_title)) }
    val exportListIcon: @Composable () -> Unit = { Icon(Icons.Default.Share, stringResource(R.string.apps_export_list)) }
    val exportCsv: @Composable () -> Unit = { Text(stringResource(R.string.apps_export_csv)) }
    val exportJson: @Composable () -> Unit = { Text(stringResource(R.string.apps_export_json)) }
    val filterAll: @Composable () -> Unit = { Text(stringResource(R.string.apps_filter_all)) }
    val filterUser: @Composable () -> Unit = { Text(stringResource(R.string.apps_filter_user)) }
    val filterSystem: @Composable () -> Unit = { Text(stringResource(R.string.apps_filter_system)) }
    val filterEnabledAll: @Composable () -> Unit = { Text(stringResource(R.string.apps_filter_enabled_all)) }
    val filterEnabled: @Composable () -> Unit = { Text(stringResource(R.string.apps_filter_enabled)) }
    val filterDisabled: @Composable () -> Unit = { Text(stringResource(R.string.apps_filter_disabled)) }
    /**
     * The RowScope receiver lets this be passed straight in as the content block of a TextButton.
     */
    val cancelTextButton: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.apps_cancel)) }
    val moreVertIcon: @Composable () -> Unit = { Icon(Icons.Default.MoreVert, stringResource(R.string.apps_more)) }
    val details: @Composable () -> Unit = { Text(stringResource(R.string.apps_details)) }
    val forceStop: @Composable () -> Unit = { Text(stringResource(R.string.apps_force_stop)) }
    val clearData: @Composable () -> Unit = { Text(stringResource(R.string.apps_clear_data)) }
    val delete: @Composable () -> Unit = { Text(stringResource(R.string.apps_delete)) }
    /**
     * Lays out an 18 dp play icon, a 4 dp gap and then the label inside the button's row. The icon
     * has no description because the text beside it already names the action.
     */
    val runButton: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.PlayArrow, null, Modifier.size(18.dp))
        Spacer(Modifier.width(4.dp))
        Text(stringResource(R.string.apps_run))
    }
    val exportApk: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.apps_export_apk)) }
    val closeTextButton: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.apps_close)) }
    /**
     * The four app-op buttons below share this RowScope shape, so each can be dropped into a
     * button content slot.
     */
    val allowTextButton: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.appop_allow)) }
    val denyTextButton: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.appop_deny)) }
    val ignoreBackgroundTextButton: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.appop_ignore_background)) }
    val resetTextButton: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.appop_reset)) }
    val intentTitleText: @Composable () -> Unit = { Text(stringResource(R.string.intent_title)) }
    val intentRunButton: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.intent_run)) }
    /**
     * Shows the same cancel string as cancelTextButton, but through a separate lambda reference.
     */
    val intentCancelTextButton: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.apps_cancel)) }
}
