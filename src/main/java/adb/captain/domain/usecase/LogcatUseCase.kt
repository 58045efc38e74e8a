package adb.captain.domain.usecase

import adb.captain.domain.model.BUFFER_MAIN
import adb.captain.domain.model.LogEntry
import adb.captain.domain.repository.AdbRepository
import adb.captain.util.LogcatParser
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/** The device's live log (main and events buffers) and the foreground app to follow. */
class LogcatUseCase @Inject constructor(
    private val repository: AdbRepository,
) {
    private var nextId = 0L

    /**
     * Follows `logcat -v threadtime` until the collector stops, which destroys the process. Lines
     * already waiting are sent together; "--------- beginning of X" / "switch to X" set the buffer.
     */
    fun stream(): Flow<List<LogEntry>> = callbackFlow {
        val process = repository.startProcess("logcat -v threadtime -D -b main -b events")
        launch(Dispatchers.IO) {
            val reader = process.inputStream.bufferedReader()
            var buffer = BUFFER_MAIN
            val batch = mutableListOf<LogEntry>()
            while (true) {
                val line = runCatching { reader.readLine() }.getOrNull() ?: break
                val divider = DIVIDER.find(line)
                if (divider != null) buffer = divider.groupValues[1]
                else LogcatParser.parseLine(line, nextId, buffer)?.let { nextId++; batch += it }
                if (batch.isNotEmpty() && (batch.size >= 500 || !runCatching { reader.ready() }.getOrDefault(false))) {
                    send(batch.toList())
                    batch.clear()
                }
            }
            channel.close()
        }
        awaitClose { process.destroy() }
    }.flowOn(Dispatchers.IO)

    /** Empties the device's main and events buffers. */
    suspend fun clear() {
        repository.executeCommand("logcat -c -b main -b events")
    }

    /** The foreground app's pid, or null when it is unknown. */
    suspend fun foregroundPid(): Int? = repository.getForegroundApp()?.pid?.takeIf { it > 0 }

    private companion object {
        val DIVIDER = Regex("""^-+ (?:beginning of|switch to) (\w+)""")
    }
}
