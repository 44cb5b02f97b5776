/*
 * Defines the app's Room database: sixteen entity tables at schema version 10, plus nine
 * hand-written migrations that carry an on-device file forward one version at a time. create
 * builds the instance with the application context, a file name from resources, TRUNCATE
 * journaling and main-thread queries allowed. When an older file is opened, Room runs the
 * registered migrations in order, so a version-3 file passes through 3→4 up to 9→10. Some
 * migrations rebuild a table instead of altering it, because SQLite's ALTER TABLE cannot change an
 * existing column's constraints. Queries go through the DAO returned by getSodaDao.
 */
package com.telsarix.v3mobilesecurity.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.telsarix.v3mobilesecurity.R
import model2.BlackWhiteUrlModel
import model2.CallBlockModel
import model2.CardModel
import model2.ImageScanModel
import model2.InstallModel
import model2.LogModel
import model2.NotificationBlockModel
import model2.NotificationCountModel
import model2.NotificationLogModel
import model2.NotificationMsgModel
import model2.NotificationTempModel
import model2.PGalleryModel
import model2.ReportModel
import model2.SimilarImageModel
import model2.TwoNumberModel
import model2.WeakPointModel

/**
 * The version here must equal the end of the last registered migration. Raising it without adding
 * and registering a Migration(10, N) leaves no path, and fallbackToDestructiveMigration then drops
 * every table. Room also checks each migrated table against these entities and throws on any
 * mismatch in columns, types, nullability or indices.
 */
@Database(entities = [PGalleryModel::class, LogModel::class, CardModel::class, CallBlockModel::class,
    TwoNumberModel::class, ReportModel::class, WeakPointModel::class, InstallModel::class,
    NotificationBlockModel::class, NotificationLogModel::class, NotificationCountModel::class,
    ImageScanModel::class, NotificationMsgModel::class, NotificationTempModel::class, BlackWhiteUrlModel::class,
    SimilarImageModel::class], version = 10, exportSchema = false)
