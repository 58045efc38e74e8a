/*
 * Maps each preference snapshot to its tutorial-seen flag and forwards it downstream, emitting
 * false when the key is absent.
 */
package adb.captain.data.local

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

class SettingsManagerTutorialSeenCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[SettingsManager.TUTORIAL_SEEN] ?: false)
    }
}
