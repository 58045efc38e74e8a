/*
 * Holds the apps screen in one MutableStateFlow of AppsUiState, and every change is an update with
 * a copy. The system filter reloads the list through AppUseCase.getApps, while the query and
 * enabled filters are applied locally by visibleApps. Shell actions go through execute, which puts
 * the trimmed output into message and reloads after an uninstall or an enable change. Exports set
 * pendingFile and isExporting, the screen saves the file, and fileSaved clears both.
 */
package adb.captain.presentation.screens.apps

import adb.captain.R
import adb.captain.domain.model.AppInfo
import adb.captain.domain.model.IntentSpec
import adb.captain.domain.usecase.AppDetails
import adb.captain.domain.usecase.AppUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/** A file waiting for the document picker: its suggested name and bytes. */
class PendingFile(val name: String, val bytes: ByteArray)

/**
 * message holds raw command output and messageRes a string resource. The screen prefers messageRes
 * when both are set.
 */
data class AppsUiState(
    val apps: List<AppInfo> = emptyList(),
    val isLoading: Boolean = false,
    val query: String = "",
    val system: Boolean? = null,     // null: all, false: user, true: system
    val enabled: Boolean? = null,    // null: all
    val selected: Set<String> = emptySet(),
    val isExporting: Boolean = false,
    val pendingFile: PendingFile? = null,
    val details: AppDetails? = null,
    val message: String? = null,
    val messageRes: Int? = null,
) {
    /**
     * Only the enabled and query filters run here, because the system filter is applied when the
     * list is loaded. For example, query "cam" matches a label "Camera" or a package
     * "com.x.camera", ignoring case.
     */
    val visibleApps: List<AppInfo>
        get() = apps.filter { app ->
            (enabled == null || app.enabled == enabled) &&
                (query.isBlank() || app.label.contains(query, true) || app.packageName.contains(query, true))
        }
}

