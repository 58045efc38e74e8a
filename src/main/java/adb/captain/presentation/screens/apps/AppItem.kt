/*
 * Stateless row for one app, apart from two local flags: whether the menu is open and whether the
 * clear-data confirmation is showing. Tapping the row opens the details and a long press toggles
 * selection. Selected rows use the secondaryContainer color. The overline shows a safety label
 * when the status is known and a red badge when the app is disabled. Every menu item closes the
 * menu before running its action. Clear data first asks for confirmation, and APK export is greyed
 * out while an export is running.
 */
package adb.captain.presentation.screens.apps

import adb.captain.R
import adb.captain.domain.model.AppInfo
import adb.captain.domain.model.BloatwareStatus
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/** One row of the app list: tap for details, long press to select, the menu for the actions. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun AppItem(
    application: AppInfo,
    isExporting: Boolean,
    isSelected: Boolean,
    onDetails: () -> Unit,
    onToggleSelection: () -> Unit,
    onExportApk: () -> Unit,
    onForceStop: () -> Unit,
    onClearData: () -> Unit,
    onUninstall: () -> Unit,
    onToggleEnabled: () -> Unit,
) {
    // Both flags are plain remember state, so they belong to this row's place in the composition.
    var menu by remember { mutableStateOf(false) }
    var confirmClear by remember { mutableStateOf(false) }
    ListItem(
        modifier = Modifier.combinedClickable(onClick = onDetails, onLongClick = onToggleSelection),
        colors = ListItemDefaults.colors(
            containerColor = if (isSelected) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.surface,
        ),
        headlineContent = { Text(application.label) },
        supportingContent = {
            Text(application.packageName + "  " + stringResource(R.string.apps_version, application.versionName))
        },
        overlineContent = {
            Row {
                // UNKNOWN maps to null, so no safety label is drawn for it.
                safetyText(application.safetyStatus)?.let { Text(stringResource(it)) }
                // The spacer is added only with the badge, so a row without a safety label still
                // starts with the badge and no gap.
                if (!application.enabled) {
                    Spacer(Modifier.width(8.dp))
                    Text(stringResource(R.string.apps_badge_disabled), color = MaterialTheme.colorScheme.error)
                }
            }
        },
        trailingContent = {
            Box {
                IconButton(onClick = { menu = true }) { AppsScreenSingletons.moreVertIcon() }
                DropdownMenu(expanded = menu, onDismissRequest = { menu = false }) {
                    // Local wrapper that clears menu before calling the action. The dropdown
                    // therefore always closes, even when the action opens a dialog.
                    @Composable
                    fun Item(text: @Composable () -> Unit, enabled: Boolean = true, action: () -> Unit) =
                        DropdownMenuItem(text = text, enabled = enabled, onClick = { menu = false; action() })
                    Item(AppsScreenSingletons.details, action = onDetails)
                    Item(AppsScreenSingletons.forceStop, action = onForceStop)
                    // Clear data does not call onClearData here. It only raises confirmClear, and
                    // the dialog below makes the call.
                    Item(AppsScreenSingletons.clearData) { confirmClear = true }
                    // The label follows the current enabled flag. Which way the toggle goes is
                    // decided by onToggleEnabled's caller.
                    Item({ Text(stringResource(if (application.enabled) R.string.apps_disable else R.string.apps_enable)) }, action = onToggleEnabled)
                    // Disabled while isExporting, so a second export cannot replace the file still
                    // waiting for the picker.
                    Item({ Text(stringResource(R.string.apps_export_apk)) }, enabled = !isExporting, action = onExportApk)
                    Item(AppsScreenSingletons.delete, action = onUninstall)
                }
            }
        },
    )
    // Confirm closes the dialog and then clears the data. Dismiss and cancel only close it.
    if (confirmClear) {
        AlertDialog(
            onDismissRequest = { confirmClear = false },
            title = { Text(application.label) },
            confirmButton = {
                TextButton(onClick = { confirmClear = false; onClearData() }) { Text(stringResource(R.string.apps_clear_data)) }
            },
            dismissButton = { TextButton(onClick = { confirmClear = false }, content = AppsScreenSingletons.cancelTextButton) },
        )
    }
}

/**
 * Used as an expression, so this when must cover every BloatwareStatus. A new status will not
 * compile until it is mapped here.
 */
private fun safetyText(status: BloatwareStatus) = when (status) {
    BloatwareStatus.SAFE_TO_DELETE -> R.string.apps_safe_to_delete
    BloatwareStatus.NOT_SAFE_TO_DELETE -> R.string.apps_not_safe_to_delete
    BloatwareStatus.DELETE_IF_NEEDED -> R.string.apps_delete_if_needed
    BloatwareStatus.UNKNOWN -> null
}
