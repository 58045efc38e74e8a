/*
 * Shows live CPU, memory and top-process figures from MonitorViewModel, plus a searchable dialog
 * listing every loaded process with a stop button where one applies. MonitorScreen calls
 * startMonitoring when it enters composition and stopMonitoring when it leaves. Opening the dialog
 * asks the view model to load all processes, and closing it clears that list again. Both lazy
 * lists take their item content through itemContent, which accepts functions that receive the
 * Composer explicitly. MonitorScreenKt exposes the two row composables in that form. Rows in both
 * lists are keyed by "pid:name".
 */
@file:JvmName("MonitorScreenUi")

package adb.captain.presentation.screens.monitor

import adb.captain.R
import adb.captain.domain.repository.ProcessInfo
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Lets a plain function that takes the scope, index, Composer and an Int serve as a lazy-list item
 * lambda; the cast is unchecked, so the parameter order must match exactly.
 */
@Suppress("UNCHECKED_CAST")
private fun itemContent(content: (LazyItemScope, Int, Composer, Int) -> Unit) =
    content as @Composable LazyItemScope.(Int) -> Unit

@Composable
fun MonitorScreen(viewModel: MonitorViewModel = hiltViewModel()) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    var showDialog by remember { mutableStateOf(false) }
    // Polls only while the screen is shown.
    DisposableEffect(viewModel) {
        viewModel.startMonitoring()
        onDispose { viewModel.stopMonitoring() }
    }
    // The list is widened to Any, so the key lambda below casts each item back to ProcessInfo.
    val top: List<Any> = state.topProcesses
    LazyColumn(contentPadding = androidx.compose.foundation.layout.PaddingValues(16.dp)) {
        item {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(stringResource(R.string.monitor_cpu), style = MaterialTheme.typography.titleMedium)
                val cpu = state.cpu
                // With no CPU reading, only the unavailable text follows the title and the
                // per-core rows are skipped.
                if (cpu == null) Text(stringResource(R.string.monitor_unavailable))
                else {
                    Text(stringResource(R.string.monitor_percent, cpu.totalUsage), style = MaterialTheme.typography.headlineSmall)
                    Text(stringResource(R.string.monitor_per_core), style = MaterialTheme.typography.labelMedium)
                    // Frequency and governor lists are read by core index with getOrNull, so a
                    // shorter list just drops that part of the row; a frequency of 1800000 passes
                    // 1800 to the string, giving e.g. "cpu0  12% · 1800… · schedutil".
                    cpu.perCoreUsage.forEachIndexed { i, usage ->
                        val mhz = cpu.frequency.getOrNull(i)?.let { " · " + stringResource(R.string.monitor_frequency, it / 1000) }.orEmpty()
                        Text("cpu$i  " + stringResource(R.string.monitor_percent, usage) + mhz + (cpu.governor.getOrNull(i)?.let { " · $it" } ?: ""))
                    }
                }
                Text(stringResource(R.string.monitor_memory), style = MaterialTheme.typography.titleMedium)
                // When memory is null the section shows only its title; values are divided by
                // 1024, and swap used is total minus free, e.g. 2097152 and 1048576 give 1024 of
                // 2048.
                state.memory?.let { m ->
                    Text(stringResource(R.string.monitor_mem_total, m.totalMem / 1024))
                    Text(stringResource(R.string.monitor_mem_used, m.usedMem / 1024))
                    Text(stringResource(R.string.monitor_mem_available, m.availableMem / 1024))
                    Text(stringResource(R.string.monitor_mem_swap, (m.swapTotal - m.swapFree) / 1024, m.swapTotal / 1024))
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(stringResource(R.string.monitor_top_processes), style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
                    // Shows the dialog and starts loading the full process list in the same click.
                    Button(onClick = { showDialog = true; viewModel.loadAllProcesses() }, content = ComposableSingletonsMonitorScreenKt.openButtonContent)
                }
            }
        }
        // An empty top list gets one placeholder item; the items call below then adds nothing
        // because count is 0.
        if (top.isEmpty()) item(content = ComposableSingletonsMonitorScreenKt.noProcessesText)
        // Keys come from "pid:name", e.g. "1234:system_server", and must be unique within the
        // list.
        items(
            count = top.size,
            key = MonitorScreenKeyLambda({ (it as ProcessInfo).let { p -> "${p.pid}:${p.name}" } }, top),
            contentType = MonitorScreenTypeLambda(MonitorScreenNullContentType, top),
            itemContent = itemContent(MonitorScreenItemContent(top)),
        )
    }
    // Closing hides the dialog and clears the loaded processes, so the next opening loads them
    // again.
    if (showDialog) ProcessListDialog(state, viewModel) { showDialog = false; viewModel.clearProcesses() }
}

