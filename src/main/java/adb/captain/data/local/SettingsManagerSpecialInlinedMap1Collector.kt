package adb.captain.data.local

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

class SettingsManagerSpecialInlinedMap1Collector(
    private val thisUnsafeFlow: FlowCollector<Boolean>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key reads as false, so the tutorial counts as unseen until stored.
        val returnedValue = value[SettingsManager.TUTORIAL_SEEN] ?: false
        thisUnsafeFlow.emit(returnedValue)
    }
}
