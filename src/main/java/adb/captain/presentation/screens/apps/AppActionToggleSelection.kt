/*
 * When invoked, asks the view model to toggle whether the stored app's package name is selected.
 */
package adb.captain.presentation.screens.apps

import adb.captain.domain.model.AppInfo

internal class AppActionToggleSelection(
    private val viewModel: AppsViewModel,
    private val app: AppInfo,
) : () -> Unit {
    override fun invoke() {
        viewModel.toggleSelection(app.packageName)
    }
}