@Composable
private fun ProcessListDialog(state: MonitorUiState, viewModel: MonitorViewModel, onDismiss: () -> Unit) {
    // The query lives only while the dialog is shown and starts empty on each opening.
    var query by remember { mutableStateOf("") }
    // A process matches when its name contains the query, ignoring case, or its pid equals the
    // trimmed query; an empty query matches every name, and " 42 " still matches pid 42.
    val shown: List<Any> = state.processes.filter {
        it.name.contains(query, ignoreCase = true) || it.pid.toString() == query.trim()
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = ComposableSingletonsMonitorScreenKt.dialogTitle,
        text = {
            Column {
                OutlinedTextField(query, { query = it }, Modifier.fillMaxWidth(), placeholder = ComposableSingletonsMonitorScreenKt.searchPlaceholderText, singleLine = true)
                // When the view model reports isEmpty, the empty text replaces the count of
                // filtered rows.
                Text(
                    if (state.isEmpty) stringResource(R.string.pm_empty) else stringResource(R.string.pm_count, shown.size),
                    style = MaterialTheme.typography.labelMedium,
                )
                // Capped at 400dp so the list scrolls inside the dialog below the search field.
                LazyColumn(Modifier.heightIn(max = 400.dp)) {
                    items(
                        count = shown.size,
                        key = ProcessListDialogKeyLambda({ (it as ProcessInfo).let { p -> "${p.pid}:${p.name}" } }, shown),
                        contentType = ProcessListDialogTypeLambda(ProcessListDialogNullContentType, shown),
                        itemContent = itemContent(ProcessListDialogItemContent(shown) { viewModel.stopProcess(it as String) }),
                    )
                }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss, content = ComposableSingletonsMonitorScreenKt.closeButtonContent) },
        dismissButton = { TextButton(onClick = viewModel::loadAllProcesses, content = ComposableSingletonsMonitorScreenKt.dialogOpenButtonContent) },
    )
}

/** The rows the lazy-list item classes call with an explicit composer. */
object MonitorScreenKt {
    /**
     * The changed argument is not used; the row is always composed through compose.
     */
    fun ProcessRow(process: ProcessInfo, composer: Composer, changed: Int) =
        compose(composer) { ProcessRowContent(process) }

    /** [onStop] gets the process's stoppable package. */
    fun ProcessDetailRow(process: ProcessInfo, onStop: (Any) -> Unit, composer: Composer, changed: Int) =
        compose(composer) { ProcessDetailRowContent(process, onStop) }

    /**
     * Invokes the composable lambda directly with the given composer and the constant 1 as its Int
     * argument.
     */
    @Suppress("UNCHECKED_CAST")
    private fun compose(composer: Composer, content: @Composable () -> Unit) =
        (content as (Composer, Int) -> Unit)(composer, 1)
}

/**
 * Name on one line with the pid below it, and the CPU percentage at the row's end.
 */
@Composable
private fun ProcessRowContent(process: ProcessInfo) {
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Column(Modifier.weight(1f)) {
            Text(process.name, maxLines = 1)
            Text(stringResource(R.string.monitor_pid, process.pid), style = MaterialTheme.typography.bodySmall)
        }
        Text(stringResource(R.string.monitor_percent, process.cpuUsage))
    }
}

@Composable
private fun ProcessDetailRowContent(process: ProcessInfo, onStop: (Any) -> Unit) {
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(process.name, maxLines = 1)
            Text(
                stringResource(R.string.monitor_pid, process.pid) + " · " + stringResource(R.string.pm_user, process.user) +
                    " · " + stringResource(R.string.pm_memory, process.memoryUsage / 1024),
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // The stop button appears only when getStoppablePackage returns non-null, and that value
        // is what onStop receives.
        process.getStoppablePackage()?.let { pkg ->
            TextButton(onClick = { onStop(pkg) }, content = ComposableSingletonsMonitorScreenKt.stopButtonContent)
        }
    }
}
