package adb.captain.presentation.screens.debug

import adb.captain.R
import adb.captain.domain.usecase.BugPackUseCase
import adb.captain.ui.theme.JetBrainsMono
import android.content.ClipData
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/** The bug-pack options as (label, read, write). */
private val OPTIONS: List<Triple<Int, (BugPackUseCase.Options) -> Boolean, BugPackUseCase.Options.(Boolean) -> BugPackUseCase.Options>> = listOf(
    Triple(R.string.debug_system_info, { it.systemInfo }, { copy(systemInfo = it) }),
    Triple(R.string.debug_package_info, { it.packageInfo }, { copy(packageInfo = it) }),
    Triple(R.string.debug_activity_info, { it.activityInfo }, { copy(activityInfo = it) }),
    Triple(R.string.debug_logcat_main, { it.logcatMain }, { copy(logcatMain = it) }),
    Triple(R.string.debug_logcat_events, { it.logcatEvents }, { copy(logcatEvents = it) }),
    Triple(R.string.debug_processes, { it.processes }, { copy(processes = it) }),
    Triple(R.string.debug_packages_list, { it.packagesList }, { copy(packagesList = it) }),
    Triple(R.string.debug_battery, { it.battery }, { copy(battery = it) }),
    Triple(R.string.debug_memory, { it.memory }, { copy(memory = it) }),
    Triple(R.string.debug_cpu, { it.cpu }, { copy(cpu = it) }),
)

/** Bug pack, debug session, macros and crash history. */
@Composable
fun DebugScreen(viewModel: DebugViewModel = hiltViewModel()) {
    val state by viewModel.uiState.collectAsState()
    val macros by viewModel.macros.collectAsState()
    val context = LocalContext.current
    val clipboard = LocalClipboard.current
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    var zip by rememberSaveable { mutableStateOf<ByteArray?>(null) }
    var addingMacro by remember { mutableStateOf(false) }
    val savedMsg = stringResource(R.string.debug_done, state.entryCount)
    val failedMsg = stringResource(R.string.debug_failed)
    val saveLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/zip")) { uri ->
        val bytes = zip ?: return@rememberLauncherForActivityResult
        zip = null
        if (uri != null) scope.launch { saveLauncherResult(snackbarHostState, savedMsg, failedMsg, context, uri, bytes) }
    }

    Scaffold(topBar = ComposableSingletonsDebugScreenKt.topAppBar, snackbarHost = { SnackbarHost(snackbarHostState) }) { padding ->
        LazyColumn(
            modifier = Modifier.padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            item { Column {
                OPTIONS.forEach { (label, read, write) ->
                    Row(
                        Modifier.toggleable(read(state.options)) { on -> viewModel.toggleOption { it.write(on) } },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Checkbox(read(state.options), null)
                        Text(stringResource(label))
                    }
                }
                OutlinedTextField(
                    state.packageName, SetPackageNameRef(viewModel)::invoke, Modifier.fillMaxWidth(),
                    label = ComposableSingletonsDebugScreenKt.packageHintText, singleLine = true,
                )
                Button(
                    onClick = {
                        viewModel.collect { bytes ->
                            zip = bytes
                            saveLauncher.launch("bugpack_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date()) + ".zip")
                        }
                    },
                    enabled = !state.isCollecting,
                ) {
                    ComposableSingletonsDebugScreenKt.bugReportIcon()
                    Text(stringResource(if (state.isCollecting) R.string.debug_collecting else R.string.debug_collect))
                }
                if (state.entryCount > 0) Text(savedMsg)
                state.error?.let { Text("$failedMsg: $it", color = MaterialTheme.colorScheme.error) }
            } }
            item { Column {
                Text(stringResource(R.string.debug_session_title), style = MaterialTheme.typography.titleMedium)
                Text(stringResource(if (state.sessionActive) R.string.debug_session_running else R.string.debug_session_idle))
                if (state.sessionPackages.isNotEmpty()) {
                    Text(stringResource(R.string.debug_session_apps, state.sessionPackages.joinToString()))
                }
                OutlinedTextField(
                    state.notes, SetNotesRef(viewModel)::invoke, Modifier.fillMaxWidth(),
                    label = ComposableSingletonsDebugScreenKt.notesText,
                )
                if (state.sessionActive) {
                    OutlinedButton(StopSessionRef(viewModel)::invoke, content = ComposableSingletonsDebugScreenKt.sessionStopText)
                } else {
                    Button(StartSessionRef(viewModel)::invoke, content = ComposableSingletonsDebugScreenKt.sessionStartContent)
                }
            } }
            item { Column {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    ProvideTextStyle(MaterialTheme.typography.titleMedium, ComposableSingletonsDebugScreenKt.macrosTitle)
                    TextButton({ addingMacro = true }, content = ComposableSingletonsDebugScreenKt.addButtonContent)
                }
                if (addingMacro) {
                    var name by remember { mutableStateOf("") }
                    var commands by remember { mutableStateOf("") }
                    OutlinedTextField(name, { name = it }, label = ComposableSingletonsDebugScreenKt.macrosNameText, singleLine = true)
                    OutlinedTextField(commands, { commands = it }, label = ComposableSingletonsDebugScreenKt.macrosCommandsText, minLines = 3)
                    Row {
                        TextButton(
                            { viewModel.saveMacro(name, commands.lines()); addingMacro = false },
                            content = ComposableSingletonsDebugScreenKt.addButtonText,
                        )
                        TextButton({ addingMacro = false }, content = ComposableSingletonsDebugScreenKt.cancelButtonText)
                    }
                }
                if (macros.isEmpty()) Text(stringResource(R.string.debug_macros_empty))
                state.macroNotice?.let { Text(stringResource(R.string.debug_macros_saved, it)) }
            } }
            items(macros, key = { it.id }) { macro ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(macro.name, Modifier.weight(1f))
                    TextButton(
                        { viewModel.runMacro(macro) }, enabled = state.runningMacroId != macro.id,
                        content = ComposableSingletonsDebugScreenKt.runButtonText,
                    )
                    IconButton({ viewModel.deleteMacro(macro) }, content = ComposableSingletonsDebugScreenKt.deleteIcon)
                }
            }
            state.macroOutput?.let { output ->
                item { Text(output, fontFamily = JetBrainsMono, style = MaterialTheme.typography.bodySmall) }
            }
            item { Column {
                Text(stringResource(R.string.crash_title), style = MaterialTheme.typography.titleMedium)
                Button(LoadCrashesRef(viewModel)::invoke, enabled = !state.isLoadingCrashes) {
                    Text(stringResource(if (state.isLoadingCrashes) R.string.crash_loading else R.string.crash_load))
                }
                if (state.crashes.isEmpty() && !state.isLoadingCrashes) Text(stringResource(R.string.crash_empty))
            } }
            items(state.crashes) { crash ->
                Card(Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(12.dp)) {
                        Text("${crash.packageName}  ${crash.timestamp}", style = MaterialTheme.typography.labelMedium)
                        Text(crash.summary, fontFamily = JetBrainsMono, style = MaterialTheme.typography.bodySmall)
                        Text(stringResource(R.string.crash_frames, crash.stackTrace.size), style = MaterialTheme.typography.labelSmall)
                        TextButton({
                            scope.launch { clipboard.setClipEntry(ClipEntry(ClipData.newPlainText("crash", crash.fullText))) }
                        }) { Text(stringResource(R.string.crash_copy)) }
                    }
                }
            }
        }
    }
}
