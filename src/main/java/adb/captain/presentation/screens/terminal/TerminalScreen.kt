/*
 * Draws the terminal: a row of tabs with add and close buttons, the active tab's output list, a
 * progress bar while a command runs, an optional history panel and the command field. Tabs,
 * output, the loading flag and history are read from the view model's uiState, and tab and history
 * actions are sent back to the view model. The screen itself holds only the typed text, the
 * panel's open flag, the list's scroll state and the snackbar state. Sending hands the text to
 * execute and clears the field in the same step, and the list jumps to its last line whenever the
 * output grows.
 */
package adb.captain.presentation.screens.terminal

import adb.captain.R
import adb.captain.domain.model.Command
import adb.captain.ui.theme.JetBrainsMono
import android.content.ClipData
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.History
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.PrimaryScrollableTabRow
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** History texts, the most often run first; ties keep the newest first. */
internal fun frequentCommands(history: List<Command>): List<String> {
    // eachCount gives a map from each distinct key of the grouping to the number of history
    // entries that share it. Its keys are the command texts that the next line returns.
    val counts = CommandGrouping(history).eachCount()
    // Only the keys are returned, ordered by their counts; the counts themselves are dropped. For
    // a history of ls, pwd, ls the counts are ls=2 and pwd=1, so the result is ls, pwd. An empty
    // history gives an empty list.
    return counts.keys.sortedWith(CountDescending<String>(counts))
}

/**
 * Copies the text to the clipboard as a plain-text clip labelled terminal and then shows
 * copiedMessage. Both steps run in one coroutine on the given scope, so the snackbar appears only
 * after setClipEntry returns. The caller itself returns at once.
 */
internal fun copyToClipboard(
    coroutineScope: CoroutineScope,
    clipboard: Clipboard,
    snackbarHostState: SnackbarHostState,
    copiedMessage: String,
    text: String,
) {
    coroutineScope.launch {
        clipboard.setClipEntry(ClipEntry(ClipData.newPlainText("terminal", text)))
        snackbarHostState.showSnackbar(copiedMessage)
    }
}

/**
 * When no view model is passed, the default comes from Hilt for the surrounding owner, so callers
 * normally pass nothing.
 */
@Composable
fun TerminalScreen(viewModel: TerminalViewModel = hiltViewModel()) {
    // state is read through a delegate, so this whole screen recomposes when it changes. favorites
    // is kept as an unread State and passed down, so only HistoryPanel reads its value.
    val state by viewModel.uiState.collectAsState()
    val favorites = viewModel.favorites.collectAsState()
    // The typed text lives only here. It survives recomposition but not a configuration change,
    // because it uses remember and not rememberSaveable.
    val command = remember { mutableStateOf("") }
    val showHistory = remember { mutableStateOf(false) }
    val snackbarHostState = remember { SnackbarHostState() }
    val coroutineScope = rememberCoroutineScope()
    val clipboard = LocalClipboard.current
    // The message is resolved during composition, because copyToClipboard later uses it inside a
    // coroutine, outside any composable.
    val copiedMessage = stringResource(R.string.term_copied)
    val listState = rememberLazyListState()
    // Sends the current text and clears the field at once, without waiting for the command to
    // finish. execute ignores text that is blank after trimming, so sending an empty field only
    // clears it.
    val run = { viewModel.execute(command.value); command.value = "" }
    // The effect is keyed on the output size, so it reruns only when lines are added or removed.
    // The isNotEmpty check keeps it from scrolling to index -1 when the tab has no output.
    LaunchedEffect(state.output.size) { if (state.output.isNotEmpty()) listState.scrollToItem(state.output.lastIndex) }
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize().padding(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // indexOfFirst gives -1 when no tab has the active id, and coerceAtLeast(0) turns
                // that into 0 for the indicator.
                PrimaryScrollableTabRow(
                    selectedTabIndex = state.tabs.indexOfFirst { it.id == state.activeTabId }.coerceAtLeast(0),
                    modifier = Modifier.weight(1f),
                ) {
                    state.tabs.forEach { tab ->
                        Tab(
                            selected = tab.id == state.activeTabId,
                            onClick = { viewModel.selectTab(tab.id) },
                            text = { Text(tab.title, maxLines = 1, overflow = TextOverflow.Ellipsis) },
                        )
                    }
                }
                // newTab appends a tab and makes it the active one.
                IconButton(onClick = viewModel::newTab) {
                    Icon(Icons.Default.Add, contentDescription = stringResource(R.string.terminal_tab_new))
                }
                // Closes the active tab. The view model keeps the tab when it is the only one, so
                // this button then changes nothing.
                IconButton(onClick = { viewModel.closeTab(state.activeTabId) }) {
                    Icon(Icons.Default.Close, contentDescription = stringResource(R.string.terminal_tab_close))
                }
            }
            // weight(1f) gives the output list whatever height the tab row, the progress bar, the
            // history panel and the field leave over, which keeps the field at the bottom.
            LazyColumn(Modifier.weight(1f).fillMaxWidth(), state = listState) {
                items(
                    count = state.output.size,
                    contentType = ItemContentTypeAt(NullItemContentType, state.output),
                ) { index -> AnnotatedItemContent(state.output, coroutineScope, clipboard, copiedMessage, snackbarHostState)(this, index) }
            }
            if (state.isLoading) LinearProgressIndicator(Modifier.fillMaxWidth())
            // The panel is composed only while it is open. It receives the command and showHistory
            // states themselves, so a choice made in it can change both.
            if (showHistory.value) HistoryPanel(state.history, viewModel, command, showHistory, favorites)
            // The field is single-line with ImeAction.Send, so the keyboard's action key runs the
            // same run lambda as the send button.
            OutlinedTextField(
                value = command.value,
                onValueChange = { command.value = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text(stringResource(R.string.terminal_placeholder)) },
                textStyle = TextStyle(fontFamily = JetBrainsMono),
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
                keyboardActions = KeyboardActions(onSend = { run() }),
                trailingIcon = {
                    Row {
                        IconButton(onClick = { showHistory.value = !showHistory.value }) {
                            Icon(Icons.Default.History, contentDescription = stringResource(R.string.term_history_title))
                        }
                        // The send button is disabled while state.isLoading is true.
                        IconButton(onClick = run, enabled = !state.isLoading) {
                            Icon(Icons.AutoMirrored.Filled.Send, contentDescription = null)
                        }
                    }
                },
            )
        }
        // The host sits in the Box on top of the column, aligned to the bottom. copyToClipboard
        // shows its messages here.
        SnackbarHost(snackbarHostState, Modifier.align(Alignment.BottomCenter))
    }
}

