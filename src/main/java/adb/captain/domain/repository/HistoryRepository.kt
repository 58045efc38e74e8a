/*
 * Contract for command-history storage: a Flow of the list, plus suspend add, delete-by-id and
 * clear.
 */
package adb.captain.domain.repository

import adb.captain.domain.model.Command
import kotlinx.coroutines.flow.Flow

interface HistoryRepository {
    fun getHistory(): Flow<List<Command>>
    suspend fun addCommand(command: Command)
    suspend fun deleteCommand(id: Long)
    suspend fun clearHistory()
}
