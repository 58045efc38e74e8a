/*
 * Exposes record quality as a Flow<String>: each collect call collects the upstream preferences
 * afresh through a SettingsManagerRecordQualityCollector, giving one string per snapshot.
 */
package adb.captain.data.local

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettingsManagerRecordQualityFlow(
    private val upstream: Flow<Preferences>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(
            SettingsManagerRecordQualityCollector(
                collector
            )
        )
    }
}
