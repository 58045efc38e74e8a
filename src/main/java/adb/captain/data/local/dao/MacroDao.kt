/*
 * Room access to the macros table: a Flow of all macros newest first by createdAt, an insert, and
 * a delete that Room matches on the entity's primary key id.
 */
package adb.captain.data.local.dao

import adb.captain.data.local.entity.MacroEntity
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface MacroDao {
    @Query("SELECT * FROM macros ORDER BY createdAt DESC")
    fun observeAll(): Flow<List<MacroEntity>>

    @Insert
    suspend fun insert(macro: MacroEntity)

    @Delete
    suspend fun delete(macro: MacroEntity)
}
