/*
 * When invoked on mutable preferences, stores the held flag under SettingsManager.RECORD_MAX_FPS,
 * overwriting the previous flag.
 */
package adb.captain.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal class SettingsManagerSetRecordMaxFps(private val value: Boolean) {
    suspend operator fun invoke(prefs: MutablePreferences) {
        prefs[SettingsManager.RECORD_MAX_FPS] = value
    }
}
