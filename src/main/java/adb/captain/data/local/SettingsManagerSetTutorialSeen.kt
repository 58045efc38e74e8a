/*
 * Stores the held flag under TUTORIAL_SEEN; the tutorial reader treats an absent key as false
 * until this runs.
 */
package adb.captain.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal class SettingsManagerSetTutorialSeen(
    private val seen: Boolean
) {
    suspend operator fun invoke(prefs: MutablePreferences) {
        prefs[SettingsManager.TUTORIAL_SEEN] = seen
    }
}
