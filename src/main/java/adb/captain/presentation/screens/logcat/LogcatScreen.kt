/*
 * Renders a live log viewer made of a search field, a scrollable row of PID, buffer and level
 * filter chips, and a lazy list of log entries, plus a column of floating buttons for following
 * the foreground app, sharing, saving, jumping to the newest entry, clearing and pausing the
 * stream. All filtering and state live in LogcatViewModel. The screen reads its uiState and
 * visibleLogs flows and sends every user action back through its methods. Saving goes through a
 * system create-document picker whose result callback writes the exported text, while sharing
 * exports markdown directly. Auto-scroll follows the tail only while the list already sits at its
 * end. LevelChip, BufferChip and LogItem are small stateless pieces, and logLevelColor supplies
 * the per-level color used by both chips and rows.
 */
package adb.captain.presentation.screens.logcat

import adb.captain.domain.model.LogEntry
import adb.captain.domain.model.LogLevel
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material.icons.filled.Save
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/**
 * Screen entry point. The view model defaults to the Hilt-provided instance, so callers normally
 * pass nothing.
 */
@OptIn(ExperimentalFoundationApi::class)
@androidx.compose.runtime.Composable
    fun LogcatScreen(
        viewModel: LogcatViewModel = androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel()
    ) {
        // uiState carries the query, filters, pause flag and follow flag, and the screen
        // recomposes whenever that flow emits.
        val uiState by viewModel.uiState.collectAsState()
        // The State object itself is kept so it can be handed to scrollToLatest, while
        // filteredLogs below reads its current value by delegation; both see the same list.
        val visibleLogs = viewModel.visibleLogs.collectAsState()
        val filteredLogs by visibleLogs
        // One LazyListState is shared by the list, the at-bottom check, the auto-scroll effect and
        // the jump button; it survives recomposition.
        val listState = androidx.compose.foundation.lazy.rememberLazyListState()

        // Clipboard and context are read here during composition and passed down, because the save
        // callback and the coroutines launched below cannot read composition locals themselves.
        val clipboardManager = androidx.compose.ui.platform.LocalClipboard.current
        val context = androidx.compose.ui.platform.LocalContext.current
        val snackbarHostState = remember { androidx.compose.material3.SnackbarHostState() }
        val scope = androidx.compose.runtime.rememberCoroutineScope()
        // Strings are resolved during composition so the non-composable callbacks and coroutines
        // below can use them as plain values.
        val copiedMsg = androidx.compose.ui.res.stringResource(adb.captain.R.string.logcat_copied)
        val saveLabel = androidx.compose.ui.res.stringResource(adb.captain.R.string.logcat_save)
        val followLabel = androidx.compose.ui.res.stringResource(adb.captain.R.string.logcat_follow)
        val savedMsg = androidx.compose.ui.res.stringResource(adb.captain.R.string.logcat_saved)
        val saveFailedMsg = androidx.compose.ui.res.stringResource(adb.captain.R.string.logcat_save_failed)
        val saveEmptyMsg = androidx.compose.ui.res.stringResource(adb.captain.R.string.logcat_save_empty)
        val shareLabel = androidx.compose.ui.res.stringResource(adb.captain.R.string.logcat_share)
        val sharedMsg = androidx.compose.ui.res.stringResource(adb.captain.R.string.logcat_shared)

        // SAF launcher — asks the user where to save, then writes the exported text there.
        val saveLauncher = androidx.activity.compose.rememberLauncherForActivityResult(
            androidx.activity.result.contract.ActivityResultContracts.CreateDocument("text/plain")
        ) { uri ->
            uri ?: return@rememberLauncherForActivityResult
            // This is re-checked when the result arrives, not only when the picker opened, because
            // the list can be cleared or filtered to nothing while the picker is showing. A null
            // uri above means the user cancelled, so nothing is written.
            if (filteredLogs.isEmpty()) {
                scope.launch { showNothingToSaveMessage(snackbarHostState, saveEmptyMsg) }
                return@rememberLauncherForActivityResult
            }
            // The export is taken synchronously before the coroutine starts, so the file holds the
            // text as of the moment the user confirmed the location, not entries that arrive
            // later.
            val content = viewModel.exportText()
            scope.launch {
                saveLogcatAndNotify(snackbarHostState, savedMsg, saveFailedMsg, context, uri, content)
            }
        }

        // Shares the visible logs as a markdown file.
        fun requestShare() {
            // This is the same empty guard as saving, and it reuses the nothing-to-save message.
            if (filteredLogs.isEmpty()) {
                scope.launch { showNothingToSaveMessage(snackbarHostState, saveEmptyMsg) }
            } else {
                // Locale.US keeps the digits ASCII whatever the device locale, giving names shaped
                // like logcat_ followed by year, month, day, an underscore, then hours, minutes
                // and seconds. Two shares within the same second get the same name.
                val ts = java.text.SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.US).format(java.util.Date())
                adb.captain.presentation.components.shareFile(
                    context,
                    viewModel.exportMarkdown(),
                    "logcat_$ts.md",
                    "text/markdown"
                )
                // The confirmation snackbar is launched right after shareFile returns.
                scope.launch { snackbarHostState.showSnackbar(sharedMsg) }
            }
        }

        // Smart auto-scroll: only follow the tail when we're already at the bottom.
        // If the user has scrolled up, we stay put and a FAB offers a jump back to the bottom.
        val isAtBottom by androidx.compose.runtime.remember {
            // derivedStateOf only notifies readers when the boolean flips, so scrolling within the
            // list does not recompose the screen on every frame. An empty or fully visible list
            // cannot scroll forward, so it counts as at the bottom and the jump button stays
            // hidden.
            androidx.compose.runtime.derivedStateOf { !listState.canScrollForward }
        }
        // Saving takes two steps. This opens the picker with a suggested .txt name built like the
        // share name, and the writing happens later in saveLauncher's callback.
        fun requestSave() {
            if (filteredLogs.isEmpty()) {
                scope.launch { showNothingToSaveMessage(snackbarHostState, saveEmptyMsg) }
            } else {
                val name = "logcat_" + java.text.SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.US)
                    .format(java.util.Date()) + ".txt"
                saveLauncher.launch(name)
            }
        }

        // The effect restarts whenever the entry count changes or the at-bottom flag flips. New
        // entries therefore keep the view pinned, and scrolling back down to the end also re-snaps
        // to the last item.
        androidx.compose.runtime.LaunchedEffect(filteredLogs.size, isAtBottom) {
            if (isAtBottom && filteredLogs.isNotEmpty()) {
                // It scrolls to index size - 1, for example item 149 of 150; the isNotEmpty check
                // above keeps the index from becoming -1.
                listState.animateScrollToItem(filteredLogs.size - 1)
            }
        }

        // The snackbar host uses the shared snackbarHostState that save, share and empty-list
        // feedback all post to.
        androidx.compose.material3.Scaffold(
            modifier = Modifier.fillMaxSize(),
            snackbarHost = { androidx.compose.material3.SnackbarHost(snackbarHostState) },
            floatingActionButton = {
                androidx.compose.foundation.layout.Column(
                    horizontalAlignment = androidx.compose.ui.Alignment.End
                ) {
                    // Follow foreground app (emphasized when on).
                    androidx.compose.material3.SmallFloatingActionButton(
                        onClick = { viewModel.toggleFollowForeground() },
                        shape = adb.captain.ui.theme.ExpressiveShape.circle(),
                        containerColor = if (uiState.followForeground)
                            androidx.compose.material3.MaterialTheme.colorScheme.primary
                        else androidx.compose.material3.MaterialTheme.colorScheme.secondaryContainer
                    ) {
                        androidx.compose.material3.Icon(
                            androidx.compose.material.icons.Icons.Default.MyLocation, followLabel
                        )
                    }
                    androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.height(8.dp))
                    // Share markdown
                    androidx.compose.material3.SmallFloatingActionButton(
                        onClick = { requestShare() },
                        shape = adb.captain.ui.theme.ExpressiveShape.circle(),
                        containerColor = androidx.compose.material3.MaterialTheme.colorScheme.secondaryContainer
                    ) {
                        androidx.compose.material3.Icon(
                            androidx.compose.material.icons.Icons.Default.Share, shareLabel
                        )
                    }
                    androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.height(8.dp))
                    // Save via SAF
                    androidx.compose.material3.SmallFloatingActionButton(
                        onClick = { requestSave() },
                        shape = adb.captain.ui.theme.ExpressiveShape.circle(),
                        containerColor = androidx.compose.material3.MaterialTheme.colorScheme.tertiaryContainer
                    ) {
                        androidx.compose.material3.Icon(
                            androidx.compose.material.icons.Icons.Default.Save, saveLabel
                        )
                    }
                    androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.height(12.dp))
                    // "Scroll to bottom" jump-to-live, shown only when scrolled up.
                    if (!isAtBottom) {
                        // This button is only composed while the user is away from the end. Its
                        // trailing spacer sits inside the same branch, so the gap disappears with
                        // it.
                        androidx.compose.material3.SmallFloatingActionButton(
                            onClick = {
                                if (filteredLogs.isNotEmpty()) {
                                    // Passes the State rather than the current list, so the scroll
                                    // helper can read whatever value the State holds when it runs.
                                    scope.launch { scrollToLatest(listState, visibleLogs) }
                                }
                            },
                            containerColor = androidx.compose.material3.MaterialTheme.colorScheme.tertiaryContainer,
                            content = LogcatScreenLambdas.jumpToBottomIcon
                        )
                        androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.height(12.dp))
                    }
                    // Clear
                    androidx.compose.material3.SmallFloatingActionButton(
                        onClick = { viewModel.clearLogs() },
                        shape = adb.captain.ui.theme.ExpressiveShape.circle(),
                        containerColor = androidx.compose.material3.MaterialTheme.colorScheme.secondaryContainer,
                        content = LogcatScreenLambdas.clearIcon
                    )
                    androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.height(12.dp))
                    // Pause / resume the live stream; shows a progress indicator while streaming.
                    androidx.compose.material3.FloatingActionButton(
                        onClick = { viewModel.toggleStream() },
                        shape = adb.captain.ui.theme.ExpressiveShape.sunny(),
                        containerColor = androidx.compose.material3.MaterialTheme.colorScheme.primaryContainer
                    ) {
                        // While streaming, the button shows a progress indicator instead of an
                        // icon, and tapping it still calls toggleStream. Once paused, the icon
                        // appears.
                        if (!uiState.isPaused) {
                            adb.captain.ui.theme.ExpressiveProgress.indicator(24.dp)
                        } else {
                            androidx.compose.material3.Icon(
                                if (uiState.isPaused) androidx.compose.material.icons.Icons.Default.PlayArrow else androidx.compose.material.icons.Icons.Default.Pause,
                                androidx.compose.ui.res.stringResource(adb.captain.R.string.logcat_toggle)
                            )
                        }
                    }
                }
            }
        ) { padding ->
            androidx.compose.foundation.layout.Column(
                modifier = androidx.compose.ui.Modifier
                    .fillMaxSize()
                    .padding(padding),
                horizontalAlignment = androidx.compose.ui.Alignment.Start
            ) {
                // Search field
                androidx.compose.material3.OutlinedTextField(
                    value = uiState.query,
                    onValueChange = remember(viewModel) { SetQueryAction(viewModel) },
                    modifier = androidx.compose.ui.Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 4.dp),
                    textStyle = androidx.compose.material3.LocalTextStyle.current.copy(
                        fontFamily = adb.captain.ui.theme.JetBrainsMono
                    ),
                    placeholder = LogcatScreenLambdas.searchPlaceholderText,
                    leadingIcon = LogcatScreenLambdas.searchIcon,
                    singleLine = true
                )
                
                // The chip row scrolls horizontally so the PID chip, three buffer chips and the
                // level chips can exceed the screen width.
                androidx.compose.foundation.layout.Row(
                    modifier = androidx.compose.ui.Modifier
                        .fillMaxWidth()
                        .horizontalScroll(androidx.compose.foundation.rememberScrollState())
                        .padding(horizontal = 16.dp, vertical = 4.dp),
                    verticalAlignment = androidx.compose.ui.Alignment.Top
                ) {
                    // The PID chip appears only while a PID filter is active, and tapping it
                    // clears the filter by passing null.
                    uiState.pidFilter?.let { pid ->
                        androidx.compose.material3.AssistChip(
                            onClick = { viewModel.setPidFilter(null) },
                            label = { Text(androidx.compose.ui.res.stringResource(adb.captain.R.string.logcat_app_filter, pid)) },
                            trailingIcon = LogcatScreenLambdas.clearFilterIcon,
                            shape = adb.captain.ui.theme.ExpressiveShape.pill()
                        )
                        androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.width(4.dp))
                    }
                    // Buffer selection is a nullable string: null means all buffers, otherwise the
                    // literal names "main" or "events" are compared with uiState.bufferFilter.
                    // Exactly one of these three chips is selected whenever the filter holds null
                    // or one of those two names.
                    BufferChip(
                        label = androidx.compose.ui.res.stringResource(adb.captain.R.string.logcat_buffer_all),
                        selected = uiState.bufferFilter == null,
                        onClick = { viewModel.setBufferFilter(null) }
                    )
                    androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.width(4.dp))
                    BufferChip(
                        label = androidx.compose.ui.res.stringResource(adb.captain.R.string.logcat_buffer_main),
                        selected = uiState.bufferFilter == "main",
                        onClick = { viewModel.setBufferFilter("main") }
                    )
                    androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.width(4.dp))
                    BufferChip(
                        label = androidx.compose.ui.res.stringResource(adb.captain.R.string.logcat_buffer_events),
                        selected = uiState.bufferFilter == "events",
                        onClick = { viewModel.setBufferFilter("events") }
                    )
                    androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.width(4.dp))
                    // A null level means no level filter is applied.
                    LevelChip(
                        label = androidx.compose.ui.res.stringResource(adb.captain.R.string.logcat_level_all),
                        selected = uiState.selectedLevel == null,
                        color = androidx.compose.material3.MaterialTheme.colorScheme.onSurface,
                        onClick = { viewModel.setLevel(null) }
                    )
                    // One chip is made per LogLevel entry in declaration order, labelled with the
                    // first letter of its name, so WARN shows as W. The six levels in
                    // logLevelColor give six distinct letters. No spacers are needed because
                    // LevelChip pads its own end.
                    LogLevel.entries.forEach { level ->
                        LevelChip(
                            label = level.name.first().toString(),
                            selected = uiState.selectedLevel == level,
                            color = logLevelColor(level),
                            onClick = { viewModel.setLevel(level) }
                        )
                    }
                }

                androidx.compose.material3.HorizontalDivider(
                    modifier = androidx.compose.ui.Modifier.padding(top = 4.dp),
                    color = androidx.compose.material3.MaterialTheme.colorScheme.outlineVariant
                )
                // When nothing matches the filters, a centered placeholder replaces the LazyColumn
                // entirely, so listState has no attached list until entries appear.
                if (filteredLogs.isEmpty()) {
                    androidx.compose.foundation.layout.Box(
                        modifier = androidx.compose.ui.Modifier.fillMaxSize(),
                        contentAlignment = androidx.compose.ui.Alignment.Center
                    ) {
                        androidx.compose.material3.Text(
                            androidx.compose.ui.res.stringResource(adb.captain.R.string.logcat_empty),
                            color = androidx.compose.material3.MaterialTheme.colorScheme.onSurfaceVariant,
                            style = androidx.compose.material3.MaterialTheme.typography.bodyMedium
                        )
                    }
                } else {
                    androidx.compose.foundation.lazy.LazyColumn(
                        modifier = androidx.compose.ui.Modifier.fillMaxSize(),
                        state = listState,
                        contentPadding = androidx.compose.foundation.layout.PaddingValues(8.dp),
                        verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(2.dp)
                    ) {
                        // Built once per list content pass, it captures the current list, scope,
                        // clipboard, message and view model, so each row only needs its index.
                        val itemContent = LogEntryItemContent(filteredLogs, scope, clipboardManager, copiedMsg, viewModel, snackbarHostState)
                        // Each row is keyed by its LogEntry id, which keeps scroll position and
                        // item state attached to the same entry as entries are added or removed.
                        // Lazy list keys must be unique, so two entries sharing an id would fail
                        // at runtime.
                        items(
                            filteredLogs.size,
                            key = ItemKeyLookup({ (it as LogEntry).id }, filteredLogs),
                            contentType = ItemContentTypeLookup(NoContentType, filteredLogs),
                        ) { index -> itemContent(this, index) }
                    }
                }
            }
        }
    }

