/*
 * Builds the sorted app list by running "pm list packages" through executeCommand and adding
 * PackageManager data for each package. When a lookup throws, defaults stay in place, so the
 * package still appears with a fallback label, "Unknown" version and enabled state. Command
 * failures and any other exception give an empty list.
 */
package adb.captain.data.repository

import adb.captain.domain.model.AppInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

internal suspend fun AdbRepositoryImpl.loadApps(system: Boolean?): List<AppInfo> {
    return try {
        // true lists only system packages (-s), false only third-party ones (-3), and null lists
        // all of them.
        val flag = when (system) {
            true -> "-s"
            false -> "-3"
            null -> ""
        }

        val output = executeCommand("pm list packages $flag")
        // Failure text from the command is recognised by its prefix and treated as no packages.
        if (output.startsWith("Exception") || output.startsWith("Error")) {
            return emptyList()
        }

        val pm = context.packageManager

        output.lines()
            .filter { it.isNotBlank() && it.startsWith("package:") }
            .map { line ->
                val pkg = line.substringAfter("package:").trim()

                var name: String? = null
                var version = "Unknown"
                var isSystem = false
                var isEnabled = true

                try {
                    val info = pm.getApplicationInfo(pkg, 0)
                    val label = pm.getApplicationLabel(info).toString()
                    version = pm.getPackageInfo(pkg, 0).versionName ?: "Unknown"
                    isSystem = (info.flags and ApplicationInfo.FLAG_SYSTEM) != 0

                    // The resolved label is only kept when the enabled state can be read too.
                    try {
                        val setting = pm.getApplicationEnabledSetting(pkg)
                        // Only the three disabled states count as disabled; the default and
                        // enabled states leave it true.
                        isEnabled = setting != PackageManager.COMPONENT_ENABLED_STATE_DISABLED &&
                                setting != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER &&
                                setting != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
                        name = label
                    } catch (e: Exception) {
                    }
                } catch (e: Exception) {
                    version = "Unknown"
                    isSystem = false
                }

                // The fallback label capitalises the last package segment, so com.example.app
                // gives App.
                val finalName =
                    name ?: run {
                        val raw = pkg.substringAfterLast(".")
                        raw.replaceFirstChar { it.uppercase() }
                    }

                AppInfo(
                    packageName = pkg,
                    label = finalName,
                    versionName = version,
                    isSystem = isSystem,
                    enabled = isEnabled,
                    safetyStatus = categorizePackage(pkg)
                )
            }
            .sortedBy { it.label.lowercase() }

    } catch (e: Exception) {
        // Any uncaught exception gives an empty list instead of a partial one.
        emptyList()
    }
}