@HiltViewModel
class AppsViewModel @Inject constructor(
    private val useCase: AppUseCase,
) : ViewModel() {
    private val _uiState = MutableStateFlow(AppsUiState())
    val uiState: StateFlow<AppsUiState> = _uiState

    /**
     * The first load uses system null, which means all apps.
     */
    init { refresh() }

    /**
     * The system filter is read from state at call time. setSystemFilter writes its new value
     * before calling this.
     */
    fun refresh() = viewModelScope.launch {
        _uiState.update { it.copy(isLoading = true) }
        val apps = useCase.getApps(_uiState.value.system)
        _uiState.update { it.copy(apps = apps, isLoading = false) }
    }

    fun setQuery(query: String) = _uiState.update { it.copy(query = query) }
    fun setEnabledFilter(enabled: Boolean?) = _uiState.update { it.copy(enabled = enabled) }
    fun setSystemFilter(system: Boolean?) {
        _uiState.update { it.copy(system = system) }
        refresh()
    }

    /**
     * Adds the package if it is absent and removes it if present.
     */
    fun toggleSelection(pkg: String) =
        _uiState.update { it.copy(selected = if (pkg in it.selected) it.selected - pkg else it.selected + pkg) }

    /** Selects every shown app, or clears the selection when all of them are selected already. */
    fun selectAll() = _uiState.update { s ->
        val shown = s.visibleApps.map { it.packageName }.toSet()
        // With shown {a,b}: a selection of {a,b,c} contains both, so it is cleared completely. A
        // selection of {a} becomes exactly {a,b}, which drops any hidden selections. An empty
        // shown list always clears.
        s.copy(selected = if (s.selected.containsAll(shown)) emptySet() else shown)
    }

    fun loadDetails(pkg: String) = viewModelScope.launch {
        val details = useCase.getDetails(pkg)
        _uiState.update { it.copy(details = details) }
    }

    fun closeDetails() = _uiState.update { it.copy(details = null) }

    fun forceStop(pkg: String) = execute { useCase.forceStop(pkg) }
    fun clearData(pkg: String) = execute { useCase.clearData(pkg) }
    /**
     * Both changes reload afterward so the list reflects the new installed and enabled state.
     */
    fun uninstallApp(pkg: String) = execute(reload = true) { useCase.uninstall(pkg) }
    fun toggleEnabled(pkg: String, enabled: Boolean) = execute(reload = true) { useCase.setEnabled(pkg, enabled) }
    fun launch(pkg: String) = execute { useCase.launch(pkg) }
    fun sendIntent(spec: IntentSpec) = execute { useCase.sendIntent(spec) }

    /** `appops set` prints nothing when it worked. */
    fun setAppOp(pkg: String, op: String, mode: String) = viewModelScope.launch {
        val out = useCase.setAppOp(pkg, op, mode)
        // Blank output shows the generic applied message. Any text, such as an error, is shown as
        // it is.
        _uiState.update { if (out.isBlank()) it.copy(messageRes = R.string.appop_applied) else it.copy(message = out) }
    }

    fun exportApk(pkg: String) = viewModelScope.launch {
        // On failure, isExporting is reset with an error message. On success it stays true until
        // fileSaved.
        _uiState.update { it.copy(isExporting = true) }
        val bytes = useCase.exportApk(pkg)
        _uiState.update {
            if (bytes == null) it.copy(isExporting = false, messageRes = R.string.apps_export_failed)
            else it.copy(pendingFile = PendingFile("$pkg.apk", bytes))
        }
    }

    /** Exports the selected apps, or all shown ones when none is selected. */
    fun exportList(csv: Boolean) = _uiState.update { s ->
        val apps = if (s.selected.isEmpty()) s.visibleApps else s.apps.filter { it.packageName in s.selected }
        // The selected apps are taken from the full list, so they are exported even when the
        // current filters hide them.
        val text = if (csv) toCsv(apps) else toJson(apps)
        // isExporting stays true until the picker answers through fileSaved.
        s.copy(isExporting = true, pendingFile = PendingFile(if (csv) "apps.csv" else "apps.json", text.toByteArray()))
    }

    /** The picker answered (saved is null when it was cancelled). */
    fun fileSaved(saved: Boolean?) = _uiState.update {
        // null becomes no message, true becomes saved and false becomes failed. Every case clears
        // any earlier messageRes.
        it.copy(
            isExporting = false, pendingFile = null,
            messageRes = saved?.let { ok -> if (ok) R.string.apps_export_saved else R.string.apps_export_failed },
        )
    }

    /**
     * Clears both messages so the next one, even with the same text, is shown again.
     */
    fun messageShown() = _uiState.update { it.copy(message = null, messageRes = null) }

    /**
     * Output that is empty after trimming becomes a null message, so nothing is shown.
     */
    private fun execute(reload: Boolean = false, command: suspend () -> String) = viewModelScope.launch {
        val out = command()
        _uiState.update { it.copy(message = out.trim().ifEmpty { null }) }
        if (reload) refresh()
    }

    companion object {
        /**
         * The column order matches fields(). In the CSV, a label like Say "hi", ok becomes "Say
         * ""hi"", ok", and booleans become the text true or false.
         */
        private val COLUMNS = listOf("package", "label", "version", "system", "enabled", "safety")

        private fun AppInfo.fields() =
            listOf(packageName, label, versionName, isSystem.toString(), enabled.toString(), safetyStatus.name)

        /** Fields with a comma, quote or line break are quoted, their quotes doubled. */
        fun toCsv(apps: List<AppInfo>): String = (listOf(COLUMNS) + apps.map { it.fields() }).joinToString("\n", postfix = "\n") { row ->
            row.joinToString(",") { f -> if (f.any { it in ",\"\n\r" }) "\"" + f.replace("\"", "\"\"") + "\"" else f }
        }

        /**
         * Unlike the CSV, system and enabled are written as JSON booleans. toString(2) indents by
         * two spaces.
         */
        fun toJson(apps: List<AppInfo>): String = JSONArray(apps.map { app ->
            JSONObject().apply {
                put("package", app.packageName); put("label", app.label); put("version", app.versionName)
                put("system", app.isSystem); put("enabled", app.enabled); put("safety", app.safetyStatus.name)
            }
        }).toString(2)
    }
}
