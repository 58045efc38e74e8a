/*
 * Connects the wireless ADB screen to RemoteAdbRepository: each action launches the matching
 * repository call in viewModelScope and returns at once. The connection state is passed through as
 * the repository's own StateFlow, while saved devices are collected only while something observes
 * them. Pair and shell calls return strings, which are stored in private flows and exposed
 * read-only. parsePort is the shared check the screen uses for every port field.
 */
package adb.captain.presentation.screens.wireless

import adb.captain.domain.model.SavedAdbDevice
import adb.captain.domain.repository.RemoteAdbRepository
import adb.captain.domain.repository.RemoteAdbState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** A TCP port typed by the user: 1..65535, otherwise null. */
internal fun parsePort(text: String): Int? = text.trim().toIntOrNull()?.takeIf { it in 1..65535 }

@HiltViewModel
class WirelessAdbViewModel @Inject constructor(
    private val repository: RemoteAdbRepository,
) : ViewModel() {

    val state: StateFlow<RemoteAdbState> = repository.state
    /**
     * WhileSubscribed(5000) keeps collecting for five seconds after the last collector leaves, so
     * a short gap such as a configuration change does not restart the repository flow. The list
     * starts out empty.
     */
    val savedDevices: StateFlow<List<SavedAdbDevice>> =
        repository.savedDevices.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    private val _shellOutput = MutableStateFlow("")
    val shellOutput: StateFlow<String> = _shellOutput.asStateFlow()
    private val _pairResult = MutableStateFlow("")
    val pairResult: StateFlow<String> = _pairResult.asStateFlow()

    fun connect(host: String, port: Int) {
        viewModelScope.launch { repository.connect(host, port) }
    }

    fun disconnect() {
        viewModelScope.launch { repository.disconnect() }
    }

    fun save(host: String, port: Int, autoReconnect: Boolean) {
        // The device name is host:port, so host example with port 1234 is saved as example:1234.
        viewModelScope.launch { repository.saveDevice(SavedAdbDevice("$host:$port", host, port, autoReconnect)) }
    }

    fun delete(device: SavedAdbDevice) {
        viewModelScope.launch { repository.deleteDevice(device) }
    }

    fun pair(host: String, port: Int, code: String) {
        // Each result overwrites the previous one. The launches are not serialized, so when two
        // calls overlap, the one that finishes last wins.
        viewModelScope.launch { _pairResult.value = repository.pair(host, port, code) }
    }

    fun runShell(command: String) {
        // Shell output follows the same rule: it replaces the previous output, and when calls
        // overlap the last one to finish wins.
        viewModelScope.launch { _shellOutput.value = repository.shell(command) }
    }
}
