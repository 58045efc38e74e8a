/*
 * Manages one wireless ADB connection through dadb, plus a list of saved devices kept as text in
 * the settings. connect first closes any earlier connection and publishes Connecting. It reports
 * Connected only after a trivial shell command succeeds. Saved devices are decoded from the raw
 * setting on each emission. Saving or deleting reads the current list, filters it by endpoint and
 * writes it back whole.
 */
package adb.captain.data.repository

import adb.captain.domain.model.SavedAdbDevice
import adb.captain.domain.repository.RemoteAdbRepository
import adb.captain.domain.repository.RemoteAdbState
import adb.captain.domain.repository.SettingsRepository
import android.content.Context
import dadb.AdbKeyPair
import dadb.Dadb
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/** Wireless ADB through dadb; saved devices live raw in the settings (one "name|host|port|auto" a line). */
@Singleton
class RemoteAdbRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val settings: SettingsRepository,
) : RemoteAdbRepository {

    private val _state = MutableStateFlow<RemoteAdbState>(RemoteAdbState.Disconnected)
    override val state: StateFlow<RemoteAdbState> = _state.asStateFlow()
    /**
     * Set by connect and cleared by disconnect. While null, shell answers "Error: not connected".
     */
    private var dadb: Dadb? = null

    override val savedDevices: Flow<List<SavedAdbDevice>> = settings.savedAdbDevicesRaw.map(::decode)

    /** The app's own key pair in filesDir; dadb's default would use ~/.android. */
    private fun keyPair(): AdbKeyPair {
        val priv = File(context.filesDir, "adbkey")
        val pub = File(context.filesDir, "adbkey.pub")
        // Generated only when the private key file is absent; later connects reuse the stored
        // pair, so devices see the same key.
        if (!priv.exists()) AdbKeyPair.generate(priv, pub)
        return AdbKeyPair.read(priv, pub)
    }

    override suspend fun connect(host: String, port: Int): Boolean = withContext(Dispatchers.IO) {
        disconnect()
        _state.value = RemoteAdbState.Connecting
        // A connection counts only once a trivial shell command has run on it. Any exception
        // during creation or that command leaves it null.
        val connection = runCatching { Dadb.create(host, port, keyPair()).also { it.shell("true") } }.getOrNull()
        dadb = connection
        _state.value = if (connection != null) RemoteAdbState.Connected(host, port) else RemoteAdbState.Disconnected
        connection != null
    }

    override suspend fun disconnect() = withContext(Dispatchers.IO) {
        dadb?.let { runCatching { it.close() } }
        dadb = null
        _state.value = RemoteAdbState.Disconnected
    }

    override suspend fun shell(command: String): String = withContext(Dispatchers.IO) {
        // Both a missing connection and a failing command return error text instead of throwing.
        val connection = dadb ?: return@withContext "Error: not connected"
        runCatching { connection.shell(command).allOutput }.getOrElse { "Error: ${it.message}" }
    }

    override suspend fun pair(host: String, port: Int, code: String): String = withContext(Dispatchers.IO) {
        // The Boolean result becomes a message, and a thrown error becomes "Error: …" text.
        runCatching { AdbPairingClient.pair(host, port, code) }.fold(
            { if (it) "Paired with $host:$port" else "Error: wrong pairing code" },
            { "Error: ${it.message}" },
        )
    }

    override suspend fun saveDevice(device: SavedAdbDevice) {
        // Dropping entries with the same endpoint first makes this an upsert. Re-saving a device
        // replaces it and moves it to the end.
        val others = savedDevices.first().filterNot { it.endpoint == device.endpoint }
        settings.setSavedAdbDevicesRaw(encode(others + device))
    }

    override suspend fun deleteDevice(device: SavedAdbDevice) {
        settings.setSavedAdbDevicesRaw(encode(savedDevices.first().filterNot { it.endpoint == device.endpoint }))
    }

    override suspend fun autoReconnect() {
        // Tries auto-reconnect devices in saved order and stops at the first that connects. Each
        // failed try leaves the state Disconnected.
        for (device in savedDevices.first().filter { it.autoReconnect }) {
            if (connect(device.host, device.port)) return
        }
    }

    internal companion object {
        fun encode(devices: List<SavedAdbDevice>): String =
            devices.joinToString("\n") { "${it.name}|${it.host}|${it.port}|${it.autoReconnect}" }

        fun decode(raw: String): List<SavedAdbDevice> = raw.lines().mapNotNull { line ->
            val parts = line.split('|')
            // A line with no numeric third field, such as a blank line, is dropped.
            val port = parts.getOrNull(2)?.toIntOrNull() ?: return@mapNotNull null
            // Only the exact text "true" turns auto-reconnect on; a missing fourth field reads as
            // false.
            SavedAdbDevice(parts[0], parts[1], port, parts.getOrNull(3) == "true")
        }
    }
}
