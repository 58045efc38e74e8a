/*
 * Maps each preference snapshot to its stored record quality string and forwards it downstream,
 * using "native" when no quality is stored.
 */
package adb.captain.data.local

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

class SettingsManagerRecordQualityCollector(
    private val downstream: FlowCollector<String>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[SettingsManager.RECORD_QUALITY] ?: "native")
    }
}
