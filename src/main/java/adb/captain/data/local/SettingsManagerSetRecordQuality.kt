/*
 * When invoked, stores the held quality under RECORD_QUALITY; the quality reader falls back to
 * "native" only while this key is absent.
 */
package adb.captain.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal class SettingsManagerSetRecordQuality(private val value: String) {
    suspend operator fun invoke(prefs: MutablePreferences) {
        prefs[SettingsManager.RECORD_QUALITY] = value
    }
}
