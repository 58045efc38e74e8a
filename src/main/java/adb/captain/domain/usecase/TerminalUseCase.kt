/*
 * Runs shell commands through AdbRepository and, only while the saveHistory setting is on, records
 * each command with its output and a success flag in HistoryRepository. The success flag comes
 * from isError, which checks only how the output begins. Favorites are CommandDao rows flagged
 * isFavorite. toggleFavorite switches a command in or out of them by trying a delete first and
 * inserting only when nothing was deleted.
 */
package adb.captain.domain.usecase

import adb.captain.data.local.dao.CommandDao
import adb.captain.data.local.entity.CommandEntity
import adb.captain.domain.model.Command
import adb.captain.domain.repository.AdbRepository
import adb.captain.domain.repository.HistoryRepository
import adb.captain.domain.repository.SettingsRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/** Runs terminal commands on the device, keeps their history and the favorite commands. */
class TerminalUseCase @Inject constructor(
    private val repository: AdbRepository,
    private val history: HistoryRepository,
    private val settings: SettingsRepository,
    private val dao: CommandDao,
) {
    fun history(): Flow<List<Command>> = history.getHistory()

    fun favorites(): Flow<List<String>> = dao.observeFavorites()

    /**
     * The output is returned whether or not it is stored. first() reads the setting's current
     * value once and stops collecting.
     */
    suspend fun execute(command: String): String {
        val output = repository.executeCommand(command)
        // The history is kept only while "save history" is on.
        if (settings.saveHistory.first()) {
            // isSuccess is the negation of isError, so an output of "Error: not found" is stored
            // as a failure.
            history.addCommand(Command(text = command, isSuccess = !isError(output), output = output))
        }
        return output
    }

    suspend fun toggleFavorite(command: String) {
        // A return of 0 is taken to mean no favorite row matched, so the command becomes a new
        // favorite. Any other result means it was just removed.
        if (dao.deleteFavorite(command) == 0) {
            // A favorite row is stamped with wall-clock milliseconds and carries an empty output
            // and a fixed success flag.
            dao.insert(CommandEntity(text = command, timestamp = System.currentTimeMillis(), isSuccess = true, output = "", isFavorite = true))
        }
    }

    suspend fun clearHistory() = history.clearHistory()

    suspend fun runInputMacro(script: String): String = repository.runInputMacro(script)

    /**
     * The check is case-sensitive and looks only at the start, so "error: x" or "... Exception" in
     * mid-text counts as success.
     */
    fun isError(output: String) = output.startsWith("Error") || output.startsWith("Exception")
}
