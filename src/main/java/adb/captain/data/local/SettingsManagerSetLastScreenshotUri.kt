/*
 * When invoked on mutable preferences, writes the held string under
 * SettingsManager.LAST_SCREENSHOT_URI, replacing whatever was stored there.
 */
package adb.captain.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal class SettingsManagerSetLastScreenshotUri(
    private val value: String
) {
    suspend operator fun invoke(prefs: MutablePreferences) {
        prefs[SettingsManager.LAST_SCREENSHOT_URI] = value
    }
}
