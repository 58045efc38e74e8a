/*
 * App manager screen driven by AppsViewModel's single state. It draws search, select-all, a list
 * export menu, an intent launcher, the system and enabled filter chips, and the app list. Beside
 * the drawing run two flows. A new pendingFile in state opens the CreateDocument picker with its
 * suggested name, and the picker's answer writes the bytes on the IO dispatcher and reports back
 * through fileSaved. A message in state is shown as a snackbar and cleared at once with
 * messageShown. The details dialog appears whenever state.details is set, while the intent dialog
 * uses a local flag.
 */
package adb.captain.presentation.screens.apps

import adb.captain.R
import adb.captain.domain.model.AppComponent
import adb.captain.domain.model.AppInfo
import adb.captain.domain.model.IntentSpec
import adb.captain.domain.model.PermissionEntry
import adb.captain.domain.usecase.AppDetails
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun AppsScreen(viewModel: AppsViewModel = hiltViewModel()) {
    // The State object itself is kept because AppListItemContent receives it, while this
    // composition reads its current value.
    val uiState = viewModel.uiState.collectAsState()
    val state = uiState.value
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val snackbar = remember { SnackbarHostState() }
    var exportMenu by remember { mutableStateOf(false) }
    // Both flags use remember, not rememberSaveable, so an open menu or dialog closes on a
    // configuration change.
    var intentDialog by remember { mutableStateOf(false) }

    // The picker names the place; the pending file's bytes are written there.
    val saveLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/octet-stream")) { uri ->
        val file = viewModel.uiState.value.pendingFile
        // A cancelled picker, or no pending file, calls fileSaved(null). That clears the pending
        // file and isExporting without showing any message.
        if (uri == null || file == null) return@rememberLauncherForActivityResult viewModel.fileSaved(null)
        scope.launch {
            val ok = runCatching {
                // A null stream hits !!, and like any write error it is caught by runCatching and
                // reported as fileSaved(false).
                withContext(Dispatchers.IO) { context.contentResolver.openOutputStream(uri)!!.use { it.write(file.bytes) } }
            }.isSuccess
            viewModel.fileSaved(ok)
        }
    }
    // PendingFile is not a data class and compares by identity. Each new export therefore
    // relaunches the picker even with identical bytes.
    LaunchedEffect(state.pendingFile) { state.pendingFile?.let { saveLauncher.launch(it.name) } }

    // A resource message wins over plain text when both are set.
    val notice = state.messageRes?.let { stringResource(it) } ?: state.message
    // showSnackbar suspends until the snackbar is dismissed, so it runs in the screen scope. When
    // messageShown nulls the notice and restarts this effect, the snackbar is not cancelled, and
    // the same text can be shown again later.
    LaunchedEffect(notice) {
        if (notice != null) {
            scope.launch { snackbar.showSnackbar(notice) }
            viewModel.messageShown()
        }
    }

    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize()) {
            Row(Modifier.padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(
                    value = state.query, onValueChange = viewModel::setQuery, modifier = Modifier.weight(1f),
                    placeholder = AppsScreenSingletons.searchPlaceholder, leadingIcon = AppsScreenSingletons.searchIcon,
                    singleLine = true,
                )
                // selectAll toggles: a second press clears the selection when every shown app is
                // already selected.
                IconButton(onClick = viewModel::selectAll) { AppsScreenSingletons.selectAllIcon() }
                Box {
                    // Disabled during any export, which stays true until the picker answers.
                    IconButton(onClick = { exportMenu = true }, enabled = !state.isExporting) { AppsScreenSingletons.exportListIcon() }
                    DropdownMenu(expanded = exportMenu, onDismissRequest = { exportMenu = false }) {
                        DropdownMenuItem(text = AppsScreenSingletons.exportCsv, onClick = { exportMenu = false; viewModel.exportList(csv = true) })
                        DropdownMenuItem(text = AppsScreenSingletons.exportJson, onClick = { exportMenu = false; viewModel.exportList(csv = false) })
                    }
                }
                IconButton(onClick = { intentDialog = true }) { AppsScreenSingletons.sendIcon() }
            }
            FlowRow(Modifier.padding(horizontal = 8.dp)) {
                // System filter: null means all apps, false user apps and true system apps.
                // Changing it reloads the list through the ViewModel.
                listOf(null to AppsScreenSingletons.filterAll, false to AppsScreenSingletons.filterUser, true to AppsScreenSingletons.filterSystem)
                    .forEach { (value, label) -> FilterChip(state.system == value, { viewModel.setSystemFilter(value) }, label, Modifier.padding(end = 4.dp)) }
                // Enabled filter: it is applied locally by visibleApps without reloading.
                listOf(null to AppsScreenSingletons.filterEnabledAll, true to AppsScreenSingletons.filterEnabled, false to AppsScreenSingletons.filterDisabled)
                    .forEach { (value, label) -> FilterChip(state.enabled == value, { viewModel.setEnabledFilter(value) }, label, Modifier.padding(end = 4.dp)) }
            }
            // The count can include apps hidden by the search or filters, because changing them
            // does not prune the selection.
            if (state.selected.isNotEmpty()) {
                Text(stringResource(R.string.apps_selected_count, state.selected.size), Modifier.padding(horizontal = 16.dp))
            }
            if (state.isExporting) Text(stringResource(R.string.apps_exporting), Modifier.padding(horizontal = 16.dp))
            // A single bar serves both loading and exporting.
            if (state.isLoading || state.isExporting) LinearProgressIndicator(Modifier.fillMaxWidth())
            // visibleApps is a getter that refilters on every access, so it is read once here.
            val apps = state.visibleApps
            // The item content is rebuilt only when the visible list or the ViewModel changes, not
            // on every state update.
            val itemContent = remember(apps, viewModel) { AppListItemContent(apps, viewModel, uiState) }
            LazyColumn(Modifier.fillMaxSize()) {
                items(
                    count = apps.size,
                    key = AppsScreenKey({ (it as AppInfo).packageName }, apps),
                    contentType = AppsScreenContentType(AppsScreenDefaultContentType, apps),
                ) { index -> itemContent(this, index) }
            }
        }
        // The snackbar is drawn over the list, anchored at the bottom of the Box.
        SnackbarHost(snackbar, Modifier.align(Alignment.BottomCenter))
    }

    state.details?.let { AppDetailsDialog(it, viewModel) }
    // Running sends the intent and closes the dialog. Its fields are reset the next time it opens
    // because it leaves the composition.
    if (intentDialog) IntentDialog(onRun = { viewModel.sendIntent(it); intentDialog = false }, onDismiss = { intentDialog = false })
}

