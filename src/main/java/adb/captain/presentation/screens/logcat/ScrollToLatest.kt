/*
 * Animates the list to the last index of the visible logs, so ten entries scroll to index 9.
 */
package adb.captain.presentation.screens.logcat

import adb.captain.domain.model.LogEntry
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State

internal suspend fun scrollToLatest(
    listState: LazyListState,
    visibleLogs: State<List<LogEntry>>,
) {
    listState.animateScrollToItem(visibleLogs.value.size - 1)
}
