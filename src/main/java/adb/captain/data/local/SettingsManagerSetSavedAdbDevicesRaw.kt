/*
 * Stores the held string under SAVED_ADB_DEVICES exactly as given; this writer neither parses nor
 * checks its contents.
 */
package adb.captain.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal class SettingsManagerSetSavedAdbDevicesRaw(
    private val value: String
) {
    suspend operator fun invoke(prefs: MutablePreferences) {
        prefs[SettingsManager.SAVED_ADB_DEVICES] = value
    }
}
