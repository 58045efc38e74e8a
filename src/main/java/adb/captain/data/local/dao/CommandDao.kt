/*
 * Room queries over command_history, one table holding both run history and favorites, told apart
 * by isFavorite. History reads and clear touch only non-favorite rows. Favorites are read as text
 * alone, and delete by id removes a row of either kind.
 */
package adb.captain.data.local.dao

import adb.captain.data.local.entity.CommandEntity
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface CommandDao {
    /**
     * Rows sharing a timestamp fall back to the higher, later-inserted id first.
     */
    @Query("SELECT * FROM command_history WHERE isFavorite = 0 ORDER BY timestamp DESC, id DESC")
    fun observeAll(): Flow<List<CommandEntity>>

    @Insert
    suspend fun insert(command: CommandEntity)

    @Query("DELETE FROM command_history WHERE id = :id")
    suspend fun delete(id: Long)

    /**
     * Favorite rows survive clearing history.
     */
    @Query("DELETE FROM command_history WHERE isFavorite = 0")
    suspend fun clear()

    /**
     * Ascending id keeps favorites in the order they were added.
     */
    @Query("SELECT text FROM command_history WHERE isFavorite = 1 ORDER BY id")
    fun observeFavorites(): Flow<List<String>>

    /** Returns how many favorite rows with this text it removed. */
    @Query("DELETE FROM command_history WHERE isFavorite = 1 AND text = :text")
    suspend fun deleteFavorite(text: String): Int
}