abstract class SodaDatabase: RoomDatabase() {
    companion object{
        /**
         * Version 1→2 adds the call-block and two-number tables. IF NOT EXISTS makes the step a
         * no-op for a table that already exists. ID is not declared NOT NULL here, and 3→4
         * rebuilds both tables to add that.
         */
        private val MIGRATION_1_TO_2 = object: Migration(1,2) {
            override fun migrate(db: SupportSQLiteDatabase){
                val sqlCb = "CREATE TABLE IF NOT EXISTS 'CALL_BLOCK_MODEL' ('ID' INTEGER PRIMARY KEY AUTOINCREMENT, 'PHONENUMBER' TEXT, 'CATEGORY' INTEGER NOT NULL DEFAULT 0)"
                db.execSQL(sqlCb)
                val sqlTn = "CREATE TABLE IF NOT EXISTS 'TWO_NUMBER_MODEL' ('ID' INTEGER PRIMARY KEY AUTOINCREMENT, 'PHONENUMBER' TEXT, 'TIME' INTEGER NOT NULL DEFAULT 0)"
                db.execSQL(sqlTn)
            }
        }

        /**
         * Version 2→3 creates the report, weak-point and install tables. Every column is spelled
         * out to match what Room expects for the entities at this point, and later migrations
         * extend these tables with ADD COLUMN.
         */
        private val MIGRATION_2_TO_3 = object: Migration(2,3) {
            override fun migrate(db: SupportSQLiteDatabase){
                val sqlRm = "CREATE TABLE 'REPORT_MODEL' ('ID' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 'ENDDATE' INTEGER NOT NULL," +
                        " 'STATUS' INTEGER NOT NULL, 'SCANCNT' INTEGER NOT NULL, 'SCANDATE' INTEGER NOT NULL," +
                        " 'UPDATECNT' INTEGER NOT NULL, 'UPDATEVERSION' TEXT, 'BPERCENT' INTEGER NOT NULL," +
                        " 'BBYTE' INTEGER NOT NULL, 'BDATE' INTEGER NOT NULL, 'CPERCENT' INTEGER NOT NULL," +
                        " 'CBYTE' INTEGER NOT NULL, 'CDATE' INTEGER NOT NULL, 'LOCKCNT' INTEGER NOT NULL," +
                        " 'HIDECNT' INTEGER NOT NULL, 'ADTYPE' INTEGER NOT NULL," +
                        " 'ADDATE' INTEGER NOT NULL)"
                db.execSQL(sqlRm)
                val sqlWm = "CREATE TABLE 'WEAKPOINT_MODEL' ('ID' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 'ENDDATE' INTEGER NOT NULL," +
                        " 'CREATEDDATE' INTEGER NOT NULL, 'TYPE' INTEGER NOT NULL, 'WEAKDATE' INTEGER NOT NULL)"
                db.execSQL(sqlWm)
                val sqlIm = "CREATE TABLE 'INSTALL_MODEL' ('ID' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 'ENDDATE' INTEGER NOT NULL," +
                        " 'INSTALLEDDATE' INTEGER NOT NULL, 'PACKAGENAME' TEXT, 'LABEL' TEXT, 'STATUS' INTEGER NOT NULL)"
                db.execSQL(sqlIm)
            }
        }

        /**
         * Each table is rebuilt in four steps: create new_X with ID INTEGER PRIMARY KEY
         * AUTOINCREMENT NOT NULL, copy the rows, drop X, then rename new_X to X. The order
         * matters: dropping before the copy would lose the rows. The copy leaves out ID, so every
         * row gets a new autoincrement id starting from 1, and an old ID stored elsewhere no
         * longer points to the same row.
         */
        private val MIGRATION_3_TO_4 = object: Migration(3, 4){
            override fun migrate(db:SupportSQLiteDatabase){
                val sqlCb = "CREATE TABLE 'new_CALL_BLOCK_MODEL' ('ID' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        " 'PHONENUMBER' TEXT, 'CATEGORY' INTEGER NOT NULL DEFAULT 0)"
                db.execSQL(sqlCb)
                val sqlCbInsert = "INSERT INTO 'new_CALL_BLOCK_MODEL' (PHONENUMBER,CATEGORY) SELECT PHONENUMBER,CATEGORY FROM 'CALL_BLOCK_MODEL'"
                db.execSQL(sqlCbInsert)
                val sqlCbDrop = "DROP TABLE 'CALL_BLOCK_MODEL'"
                db.execSQL(sqlCbDrop)
                val sqlCbRename = "ALTER TABLE 'new_CALL_BLOCK_MODEL' RENAME TO 'CALL_BLOCK_MODEL'"
                db.execSQL(sqlCbRename)
                val sqlTn = "CREATE TABLE 'new_TWO_NUMBER_MODEL' ('ID' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        " 'PHONENUMBER' TEXT, 'TIME' INTEGER NOT NULL DEFAULT 0)"
                db.execSQL(sqlTn)
                val sqlTnInsert = "INSERT INTO 'new_TWO_NUMBER_MODEL' (PHONENUMBER,TIME) SELECT PHONENUMBER,TIME FROM 'TWO_NUMBER_MODEL'"
                db.execSQL(sqlTnInsert)
                val sqlTnDrop = "DROP TABLE 'TWO_NUMBER_MODEL'"
                db.execSQL(sqlTnDrop)
                val sqlTnRename = "ALTER TABLE 'new_TWO_NUMBER_MODEL' RENAME TO 'TWO_NUMBER_MODEL'"
                db.execSQL(sqlTnRename)
                val sqlPg = "CREATE TABLE 'new_P_GALLERY_MODEL' ('ID' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        " 'DEGREE' INTEGER NOT NULL DEFAULT 0, 'FILETYPE' INTEGER NOT NULL DEFAULT 0, 'NAME' TEXT, 'ORIPATH' TEXT," +
                        " 'PGORIPATH' TEXT,'PINCODE' TEXT, 'TIME' TEXT, 'TUMBNAILPATH' TEXT, 'PGTHUMBNAILPATH' TEXT)"
                db.execSQL(sqlPg)
                val sqlPgInsert = "INSERT INTO 'new_P_GALLERY_MODEL' (DEGREE,FILETYPE,NAME,ORIPATH,PGORIPATH,PINCODE,TIME,TUMBNAILPATH,PGTHUMBNAILPATH)" +
                        " SELECT DEGREE,FILETYPE,NAME,ORIPATH,PGORIPATH,PINCODE,TIME,TUMBNAILPATH,PGTHUMBNAILPATH FROM 'P_GALLERY_MODEL'"
                db.execSQL(sqlPgInsert)
                val sqlPgDrop = "DROP TABLE 'P_GALLERY_MODEL'"
                db.execSQL(sqlPgDrop)
                val sqlPgRename = "ALTER TABLE 'new_P_GALLERY_MODEL' RENAME TO 'P_GALLERY_MODEL'"
                db.execSQL(sqlPgRename)
                // The column is added after the rename so that it lands on the rebuilt table.
                // Existing gallery rows get NULL in PGORIURI.
                val sqlPgAdd = "ALTER TABLE 'P_GALLERY_MODEL' ADD COLUMN 'PGORIURI' TEXT"
                db.execSQL(sqlPgAdd)
                val sqlLm = "CREATE TABLE 'new_LOG_MODEL' ('ID' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        " 'CATEGORY' INTEGER NOT NULL DEFAULT -1, 'ENGINEVER' TEXT, 'FILEPATH' TEXT, 'MALNAME' TEXT, 'MALTYPE' INTEGER NOT NULL DEFAULT -1," +
                        " 'PACKAGENAME' TEXT, 'STATE' INTEGER NOT NULL DEFAULT -1, 'TIME' TEXT)"
                db.execSQL(sqlLm)
                val sqlLmInsert = "INSERT INTO 'new_LOG_MODEL' (CATEGORY,ENGINEVER,FILEPATH,MALNAME,MALTYPE,PACKAGENAME,STATE,TIME)" +
                        " SELECT CATEGORY,ENGINEVER,FILEPATH,MALNAME,MALTYPE,PACKAGENAME,STATE,TIME FROM 'LOG_MODEL'"
                db.execSQL(sqlLmInsert)
                val sqlLmDrop = "DROP TABLE 'LOG_MODEL'"
                db.execSQL(sqlLmDrop)
                val sqlLmRename = "ALTER TABLE 'new_LOG_MODEL' RENAME TO 'LOG_MODEL'"
                db.execSQL(sqlLmRename)
                // Card rows get the same treatment. Numeric columns default to 0 here, while the
                // rebuilt log table above uses -1 for CATEGORY, MALTYPE and STATE.
                val sqlCm = "CREATE TABLE 'new_CARD_MODEL' ('ID' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 'CATEGORY' INTEGER NOT NULL DEFAULT 0," +
                        " 'KIND' INTEGER NOT NULL DEFAULT 0, 'STATE' INTEGER NOT NULL DEFAULT 0, 'TYPE' INTEGER NOT NULL DEFAULT 0, 'WEAKPOINT' INTEGER NOT NULL DEFAULT 0," +
                        " 'LASTTIME' TEXT, 'PATH' TEXT, 'RESULT' TEXT, 'TIME' TEXT)"
                db.execSQL(sqlCm)
                val sqlCmInsert = "INSERT INTO 'new_CARD_MODEL' (CATEGORY,KIND,STATE,TYPE,WEAKPOINT,LASTTIME,PATH,RESULT,TIME)" +
                        " SELECT CATEGORY,KIND,STATE,TYPE,WEAKPOINT,LASTTIME,PATH,RESULT,TIME FROM 'CARD_MODEL'"
                db.execSQL(sqlCmInsert)
                val sqlCmDrop = "DROP TABLE 'CARD_MODEL'"
                db.execSQL(sqlCmDrop)
                val sqlCmRename = "ALTER TABLE 'new_CARD_MODEL' RENAME TO 'CARD_MODEL'"
                db.execSQL(sqlCmRename)

            }
        }

        /**
         * Version 4→5 adds the notification block, log and count tables and the image scan table.
         * It then extends the gallery table and updates old reports.
         */
        private val MIGRATION_4_TO_5 = object : Migration(4, 5){
            override fun migrate(db:SupportSQLiteDatabase){
                val sqlNb = "CREATE TABLE 'NOTIFICATION_BLOCK_MODEL' ('ID' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 'TYPE' INTEGER NOT NULL DEFAULT 0, 'DATA' TEXT)"
                db.execSQL(sqlNb)
                val sqlNl = "CREATE TABLE 'NOTIFICATION_LOG_MODEL' ('ID' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 'TIME' INTEGER NOT NULL DEFAULT 0," +
                        " 'TYPE' INTEGER NOT NULL DEFAULT 0, 'PACKAGE' TEXT, 'CONTENTS' TEXT, 'WORD' TEXT,'ENDDATE' INTEGER NOT NULL DEFAULT -1)"
                db.execSQL(sqlNl)
                val sqlNc = "CREATE TABLE 'NOTIFICATION_COUNT_MODEL' ('ID' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 'TIME' INTEGER NOT NULL DEFAULT 0," +
                        "'PACKAGE' TEXT,'ENDDATE' INTEGER NOT NULL DEFAULT -1)"
                db.execSQL(sqlNc)
                val sqlIs = "CREATE TABLE 'IMAGE_SCAN_MODEL' ('ID' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 'DISPLAY_NAME' TEXT NOT NULL DEFAULT ''," +
                        "'MEDIA_ID' INTEGER NOT NULL DEFAULT 0,'IMAGE_URI' TEXT NOT NULL DEFAULT ''," +
                        "'REGEX_TYPE' INTEGER NOT NULL DEFAULT 0,'EXCEPTION' INTEGER NOT NULL DEFAULT 0,'FILE_SIZE' INTEGER NOT NULL DEFAULT 0)"
                db.execSQL(sqlIs)
                // The unique index allows only one image-scan row per MEDIA_ID, so a second insert
                // with the same id hits a constraint conflict. The name follows Room's
                // index_<table>_<column> pattern, which the entity's index declaration must match
                // for validation to pass.
                val sqlIsIndex = "CREATE UNIQUE INDEX IF NOT EXISTS 'index_IMAGE_SCAN_MODEL_MEDIA_ID' ON IMAGE_SCAN_MODEL('MEDIA_ID')"
                db.execSQL(sqlIsIndex)
                val sqlPgAdd = "ALTER TABLE 'P_GALLERY_MODEL' ADD COLUMN 'IMAGESCANREGEX' INTEGER NOT NULL DEFAULT 0"
                db.execSQL(sqlPgAdd)
                // ReportDbHandler.startOfWeek() is evaluated once, when the migration runs, and
                // its value is pasted into the SQL as a literal. Every report whose ENDDATE is
                // below it gets STATUS 1.
                val sqlOldReportUpdate = "UPDATE 'REPORT_MODEL' SET 'STATUS' = 1 WHERE ENDDATE < ${ReportDbHandler.startOfWeek()}"
                db.execSQL(sqlOldReportUpdate)
            }
        }

        /**
         * Version 5→6 creates NOTIFICATION_URL_MODEL, which is not among the entities above. It
         * exists only between versions 6 and 7, because 7→8 drops it.
         */
        private val MIGRATION_5_TO_6 = object: Migration(5,6){
            override fun migrate(db: SupportSQLiteDatabase){
                val sqlNm = "CREATE TABLE 'NOTIFICATION_MSG_MODEL' ('ID' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 'TIME' INTEGER NOT NULL DEFAULT 0, " +
                        "'PACKAGE' TEXT, 'CONTENTS' TEXT, 'HASH' TEXT,'ENDDATE' INTEGER NOT NULL DEFAULT -1)"
                db.execSQL(sqlNm)
                val sqlNu = "CREATE TABLE 'NOTIFICATION_URL_MODEL' ('ID' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 'MSG_ID' INTEGER NOT NULL DEFAULT -1," +
                        " 'URL_TIME' INTEGER NOT NULL DEFAULT 0, 'TYPE' INTEGER NOT NULL DEFAULT 0, 'URL' TEXT)"
                db.execSQL(sqlNu)
            }
        }

        /**
         * Version 6→7 adds the temporary notification table with a title and text per row.
         */
        private val MIGRATION_6_TO_7 = object: Migration(6,7){
            override fun migrate(db: SupportSQLiteDatabase){
                val sqlNt = "CREATE TABLE 'NOTIFICATION_TEMP_MODEL' ('ID' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 'TIME' INTEGER NOT NULL DEFAULT 0, " +
                        "'TITLE' TEXT, 'TEXT' TEXT)"
                db.execSQL(sqlNt)
            }
        }

        /**
         * Version 7→8 drops the URL table, clears and extends the message table, adds the
         * black/white URL table and widens the report, install and weak-point tables.
         */
        private val MIGRATION_7_TO_8 = object : Migration(7, 8){
            override fun migrate(db: SupportSQLiteDatabase){
                //notification url model table delete
                db.execSQL("DROP TABLE 'NOTIFICATION_URL_MODEL'")

                //notification msg model table alter
                db.execSQL("DELETE FROM 'NOTIFICATION_MSG_MODEL'")
                // All stored notification messages were deleted on the line above, so the table is
                // empty when RESULT is added. SQLite requires a non-null default when ADD COLUMN
                // declares NOT NULL, and each NOT NULL column in this migration supplies one.
                db.execSQL("ALTER TABLE 'NOTIFICATION_MSG_MODEL' ADD COLUMN 'RESULT' INTEGER NOT NULL DEFAULT 0")
                db.execSQL("CREATE TABLE 'BLACK_WHITE_URL_MODEL' ('ID' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "'TYPE' INTEGER NOT NULL DEFAULT 0, 'DATA' TEXT, 'CREATE_TIME' INTEGER NOT NULL DEFAULT -1, " +
                        "'TYPE_WILDCARD' INTEGER NOT NULL DEFAULT 0, 'TLS_PROTOCOL' TEXT)")

                //report model table alter
                db.execSQL("ALTER TABLE 'REPORT_MODEL' ADD COLUMN 'VERSION' INTEGER NOT NULL DEFAULT 1")
                // Existing reports get VERSION 1 and zero for each new counter. NOTICNT and
                // NOTIRANK below are nullable TEXT and start as NULL.
                db.execSQL("ALTER TABLE 'REPORT_MODEL' ADD COLUMN 'PIMAGET1CNT' INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE 'REPORT_MODEL' ADD COLUMN 'PIMAGET2CNT' INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE 'REPORT_MODEL' ADD COLUMN 'PIMAGET3CNT' INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE 'REPORT_MODEL' ADD COLUMN 'PIMAGETUNPOCNT' INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE 'REPORT_MODEL' ADD COLUMN 'PIMAGETDELCNT' INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE 'REPORT_MODEL' ADD COLUMN 'PIMAGETHIDECNT' INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE 'REPORT_MODEL' ADD COLUMN 'PNOTIT1CNT' INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE 'REPORT_MODEL' ADD COLUMN 'PNOTIT2CNT' INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE 'REPORT_MODEL' ADD COLUMN 'PNOTIT3CNT' INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE 'REPORT_MODEL' ADD COLUMN 'NOTICNT' TEXT")
                db.execSQL("ALTER TABLE 'REPORT_MODEL' ADD COLUMN 'NOTIRANK' TEXT")
                db.execSQL("ALTER TABLE 'REPORT_MODEL' ADD COLUMN 'URLBLACKCNT' INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE 'REPORT_MODEL' ADD COLUMN 'URLRISKCNT' INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE 'REPORT_MODEL' ADD COLUMN 'URLUSERCNT' INTEGER NOT NULL DEFAULT 0")

                //install model table alter
                db.execSQL("ALTER TABLE 'INSTALL_MODEL' ADD COLUMN 'DETECTEDDATE' INTEGER NOT NULL DEFAULT -1")
                // On existing install rows, DETECTEDDATE and SIZE read -1 and PATH reads NULL.
                db.execSQL("ALTER TABLE 'INSTALL_MODEL' ADD COLUMN 'SIZE' INTEGER NOT NULL DEFAULT -1")
                db.execSQL("ALTER TABLE 'INSTALL_MODEL' ADD COLUMN 'PATH' TEXT")

                //weak point model table alter
                db.execSQL("ALTER TABLE 'WEAKPOINT_MODEL' ADD COLUMN 'CATEGORY' INTEGER NOT NULL DEFAULT 0")
                // On existing weak-point rows, CATEGORY reads 0, MALTYPE reads -1 and the four
                // text columns read NULL.
                db.execSQL("ALTER TABLE 'WEAKPOINT_MODEL' ADD COLUMN 'MALTYPE' INTEGER NOT NULL DEFAULT -1")
                db.execSQL("ALTER TABLE 'WEAKPOINT_MODEL' ADD COLUMN 'PACKAGENAME' TEXT")
                db.execSQL("ALTER TABLE 'WEAKPOINT_MODEL' ADD COLUMN 'NAME' TEXT")
                db.execSQL("ALTER TABLE 'WEAKPOINT_MODEL' ADD COLUMN 'VERSION' TEXT")
                db.execSQL("ALTER TABLE 'WEAKPOINT_MODEL' ADD COLUMN 'PATH' TEXT")
            }
        }

        /**
         * Version 8→9 creates the similar-image table with a unique MEDIA_ID index. It then folds
         * every card of type 109, 110, 111 or 203 into at most one card of type 1000.
         */
        private val MIGRATION_8_TO_9 = object : Migration(8, 9) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // similar image model table create
                db.execSQL(
                    "CREATE TABLE 'SIMILAR_IMAGE_MODEL' ('ID' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 'DISPLAY_NAME' TEXT NOT NULL DEFAULT ''," +
                            "'MEDIA_ID' INTEGER NOT NULL DEFAULT 0,'IMAGE_URI' TEXT NOT NULL DEFAULT ''," +
                            "'REGEX_TYPE' INTEGER NOT NULL DEFAULT 0,'EXCEPTION' INTEGER NOT NULL DEFAULT 0,'FILE_SIZE' INTEGER NOT NULL DEFAULT 0," +
                            "'BUCKET_DISPLAY_NAME' TEXT NOT NULL DEFAULT '0','IMAGE_HASH' INTEGER NOT NULL DEFAULT 0 ,'ADDED_DATE' INTEGER NOT NULL DEFAULT 0)"
                )
                // Like the image-scan index, this allows only one row per MEDIA_ID, and its name
                // must match the entity's index declaration.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS 'index_SIMILAR_IMAGE_MODEL_MEDIA_ID' ON SIMILAR_IMAGE_MODEL('MEDIA_ID')")

                // Merge the old malware cards into a single weak point card
                db.beginTransaction()
                // strInfo takes the first non-null TIME met in the query's order, which is
                // descending TIME. weakPoints accumulates an OR of per-type values. kind comes
                // from a type-203 row.
                var strInfo: String? = null
                var weakPoints: Int = 0
                var kind: Int = 0

                // TIME is a TEXT column, so ORDER BY TIME DESC compares strings, not numbers.
                val cursor: Cursor = db.query("SELECT * FROM CARD_MODEL WHERE TYPE = 109 OR TYPE = 110 OR TYPE = 111 OR TYPE = 203 ORDER BY TIME DESC")
                val idxTime  = cursor.getColumnIndex("TIME")
                val idxType = cursor.getColumnIndex("TYPE")
                val idxKind = cursor.getColumnIndex("KIND")

                // On an empty result, moveToFirst returns false and isAfterLast is already true,
                // so the loop body never runs and all three accumulators keep their initial
                // values.
                cursor.moveToFirst()
                while (!cursor.isAfterLast){
                    // getColumnIndex returns -1 for a missing column. If a row's TIME is NULL,
                    // getString yields null and the next row is tried.
                    if(strInfo == null && idxTime >= 0){
                        strInfo = cursor.getString(idxTime)
                    }
                    if(idxType > 0){
                        val type = cursor.getInt(idxType)
                        // Each row's type is mapped through CardModel.flagFromResult and OR-ed in.
                        // For example, rows mapping to 2 and 4 give 6, and a repeated type adds
                        // nothing new.
                        weakPoints = weakPoints or CardModel.flagFromResult(type)
                        // Every type-203 row overwrites kind. With descending order, the value
                        // left at the end comes from the 203 row visited last.
                        if(type == 203 && idxKind > 0){
                            kind = cursor.getInt(idxKind)
                        }
                    }
                    cursor.moveToNext()
                }
                // The cursor is closed before the delete, which then removes the same four card
                // types the query selected.
                cursor.close()
                //Delete old card info
                db.delete("CARD_MODEL", "TYPE = 109 OR TYPE = 110 OR TYPE = 111 OR TYPE = 203", null)

                // The old cards are deleted whether or not anything replaces them. If no row
                // matched, or the OR is 0 or negative, no merged card is written.
                if(weakPoints > 0) {
                    // Insert weak point info
                    val cv = ContentValues().apply {
                        put("CATEGORY", 0)
                        // Without a stored time, the current epoch milliseconds are written as a
                        // decimal string, matching the TEXT column.
                        put("TIME", strInfo ?: System.currentTimeMillis().toString())
                        put("TYPE", 1000)
                        put("WEAKPOINT", weakPoints)
                        put("KIND", kind)
                    }
                    // ID is not supplied, so autoincrement assigns one. CONFLICT_REPLACE only
                    // matters if a constraint conflict arises.
                    db.insert("CARD_MODEL", SQLiteDatabase.CONFLICT_REPLACE, cv)
                }

                // The merge work is kept only when setTransactionSuccessful is reached before
                // endTransaction.
                db.setTransactionSuccessful()
                db.endTransaction()
            }
        }

        /**
         * Version 9→10 adds UPDATE_DATE to the image scan table, and existing rows read 0.
         */
        private val MIGRATION_9_TO_10 = object : Migration(9, 10) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE 'IMAGE_SCAN_MODEL' ADD COLUMN 'UPDATE_DATE' INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * Each call builds a new database instance, so the caller is expected to keep and reuse
         * one. Migrations can be chained because a file at version 4 runs 4→5 through 9→10 in
         * order. When no chain reaches version 10, for example on a downgrade,
         * fallbackToDestructiveMigration recreates all tables empty. TRUNCATE journal mode
         * replaces Room's default, and calling allowMainThreadQueries twice only sets the same
         * flag again.
         */
        fun create(context: Context): SodaDatabase {
            return Room.databaseBuilder(context.applicationContext, SodaDatabase::class.java, context.getString(R.string.databaseName))
                .setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
                .allowMainThreadQueries()
                .addMigrations(MIGRATION_1_TO_2)
                .addMigrations(MIGRATION_2_TO_3)
                .addMigrations(MIGRATION_3_TO_4)
                .addMigrations(MIGRATION_4_TO_5)
                .addMigrations(MIGRATION_5_TO_6)
                .addMigrations(MIGRATION_6_TO_7)
                .addMigrations(MIGRATION_7_TO_8)
                .addMigrations(MIGRATION_8_TO_9)
                .addMigrations(MIGRATION_9_TO_10)
                .fallbackToDestructiveMigration()
                .allowMainThreadQueries()
                .build()
        }
    }

    /**
     * Room generates the body of this accessor. It returns the DAO bound to this database
     * instance.
     */
    abstract fun getSodaDao(): SecurityDao
}