/**
 * The label uses the level's color when unselected and switches to onSecondaryContainer when
 * selected, keeping it readable on the selected background. The 4dp end padding spaces consecutive
 * chips.
 */
@androidx.compose.runtime.Composable
fun LevelChip(label: String, selected: Boolean, color: androidx.compose.ui.graphics.Color, onClick: () -> Unit) {
    androidx.compose.material3.FilterChip(
        selected = selected,
        onClick = onClick,
        label = { Text(label, color = if (selected) androidx.compose.material3.MaterialTheme.colorScheme.onSecondaryContainer else color, fontWeight = androidx.compose.ui.text.font.FontWeight.Bold) },
        modifier = Modifier.padding(end = 4.dp),
        shape = adb.captain.ui.theme.ExpressiveShape.cookie()
    )
}

/**
 * Unlike LevelChip it adds no padding of its own, so callers place spacers between chips.
 */
@androidx.compose.runtime.Composable
private fun BufferChip(label: String, selected: Boolean, onClick: () -> Unit) {
    androidx.compose.material3.FilterChip(
        selected = selected,
        onClick = onClick,
        label = { Text(label, style = androidx.compose.material3.MaterialTheme.typography.labelSmall) },
        shape = adb.captain.ui.theme.ExpressiveShape.pill()
    )
}

