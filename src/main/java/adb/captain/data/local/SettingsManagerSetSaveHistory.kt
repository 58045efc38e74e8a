/*
 * When invoked on mutable preferences, stores the held flag under SettingsManager.SAVE_HISTORY,
 * replacing any earlier setting.
 */
package adb.captain.data.local

import androidx.datastore.preferences.core.MutablePreferences

/**
 * setSaveHistory
 *
 */
internal class SettingsManagerSetSaveHistory(
    private val enabled: Boolean
) {
    suspend operator fun invoke(prefs: MutablePreferences) {
        prefs[SettingsManager.SAVE_HISTORY] = enabled
    }
}