/** Pairs of an app op's label and its name for `appops set`. */
private val APP_OPS = listOf(
    R.string.appop_run_in_background to "RUN_IN_BACKGROUND", R.string.appop_system_alert to "SYSTEM_ALERT_WINDOW",
    R.string.appop_write_settings to "WRITE_SETTINGS", R.string.appop_get_usage_stats to "GET_USAGE_STATS",
    R.string.appop_read_phone_state to "READ_PHONE_STATE",
)

@Composable
private fun AppDetailsDialog(details: AppDetails, viewModel: AppsViewModel) {
    val pkg = details.packageName
    // The chosen op starts at the first entry, RUN_IN_BACKGROUND, each time the dialog opens,
    // since the state lives inside it.
    var op by remember { mutableStateOf(APP_OPS.first().second) }
    AlertDialog(
        onDismissRequest = viewModel::closeDetails,
        title = { Text(pkg) },
        text = {
            LazyColumn(Modifier.heightIn(max = 480.dp)) {
                // Each label is a format string that takes its paired value as the argument.
                item {
                    listOf(
                        R.string.apps_details_package to pkg, R.string.apps_details_version to details.versionName,
                        R.string.apps_details_path to details.codePath, R.string.apps_details_data_dir to details.dataDir,
                        R.string.apps_details_min_sdk to details.minSdk, R.string.apps_details_target_sdk to details.targetSdk,
                        R.string.apps_details_launch_activity to details.launchActivity,
                    ).forEach { (label, value) -> Text(stringResource(label, value), style = MaterialTheme.typography.bodySmall) }
                    Text(stringResource(R.string.apps_details_permissions), style = MaterialTheme.typography.titleSmall)
                }
                val permissions = details.permissions
                items(
                    count = permissions.size,
                    key = AppDetailsDialogPermissionKey({ (it as PermissionEntry).name }, permissions),
                    contentType = AppDetailsDialogPermissionContentType(AppDetailsDialogDefaultContentType, permissions),
                ) { AppDetailsDialogPermissionItem(permissions)(this, it) }
                val components = details.components
                items(
                    count = components.size,
                    key = AppDetailsDialogKey({ (it as AppComponent).name }, components),
                    contentType = AppDetailsDialogContentType(AppDetailsDialogComponentDefaultContentType, components),
                ) { AppDetailsDialogComponentItem(components)(this, it) }
                // The chips pick one op. The four buttons then set that op to allow, deny, ignore
                // or default for this package.
                item {
                    Text(stringResource(R.string.appop_title), style = MaterialTheme.typography.titleSmall)
                    FlowRow {
                        APP_OPS.forEach { (label, name) ->
                            FilterChip(op == name, { op = name }, { Text(stringResource(label)) }, Modifier.padding(end = 4.dp))
                        }
                    }
                    FlowRow {
                        TextButton({ viewModel.setAppOp(pkg, op, "allow") }, content = AppsScreenSingletons.allowTextButton)
                        TextButton({ viewModel.setAppOp(pkg, op, "deny") }, content = AppsScreenSingletons.denyTextButton)
                        TextButton({ viewModel.setAppOp(pkg, op, "ignore") }, content = AppsScreenSingletons.ignoreBackgroundTextButton)
                        TextButton({ viewModel.setAppOp(pkg, op, "default") }, content = AppsScreenSingletons.resetTextButton)
                    }
                }
            }
        },
        confirmButton = {
            Row {
                // Run and export leave the dialog open. Export still goes through pendingFile and
                // the picker.
                TextButton({ viewModel.launch(pkg) }, content = AppsScreenSingletons.runButton)
                TextButton({ viewModel.exportApk(pkg) }, content = AppsScreenSingletons.exportApk)
            }
        },
        dismissButton = { TextButton(viewModel::closeDetails, content = AppsScreenSingletons.closeTextButton) },
    )
}

