/*
 * Builds the Room database that stores EventData rows, with one database file per instance name,
 * and carries the schema from version 1 up to version 3. Callers go through createInstance, which
 * picks the file name and registers both migrations. When no migration path exists, it drops and
 * recreates the tables instead. The DAO comes from eventDao.
 */
package com.zenvitec.bi.data.repository.event.local

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.zenvitec.bi.data.model.EventData

import java.util.Locale

@Database(entities = [EventData::class], version = 3)
internal abstract class BIDatabase : RoomDatabase() {
    abstract fun eventDao(): EventsDao

    companion object {
        /**
         * Version 2 to 3 adds an index on created_at, the column that the time-window reads and
         * the stale-row delete filter on.
         */
        private val migration2To3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE INDEX IF NOT EXISTS index_events_created_at ON events(created_at)")
            }
        }
        private val migration1To2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing rows get NULL in the new unit_id column.
                database.execSQL("ALTER TABLE events ADD COLUMN unit_id INTEGER")
            }
        }

        @JvmStatic
        fun createInstance(context: Context, instanceName: String): BIDatabase {
            var instanceName = instanceName
            // An empty name keeps the base file name; otherwise "Main" gives bi-database_main,
            // lowercased using the default locale.
            if (instanceName.length > 0) {
                instanceName = "_" + instanceName.lowercase(Locale.getDefault())
            }
            return Room.databaseBuilder(context, BIDatabase::class.java, "bi-database" + instanceName)
                .addMigrations(migration1To2, migration2To3).fallbackToDestructiveMigration().build()
        }
    }
}
