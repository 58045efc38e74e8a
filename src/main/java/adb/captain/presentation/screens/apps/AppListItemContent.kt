package adb.captain.presentation.screens.apps

import adb.captain.domain.model.AppInfo
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

/**
 * Содержимое одного элемента списка приложений внутри items в AppsScreen.kt.
 */
internal class AppListItemContent(
    private val items: List<AppInfo>,
    private val viewModel: AppsViewModel,
    private val uiStateDelegate: State<AppsUiState>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must be in range for the same items list given to the LazyColumn, otherwise this
        // throws.
        val item = items[index]
        // Reading uiStateDelegate.value here makes this item recompose whenever any part of the
        // screen state changes, not only its own fields.
        val isExporting = uiStateDelegate.value.isExporting
        // Selection is matched by packageName, so entries sharing a package name show the same
        // selection state.
        val isSelected = uiStateDelegate.value.selected.contains(item.packageName)
        // Колбэки запоминаются, пока не сменятся viewModel или элемент
        val onTap: () -> Unit = remember(viewModel, item) { AppAction1(viewModel, item) }
        val onLongPress: () -> Unit = remember(viewModel, item) { AppAction2(viewModel, item) }
        val onExport: () -> Unit = remember(viewModel, item) { AppAction3(viewModel, item) }
        val onLaunch: () -> Unit = remember(viewModel, item) { AppAction4(viewModel, item) }
        val onClearData: () -> Unit = remember(viewModel, item) { AppAction5(viewModel, item) }
        val onUninstall: () -> Unit = remember(viewModel, item) { AppAction6(viewModel, item) }
        val onSendTo: () -> Unit = remember(viewModel, item) { AppAction7(viewModel, item) }
        AppItem(
            application = item,
            isExporting = isExporting,
            isSelected = isSelected,
            onTap = onTap,
            onLongPress = onLongPress,
            onExport = onExport,
            onLaunch = onLaunch,
            onClearData = onClearData,
            onUninstall = onUninstall,
            onSendTo = onSendTo
        )
    }
}