@Composable
internal fun PermissionRow(entry: PermissionEntry) {
    // Dangerous permissions are shown in the error color whether or not they are granted.
    val color = if (entry.dangerous) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurface
    // A ✓ marks a granted permission and a ✗ one that is not granted.
    Text((if (entry.granted) "✓ " else "✗ ") + entry.name, color = color, style = MaterialTheme.typography.bodySmall)
}

@Composable
internal fun ComponentRow(component: AppComponent) {
    Text("${component.type}: ${component.name}", style = MaterialTheme.typography.bodySmall)
}

@Composable
private fun IntentDialog(onRun: (IntentSpec) -> Unit, onDismiss: () -> Unit) {
    // The spec is immutable and each field edit replaces it with a copy. Extras are kept as raw
    // text and split only when the intent runs.
    var spec by remember { mutableStateOf(IntentSpec()) }
    var extras by remember { mutableStateOf("") }
    @Composable
    fun Field(label: Int, value: String, singleLine: Boolean = true, onChange: (String) -> Unit) =
        OutlinedTextField(value, onChange, label = { Text(stringResource(label)) }, singleLine = singleLine)
    // Run is enabled only while spec.isRunnable. The extras text is split into lines with blank
    // lines dropped, so "a=1\n\nb=2" gives ["a=1", "b=2"].
    AlertDialog(
        onDismissRequest = onDismiss,
        title = AppsScreenSingletons.intentTitleText,
        text = {
            Column {
                Field(R.string.intent_action, spec.action) { spec = spec.copy(action = it) }
                Field(R.string.intent_data, spec.data) { spec = spec.copy(data = it) }
                Field(R.string.intent_type, spec.type) { spec = spec.copy(type = it) }
                Field(R.string.intent_category, spec.category) { spec = spec.copy(category = it) }
                Field(R.string.intent_component, spec.component) { spec = spec.copy(component = it) }
                Field(R.string.intent_flags, spec.flags) { spec = spec.copy(flags = it) }
                // One "key=value" extra a line.
                Field(R.string.intent_extras, extras, singleLine = false) { extras = it }
            }
        },
        confirmButton = {
            TextButton(
                { onRun(spec.copy(extras = extras.lines().filter { it.isNotBlank() })) },
                enabled = spec.isRunnable, content = AppsScreenSingletons.intentRunButton,
            )
        },
        dismissButton = { TextButton(onDismiss, content = AppsScreenSingletons.intentCancelTextButton) },
    )
}
