package adb.captain.presentation.screens.apps

import adb.captain.domain.model.AppInfo
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

/**
 * The content of one app list item, inside items in AppsScreen.kt.
 */
internal class AppListItemContent(
    private val items: List<AppInfo>,
    private val viewModel: AppsViewModel,
    private val uiState: State<AppsUiState>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must be in range for the same items list given to the LazyColumn, otherwise this
        // throws.
        val item = items[index]
        // Reading uiState.value here makes this item recompose whenever any part of the
        // screen state changes, not only its own fields.
        val isExporting = uiState.value.isExporting
        // Selection is matched by packageName, so entries sharing a package name show the same
        // selection state.
        val isSelected = uiState.value.selected.contains(item.packageName)
        // The callbacks are remembered until the viewModel or the item changes
        val onDetails: () -> Unit = remember(viewModel, item) { AppActionLoadDetails(viewModel, item) }
        val onToggleSelection: () -> Unit = remember(viewModel, item) { AppActionToggleSelection(viewModel, item) }
        val onExportApk: () -> Unit = remember(viewModel, item) { AppActionExportApk(viewModel, item) }
        val onForceStop: () -> Unit = remember(viewModel, item) { AppActionForceStop(viewModel, item) }
        val onClearData: () -> Unit = remember(viewModel, item) { AppActionClearData(viewModel, item) }
        val onUninstall: () -> Unit = remember(viewModel, item) { AppActionUninstall(viewModel, item) }
        val onToggleEnabled: () -> Unit = remember(viewModel, item) { AppActionToggleEnabled(viewModel, item) }
        AppItem(
            application = item,
            isExporting = isExporting,
            isSelected = isSelected,
            onDetails = onDetails,
            onToggleSelection = onToggleSelection,
            onExportApk = onExportApk,
            onForceStop = onForceStop,
            onClearData = onClearData,
            onUninstall = onUninstall,
            onToggleEnabled = onToggleEnabled
        )
    }
}
