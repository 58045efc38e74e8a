/*
 * Exposes the tutorial-seen flag as a Flow<Boolean>: each collect call collects the upstream
 * preferences afresh through a SettingsManagerTutorialSeenCollector, giving one Boolean per
 * snapshot.
 */
package adb.captain.data.local

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettingsManagerTutorialSeenFlow(
    private val upstream: Flow<Preferences>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(
            SettingsManagerTutorialSeenCollector(
                collector
            )
        )
    }
}
