package adb.captain.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One terminal history row; an isFavorite row is a saved favorite, not a run. */
@Entity(tableName = "command_history")
data class CommandEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val text: String,
    val timestamp: Long,
    val isSuccess: Boolean,
    val output: String,
    val isFavorite: Boolean = false,
)
