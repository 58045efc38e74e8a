package adb.captain.data.local

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

class SettingsManagerSpecialInlinedMap10Collector(
    private val thisUnsafeFlow: FlowCollector<String>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key falls back to "native", so callers never receive null here.
        val returnedValue = value[SettingsManager.RECORD_QUALITY] ?: "native"
        thisUnsafeFlow.emit(returnedValue)
    }
}
