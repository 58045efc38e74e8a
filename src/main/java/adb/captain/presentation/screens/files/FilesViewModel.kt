package adb.captain.presentation.screens.files

import adb.captain.domain.usecase.FilesUseCase
import adb.captain.domain.usecase.SideloadUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Browses the device's files from /sdcard; deletes, creates folders and installs APKs. */
@HiltViewModel
class FilesViewModel @Inject constructor(
    private val filesUseCase: FilesUseCase,
    private val sideloadUseCase: SideloadUseCase,
) : ViewModel() {
    private val _uiState = MutableStateFlow(FilesUiState())
    val uiState: StateFlow<FilesUiState> = _uiState.asStateFlow()

    init { refresh() }

    /** Lists [path]; the current path stays when it cannot be listed. */
    fun navigate(path: String) {
        _uiState.update { it.copy(isLoading = true, message = null) }
        viewModelScope.launch {
            filesUseCase.listDirectory(path)
                .onSuccess { entries -> _uiState.update { it.copy(currentPath = path, entries = entries, isLoading = false) } }
                .onFailure { e -> _uiState.update { it.copy(isLoading = false, message = e.message) } }
        }
    }

    fun refresh() = navigate(_uiState.value.currentPath)

    fun goUp() {
        val parent = _uiState.value.currentPath.trimEnd('/').substringBeforeLast('/')
        navigate(parent.ifEmpty { "/" })
    }

    fun createFolder(name: String) = change { filesUseCase.createDirectory(path(name)) }

    fun delete(path: String, name: String) = change { filesUseCase.delete(path)?.let { "$name: $it" } }

    /** Installs an APK on the device; pm's answer becomes the message. */
    fun installApk(path: String) {
        _uiState.update { it.copy(isLoading = true, message = null) }
        viewModelScope.launch {
            val out = sideloadUseCase.installFromDevice(path)
            _uiState.update { it.copy(isLoading = false, message = out) }
        }
    }

    private fun path(name: String) = _uiState.value.currentPath.trimEnd('/') + "/" + name

    /** Runs [action], lists the directory again and shows the action's error, if any. */
    private fun change(action: suspend () -> String?) {
        viewModelScope.launch {
            val error = action()
            refresh()
            _uiState.update { it.copy(message = error) }
        }
    }
}
