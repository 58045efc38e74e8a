package adb.captain.domain.usecase

import adb.captain.data.local.dao.MacroDao
import adb.captain.data.local.entity.MacroEntity
import adb.captain.domain.model.Macro
import adb.captain.domain.repository.AdbRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Persists command macros and replays them one command at a time, prefixing each
 * command with a `$ $ ` header line in the output.
 */
class MacroUseCase @Inject constructor(
    private val dao: MacroDao,
    private val repository: AdbRepository
) {
    fun observe(): Flow<List<Macro>> = dao.observeAll().map { rows ->
        rows.map { Macro(it.id, it.name, it.commandList(), it.createdAt) }
    }

    suspend fun save(name: String, commands: List<String>) {
        val clean = commands.map { it.trim() }.filter { it.isNotEmpty() }
        // A blank name, or a list with no non-blank commands, is ignored without saving anything.
        if (name.isBlank() || clean.isEmpty()) return
        // Commands are stored newline-joined, e.g. [" ls ", "", "pwd"] is saved as "ls\npwd".
        dao.insert(MacroEntity(name = name.trim(), commands = clean.joinToString("\n")))
    }

    suspend fun delete(macro: Macro) {
        dao.delete(
            MacroEntity(macro.id, macro.name, macro.commands.joinToString("\n"))
        )
    }

    /** Runs each command sequentially and returns the combined transcript. */
    suspend fun run(macro: Macro): String {
        val out = StringBuilder()
        for (command in macro.commands) {
            out.append("$ $ $command").append('\n')
            // A failing command is recorded as an error line and the remaining commands still run.
            val result = runCatching { repository.executeCommand(command) }
                .getOrElse { e -> "Error: ${e.message}" }
            out.append(result).append('\n')
        }
        // Drops the final newline, along with any trailing whitespace of the last result.
        return out.toString().trimEnd()
    }
}
