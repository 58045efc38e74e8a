package adb.captain.domain.repository

import adb.captain.domain.model.SavedAdbDevice
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/** A device reached over wireless ADB. */
interface RemoteAdbRepository {
    val state: StateFlow<RemoteAdbState>
    val savedDevices: Flow<List<SavedAdbDevice>>

    /** Connects to host:port; true when connected. */
    suspend fun connect(host: String, port: Int): Boolean
    suspend fun disconnect()

    /** Runs a shell command on the connected device; its output, or "Error: ..." */
    suspend fun shell(command: String): String
    /** Pairs with a device's pairing port using its code; a message saying how it went. */
    suspend fun pair(host: String, port: Int, code: String): String
    suspend fun saveDevice(device: SavedAdbDevice)
    suspend fun deleteDevice(device: SavedAdbDevice)

    /** Connects to the first saved device marked autoReconnect that answers. */
    suspend fun autoReconnect()
}
