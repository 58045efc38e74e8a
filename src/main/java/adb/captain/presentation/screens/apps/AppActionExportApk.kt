/*
 * When invoked, asks the view model to export the stored app's APK by package name.
 */
package adb.captain.presentation.screens.apps

import adb.captain.domain.model.AppInfo

internal class AppActionExportApk(
    private val viewModel: AppsViewModel,
    private val app: AppInfo,
) : () -> Unit {
    override fun invoke() {
        viewModel.exportApk(app.packageName)
    }
}
