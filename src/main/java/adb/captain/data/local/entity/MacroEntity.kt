package adb.captain.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A stored macro; its commands are kept newline-joined in one column. */
@Entity(tableName = "macros")
data class MacroEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val commands: String,
    val createdAt: Long = System.currentTimeMillis(),
) {
    fun commandList(): List<String> = commands.lines().filter { it.isNotBlank() }
}
