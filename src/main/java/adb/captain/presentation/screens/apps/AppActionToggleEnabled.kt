/*
 * When invoked, asks the view model to flip the stored app's enabled state by passing the negation
 * of app.enabled.
 */
package adb.captain.presentation.screens.apps

import adb.captain.domain.model.AppInfo

internal class AppActionToggleEnabled(
    private val viewModel: AppsViewModel,
    private val app: AppInfo,
) : () -> Unit {
    override fun invoke() {
        viewModel.toggleEnabled(app.packageName, !app.enabled)
    }
}
