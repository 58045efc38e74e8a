/*
 * Maps between Room's command_history rows and the domain Command for terminal history. Reads come
 * from observeAll, so favorite rows never appear. The timestamp is stored as epoch milliseconds
 * and wrapped back in a Date on the way out.
 */
package adb.captain.data.repository

import adb.captain.data.local.dao.CommandDao
import adb.captain.data.local.entity.CommandEntity
import adb.captain.domain.model.Command
import adb.captain.domain.repository.HistoryRepository
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class HistoryRepositoryImpl @Inject constructor(
    private val dao: CommandDao,
) : HistoryRepository {
    override fun getHistory(): Flow<List<Command>> = dao.observeAll().map { rows ->
        rows.map { Command(it.id, it.text, Date(it.timestamp), it.isSuccess, it.output) }
    }

    /**
     * Id 0 tells Room to generate the key, so any id already on the command is ignored.
     */
    override suspend fun addCommand(command: Command) =
        dao.insert(CommandEntity(0, command.text, command.timestamp.time, command.isSuccess, command.output))

    override suspend fun deleteCommand(id: Long) = dao.delete(id)

    override suspend fun clearHistory() = dao.clear()
}
