/*
 * When invoked on mutable preferences, writes the held language string under
 * SettingsManager.LANGUAGE, overwriting any earlier value.
 */
package adb.captain.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal class SettingsManagerSetLanguage(
    private val lang: String
) {
    suspend operator fun invoke(prefs: MutablePreferences) {
        prefs[SettingsManager.LANGUAGE] = lang
    }
}