/** Favorites, then the history in frequent order; picking an entry fills the command field. */
@Composable
private fun HistoryPanel(
    history: List<Command>,
    viewModel: TerminalViewModel,
    command: MutableState<String>,
    showHistory: MutableState<Boolean>,
    favorites: State<List<String>>,
) {
    // Recomputed only when the history list instance changes, because frequentCommands counts over
    // the whole list.
    val frequent = remember(history) { frequentCommands(history) }
    // Reading favorites.value here makes this panel, rather than the whole screen, recompose when
    // the favorites change.
    val favoriteItems = favorites.value
    Card(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(horizontal = 12.dp)) {
            Text(stringResource(R.string.term_history_title), style = MaterialTheme.typography.titleSmall, modifier = Modifier.weight(1f))
            // Clearing the history leaves the panel open. It then shows the empty message unless
            // there are favorites.
            TextButton(onClick = viewModel::clearHistory) { Text(stringResource(R.string.term_history_clear)) }
        }
        // The empty message appears only when both lists are empty. The LazyColumn below is still
        // composed in that case, but it holds no items.
        if (frequent.isEmpty() && favoriteItems.isEmpty()) {
            Text(stringResource(R.string.term_history_empty), modifier = Modifier.padding(12.dp))
        }
        // The 240 dp cap keeps a long history scrolling inside the card instead of growing the
        // panel without limit.
        LazyColumn(Modifier.heightIn(max = 240.dp)) {
            if (favoriteItems.isNotEmpty()) {
                item { SectionTitle(R.string.term_favorites_title) }
            }
            // LazyColumn needs keys that are unique across all of its items. The "favorite "
            // prefix keeps these keys apart from the frequent section's keys when a command
            // appears in both sections.
            items(
                count = favoriteItems.size,
                key = ItemKeyAt({ "favorite $it" }, favoriteItems),
                contentType = ItemContentTypeAt(NullItemContentType, favoriteItems),
            ) { index ->
                val item = favoriteItems[index]
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Surface(
                        onClick = SelectHistoryItemAction(item, command, showHistory),
                        modifier = Modifier.weight(1f),
                        color = Color.Transparent,
                    ) { HistoryItemLabel(item)() }
                    // Passes true because every entry in this section is a favorite.
                    IconButton(onClick = ToggleFavoriteAction(viewModel, item)) { HistoryFavoriteIcon(true)() }
                }
            }
            // The frequent section's title is added only when at least one history entry exists.
            if (frequent.isNotEmpty()) {
                item { SectionTitle(R.string.term_history_frequent) }
            }
            items(
                count = frequent.size,
                key = CommandKeyAt({ it!! }, frequent),
                contentType = CommandContentTypeAt(NullCommandContentType, frequent),
            ) { index ->
                TerminalScreenItem(frequent, index, viewModel, command, showHistory, favorites)
            }
        }
    }
}

/**
 * label is a string resource id, resolved here in the label style and the primary color.
 */
@Composable
private fun SectionTitle(label: Int) {
    Text(
        stringResource(label),
        style = MaterialTheme.typography.labelMedium,
        color = MaterialTheme.colorScheme.primary,
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
    )
}
