/*
 * Room database declaring the macros and command_history tables at schema version 1, with schema
 * export off. Room generates its implementation and the DAO bodies returned by the two accessors.
 */
package adb.captain.data.local

import adb.captain.data.local.dao.CommandDao
import adb.captain.data.local.dao.MacroDao
import adb.captain.data.local.entity.CommandEntity
import adb.captain.data.local.entity.MacroEntity
import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [MacroEntity::class, CommandEntity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun macroDao(): MacroDao
    abstract fun commandDao(): CommandDao
}