/**
 * Shows a header with a level badge, timestamp, tag and optional PID, followed by the full
 * message.
 */
@OptIn(ExperimentalFoundationApi::class)
@androidx.compose.runtime.Composable
fun LogItem(log: LogEntry, onCopy: () -> Unit, onFilter: (Int) -> Unit) {
    val color = logLevelColor(log.level)
    // Tap and long press both call onCopy, so either gesture copies the entry.
    androidx.compose.foundation.layout.Column(
        modifier = androidx.compose.ui.Modifier
            .fillMaxWidth()
            .combinedClickable(onLongClick = onCopy, onClick = onCopy)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalAlignment = androidx.compose.ui.Alignment.Start
    ) {
        androidx.compose.foundation.layout.Row(
            verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
        ) {
            // The badge background is the level color at 20% alpha, with the letter drawn in the
            // full color.
            androidx.compose.material3.Surface(
                shape = androidx.compose.material3.MaterialTheme.shapes.extraSmall,
                color = color.copy(alpha = 0.2f),
                contentColor = color
            ) {
                androidx.compose.material3.Text(log.level.name.first().toString(), modifier = androidx.compose.ui.Modifier.padding(horizontal = 5.dp, vertical = 1.dp), fontWeight = androidx.compose.ui.text.font.FontWeight.Bold, style = androidx.compose.material3.MaterialTheme.typography.labelSmall)
            }
            androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.width(6.dp))
            androidx.compose.material3.Text(log.timestamp, color = color, fontFamily = adb.captain.ui.theme.JetBrainsMono, style = androidx.compose.material3.MaterialTheme.typography.labelSmall)
            androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.width(8.dp))
            // A weight with fill = false lets the tag take no more than the remaining width
            // without stretching. A long tag is therefore cut to one line while the PID label
            // after it stays in the row.
            androidx.compose.material3.Text(text = log.tag, modifier = androidx.compose.ui.Modifier.weight(1f, fill = false), fontWeight = androidx.compose.ui.text.font.FontWeight.Bold, style = androidx.compose.material3.MaterialTheme.typography.labelMedium, maxLines = 1)
            // PIDs of zero or below are not shown and so cannot be tapped to filter.
            if (log.pid > 0) {
                androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.width(8.dp))
                // Tapping the PID label passes that PID to onFilter.
                androidx.compose.material3.Text("PID:${log.pid}", color = androidx.compose.material3.MaterialTheme.colorScheme.onSurfaceVariant, fontFamily = adb.captain.ui.theme.JetBrainsMono, style = androidx.compose.material3.MaterialTheme.typography.labelSmall, modifier = androidx.compose.ui.Modifier.clickable { onFilter(log.pid) })
            }
        }
        // The message has no line limit and wraps over as many lines as it needs.
        androidx.compose.material3.Text(log.message, fontFamily = adb.captain.ui.theme.JetBrainsMono, style = androidx.compose.material3.MaterialTheme.typography.bodySmall)
    }
}

/**
 * The when has no else branch, so adding a LogLevel entry stops compilation until it gets a color
 * here. The same color drives both the level chips and the log rows.
 */
fun logLevelColor(level: LogLevel): androidx.compose.ui.graphics.Color {
    return when (level) {
        LogLevel.VERBOSE -> androidx.compose.ui.graphics.Color(0xFF9E9E9E)
        LogLevel.DEBUG -> androidx.compose.ui.graphics.Color(0xFF42A5F5)
        LogLevel.INFO -> androidx.compose.ui.graphics.Color(0xFF4CAF50)
        LogLevel.WARN -> androidx.compose.ui.graphics.Color(0xFFFFB300)
        LogLevel.ERROR -> androidx.compose.ui.graphics.Color(0xFFF44336)
        // FATAL shares ERROR's color, so the two are told apart only by the badge letter.
        LogLevel.FATAL -> androidx.compose.ui.graphics.Color(0xFFF44336)
    }
}
