/*
 * Supplies the concrete SQLite side of SodaDatabase: an open helper whose delegate creates sixteen
 * tables and two unique MEDIA_ID indexes at schema version 10, drops them, forwards open events to
 * registered callbacks, and checks the live schema table by table against expected columns,
 * indexes and foreign keys. createOpenHelper passes that delegate, together with the identity hash
 * also written into room_master_table, into the helper built from the DatabaseConfiguration. The
 * same sixteen table names appear in the create, drop, check, invalidation-tracker and
 * clearAllTables lists, so adding or renaming a table means editing all five in step. A single
 * SecurityDao is created on first request and shared afterwards.
 */
package com.telsarix.v3mobilesecurity.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The suppression covers the whole class, so any unchecked cast or deprecated call added anywhere
 * in it will also pass without a warning.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SodaDatabase_Impl extends SodaDatabase {
    // Cached DAO handed out by getSodaDao; volatile so that a thread taking the unsynchronized
    // fast path there sees a fully constructed SecurityDaoImpl published by another thread, never
    // a reference to a partly built one.
    private volatile SecurityDao _sodaDao;

    // Builds the helper through which this database is opened: the RoomOpenHelper below receives
    // the delegate holding every schema step, so table creation, schema checking and callback
    // forwarding run as part of opening through the returned helper.
    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration configuration) {
        // Schema version 10; the identity hash is checked against room_master_table on open.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
            // Runs every CREATE statement in a fixed order; each uses IF NOT EXISTS, so running it
            // on a file that already holds some of these tables skips them instead of failing, but
            // an existing table with different columns is left unchanged and would then fail the
            // comparison in g.
            @Override
            public void a(@NonNull final SupportSQLiteDatabase s) {
                // Twelve columns; with AUTOINCREMENT SQLite does not reuse an ID even after the
                // highest row is deleted, and DEGREE, FILETYPE and IMAGESCANREGEX are NOT NULL
                // with DEFAULT 0, so an insert that omits them stores 0 while the TEXT columns
                // stay nullable.
                s.execSQL("CREATE TABLE IF NOT EXISTS `P_GALLERY_MODEL` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `DEGREE` INTEGER NOT NULL DEFAULT 0, `FILETYPE` INTEGER NOT NULL DEFAULT 0, `NAME` TEXT, `ORIPATH` TEXT, `PGORIPATH` TEXT, `PINCODE` TEXT, `TIME` TEXT, `TUMBNAILPATH` TEXT, `PGTHUMBNAILPATH` TEXT, `PGORIURI` TEXT, `IMAGESCANREGEX` INTEGER NOT NULL DEFAULT 0)");
                // CATEGORY, MALTYPE and STATE default to -1 rather than 0, so an insert that omits
                // them stores -1; TIME here is TEXT, unlike TWO_NUMBER_MODEL and the notification
                // tables, where TIME is INTEGER.
                s.execSQL("CREATE TABLE IF NOT EXISTS `LOG_MODEL` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `CATEGORY` INTEGER NOT NULL DEFAULT -1, `ENGINEVER` TEXT, `FILEPATH` TEXT, `MALNAME` TEXT, `MALTYPE` INTEGER NOT NULL DEFAULT -1, `PACKAGENAME` TEXT, `STATE` INTEGER NOT NULL DEFAULT -1, `TIME` TEXT)");
                // Every INTEGER column besides ID defaults to 0, while LASTTIME and TIME are
                // nullable TEXT, so a bare insert yields a row of zeros and nulls.
                s.execSQL("CREATE TABLE IF NOT EXISTS `CARD_MODEL` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `CATEGORY` INTEGER NOT NULL DEFAULT 0, `KIND` INTEGER NOT NULL DEFAULT 0, `LASTTIME` TEXT, `PATH` TEXT, `RESULT` TEXT, `STATE` INTEGER NOT NULL DEFAULT 0, `TIME` TEXT, `TYPE` INTEGER NOT NULL DEFAULT 0, `WEAKPOINT` INTEGER NOT NULL DEFAULT 0)");
                // PHONENUMBER has neither a UNIQUE constraint nor an index, so the same number can
                // be stored in several rows, each with its own ID, and a lookup by number scans
                // the whole table.
                s.execSQL("CREATE TABLE IF NOT EXISTS `CALL_BLOCK_MODEL` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `CATEGORY` INTEGER NOT NULL DEFAULT 0, `PHONENUMBER` TEXT)");
                // Same three-column shape as CALL_BLOCK_MODEL but with an INTEGER TIME defaulting
                // to 0 in place of CATEGORY; PHONENUMBER is again nullable and not unique.
                s.execSQL("CREATE TABLE IF NOT EXISTS `TWO_NUMBER_MODEL` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `TIME` INTEGER NOT NULL DEFAULT 0, `PHONENUMBER` TEXT)");
                // Of the columns ENDDATE through ADDATE, all but the nullable UPDATEVERSION are
                // NOT NULL with no DEFAULT, so an insert that leaves any of them out is rejected
                // with a NOT NULL constraint failure; from VERSION onward every column has a
                // default, VERSION being 1 and the counters 0, while NOTICNT and NOTIRANK are
                // nullable TEXT.
                s.execSQL("CREATE TABLE IF NOT EXISTS `REPORT_MODEL` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ENDDATE` INTEGER NOT NULL, `STATUS` INTEGER NOT NULL, `SCANCNT` INTEGER NOT NULL, `SCANDATE` INTEGER NOT NULL, `UPDATECNT` INTEGER NOT NULL, `UPDATEVERSION` TEXT, `BPERCENT` INTEGER NOT NULL, `BBYTE` INTEGER NOT NULL, `BDATE` INTEGER NOT NULL, `CPERCENT` INTEGER NOT NULL, `CBYTE` INTEGER NOT NULL, `CDATE` INTEGER NOT NULL, `LOCKCNT` INTEGER NOT NULL, `HIDECNT` INTEGER NOT NULL, `ADTYPE` INTEGER NOT NULL, `ADDATE` INTEGER NOT NULL, `VERSION` INTEGER NOT NULL DEFAULT 1, `PIMAGET1CNT` INTEGER NOT NULL DEFAULT 0, `PIMAGET2CNT` INTEGER NOT NULL DEFAULT 0, `PIMAGET3CNT` INTEGER NOT NULL DEFAULT 0, `PIMAGETUNPOCNT` INTEGER NOT NULL DEFAULT 0, `PIMAGETDELCNT` INTEGER NOT NULL DEFAULT 0, `PIMAGETHIDECNT` INTEGER NOT NULL DEFAULT 0, `PNOTIT1CNT` INTEGER NOT NULL DEFAULT 0, `PNOTIT2CNT` INTEGER NOT NULL DEFAULT 0, `PNOTIT3CNT` INTEGER NOT NULL DEFAULT 0, `NOTICNT` TEXT, `NOTIRANK` TEXT, `URLBLACKCNT` INTEGER NOT NULL DEFAULT 0, `URLRISKCNT` INTEGER NOT NULL DEFAULT 0, `URLUSERCNT` INTEGER NOT NULL DEFAULT 0)");
                // ENDDATE, CREATEDDATE, TYPE and WEAKDATE have no default and must be supplied on
                // insert; CATEGORY defaults to 0 but MALTYPE to -1, and VERSION here is TEXT,
                // unlike the INTEGER VERSION of REPORT_MODEL.
                s.execSQL("CREATE TABLE IF NOT EXISTS `WEAKPOINT_MODEL` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ENDDATE` INTEGER NOT NULL, `CREATEDDATE` INTEGER NOT NULL, `TYPE` INTEGER NOT NULL, `WEAKDATE` INTEGER NOT NULL, `CATEGORY` INTEGER NOT NULL DEFAULT 0, `MALTYPE` INTEGER NOT NULL DEFAULT -1, `PACKAGENAME` TEXT, `NAME` TEXT, `VERSION` TEXT, `PATH` TEXT)");
                // ENDDATE, INSTALLEDDATE and STATUS must be supplied; DETECTEDDATE and SIZE
                // default to -1, so a row inserted without them reads back -1 rather than 0.
                s.execSQL("CREATE TABLE IF NOT EXISTS `INSTALL_MODEL` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ENDDATE` INTEGER NOT NULL, `INSTALLEDDATE` INTEGER NOT NULL, `PACKAGENAME` TEXT, `LABEL` TEXT, `STATUS` INTEGER NOT NULL, `DETECTEDDATE` INTEGER NOT NULL DEFAULT -1, `SIZE` INTEGER NOT NULL DEFAULT -1, `PATH` TEXT)");
                // Holds only a TYPE defaulting to 0 and a nullable DATA text, with no index, so
                // repeated DATA values are allowed.
                s.execSQL("CREATE TABLE IF NOT EXISTS `NOTIFICATION_BLOCK_MODEL` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `TYPE` INTEGER NOT NULL DEFAULT 0, `DATA` TEXT)");
                // TIME and TYPE default to 0 while ENDDATE defaults to -1; PACKAGE, CONTENTS and
                // WORD are all nullable TEXT.
                s.execSQL("CREATE TABLE IF NOT EXISTS `NOTIFICATION_LOG_MODEL` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `TIME` INTEGER NOT NULL DEFAULT 0, `TYPE` INTEGER NOT NULL DEFAULT 0, `PACKAGE` TEXT, `CONTENTS` TEXT, `WORD` TEXT, `ENDDATE` INTEGER NOT NULL DEFAULT -1)");
                // PACKAGE is neither unique nor indexed, so several rows may share one package
                // value.
                s.execSQL("CREATE TABLE IF NOT EXISTS `NOTIFICATION_COUNT_MODEL` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `TIME` INTEGER NOT NULL DEFAULT 0, `PACKAGE` TEXT, `ENDDATE` INTEGER NOT NULL DEFAULT -1)");
                // Unlike the TEXT columns of the earlier tables, DISPLAY_NAME and IMAGE_URI are
                // NOT NULL with a DEFAULT, so omitting them is fine but binding an explicit null
                // to either fails with a constraint error.
                s.execSQL("CREATE TABLE IF NOT EXISTS `IMAGE_SCAN_MODEL` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `DISPLAY_NAME` TEXT NOT NULL DEFAULT '', `MEDIA_ID` INTEGER NOT NULL DEFAULT 0, `IMAGE_URI` TEXT NOT NULL DEFAULT '', `REGEX_TYPE` INTEGER NOT NULL DEFAULT 0, `EXCEPTION` INTEGER NOT NULL DEFAULT 0, `UPDATE_DATE` INTEGER NOT NULL DEFAULT 0, `FILE_SIZE` INTEGER NOT NULL DEFAULT 0)");
                // Must follow its table, since CREATE INDEX on a missing table fails; being
                // UNIQUE, it makes a second row with, for example, MEDIA_ID 5 fail with a
                // constraint error unless the insert uses a conflict clause such as OR REPLACE.
                s.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_IMAGE_SCAN_MODEL_MEDIA_ID` ON `IMAGE_SCAN_MODEL` (`MEDIA_ID`)");
                // HASH is plain nullable TEXT with no index or uniqueness, so equal hashes may
                // repeat across rows; RESULT defaults to 0 and ENDDATE to -1.
                s.execSQL("CREATE TABLE IF NOT EXISTS `NOTIFICATION_MSG_MODEL` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `TIME` INTEGER NOT NULL DEFAULT 0, `PACKAGE` TEXT, `CONTENTS` TEXT, `HASH` TEXT, `RESULT` INTEGER NOT NULL DEFAULT 0, `ENDDATE` INTEGER NOT NULL DEFAULT -1)");
                // Only TIME is NOT NULL; TITLE and TEXT are both nullable, so a row may carry
                // nothing but its time.
                s.execSQL("CREATE TABLE IF NOT EXISTS `NOTIFICATION_TEMP_MODEL` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `TIME` INTEGER NOT NULL DEFAULT 0, `TITLE` TEXT, `TEXT` TEXT)");
                // CREATE_TIME defaults to -1 and TYPE_WILDCARD to 0; DATA has no uniqueness, so
                // the same entry can be stored twice or under several TYPE values.
                s.execSQL("CREATE TABLE IF NOT EXISTS `BLACK_WHITE_URL_MODEL` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `TYPE` INTEGER NOT NULL DEFAULT 0, `DATA` TEXT, `CREATE_TIME` INTEGER NOT NULL DEFAULT -1, `TYPE_WILDCARD` INTEGER NOT NULL DEFAULT 0, `TLS_PROTOCOL` TEXT)");
                // Shares ID through EXCEPTION and FILE_SIZE with IMAGE_SCAN_MODEL but has no
                // UPDATE_DATE and adds BUCKET_DISPLAY_NAME, IMAGE_HASH and ADDED_DATE;
                // BUCKET_DISPLAY_NAME defaults to the text '0', not the number 0.
                s.execSQL("CREATE TABLE IF NOT EXISTS `SIMILAR_IMAGE_MODEL` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `DISPLAY_NAME` TEXT NOT NULL DEFAULT '', `MEDIA_ID` INTEGER NOT NULL DEFAULT 0, `IMAGE_URI` TEXT NOT NULL DEFAULT '', `REGEX_TYPE` INTEGER NOT NULL DEFAULT 0, `EXCEPTION` INTEGER NOT NULL DEFAULT 0, `FILE_SIZE` INTEGER NOT NULL DEFAULT 0, `BUCKET_DISPLAY_NAME` TEXT NOT NULL DEFAULT '0', `IMAGE_HASH` INTEGER NOT NULL DEFAULT 0, `ADDED_DATE` INTEGER NOT NULL DEFAULT 0)");
                // Separate from the IMAGE_SCAN_MODEL index, so one MEDIA_ID may appear once in
                // each table but never twice in the same table.
                s.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_SIMILAR_IMAGE_MODEL_MEDIA_ID` ON `SIMILAR_IMAGE_MODEL` (`MEDIA_ID`)");
                // Created after every data table, so if any CREATE above throws, the method stops
                // and the hash row below is never written.
                s.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id makes INSERT OR REPLACE overwrite the one row rather than add
                // another on each run; this hash text has to stay identical to the first hash
                // string passed to RoomOpenHelper after the delegate.
                s.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a7a28603fe9b75bcf7b4d8b24414e89a')");
            }

            // Drops all sixteen tables, then forwards s to each registered callback's b; the drop
            // order does not matter because no table declares a foreign key, as the empty
            // foreign-key sets in g show, and dropping a table also removes its index in SQLite,
            // while room_master_table is not dropped here.
            @Override
            public void b(@NonNull final SupportSQLiteDatabase s) {
                s.execSQL("DROP TABLE IF EXISTS `P_GALLERY_MODEL`");
                s.execSQL("DROP TABLE IF EXISTS `LOG_MODEL`");
                s.execSQL("DROP TABLE IF EXISTS `CARD_MODEL`");
                s.execSQL("DROP TABLE IF EXISTS `CALL_BLOCK_MODEL`");
                s.execSQL("DROP TABLE IF EXISTS `TWO_NUMBER_MODEL`");
                s.execSQL("DROP TABLE IF EXISTS `REPORT_MODEL`");
                s.execSQL("DROP TABLE IF EXISTS `WEAKPOINT_MODEL`");
                s.execSQL("DROP TABLE IF EXISTS `INSTALL_MODEL`");
                s.execSQL("DROP TABLE IF EXISTS `NOTIFICATION_BLOCK_MODEL`");
                s.execSQL("DROP TABLE IF EXISTS `NOTIFICATION_LOG_MODEL`");
                s.execSQL("DROP TABLE IF EXISTS `NOTIFICATION_COUNT_MODEL`");
                s.execSQL("DROP TABLE IF EXISTS `IMAGE_SCAN_MODEL`");
                s.execSQL("DROP TABLE IF EXISTS `NOTIFICATION_MSG_MODEL`");
                s.execSQL("DROP TABLE IF EXISTS `NOTIFICATION_TEMP_MODEL`");
                s.execSQL("DROP TABLE IF EXISTS `BLACK_WHITE_URL_MODEL`");
                s.execSQL("DROP TABLE IF EXISTS `SIMILAR_IMAGE_MODEL`");
                // mCallbacks is read once into a local, so the null check and the loop see the
                // same list even if the field is reassigned meanwhile; a null list simply skips
                // the loop.
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (final RoomDatabase.Callback _callback : _callbacks) {
                        _callback.b(s);
                    }
                }
            }

            // Runs no SQL of its own; it only forwards s to each registered callback's a, and does
            // nothing when mCallbacks is null.
            @Override
            public void c(@NonNull final SupportSQLiteDatabase s) {
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (final RoomDatabase.Callback _callback : _callbacks) {
                        _callback.a(s);
                    }
                }
            }

            // mDatabase is assigned before D and the callbacks run, so anything reached from them
            // that reads mDatabase finds this connection rather than an earlier one; the callbacks
            // receive c only after D has returned.
            @Override
            public void d(@NonNull final SupportSQLiteDatabase s) {
                mDatabase = s;
                D(s);
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (final RoomDatabase.Callback _callback : _callbacks) {
                        _callback.c(s);
                    }
                }
            }

            // Has an empty body, so the point in opening at which it is called performs no work
            // from this class and notifies no callback.
            @Override
            public void e(@NonNull final SupportSQLiteDatabase s) {
            }

            // Its only action is to pass s to DBUtil.b; unlike b, c and d it forwards nothing to
            // the registered callbacks.
            @Override
            public void f(@NonNull final SupportSQLiteDatabase s) {
                DBUtil.b(s);
            }

            // Checks the sixteen tables in the same order as a and returns at the first mismatch
            // with a failed ValidationResult naming the table and its entity class and printing
            // Expected and Found, so later tables go unchecked and one report shows at most one
            // table; only when all sixteen match does it return success with a null message.
            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult g(@NonNull final SupportSQLiteDatabase s) {
                // Each TableInfo.Column gets the name, the declared type, a NOT NULL flag, the
                // primary-key position, the default text and a final 1; the map capacity equals
                // the column count, 12 here.
                final HashMap<String, TableInfo.Column> _columnsPGalleryModel = new HashMap<String, TableInfo.Column>(12);
                // ID is the only primary-key column of every table, at position 1, and has no
                // default because AUTOINCREMENT supplies its value; every other column passes
                // position 0.
                _columnsPGalleryModel.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, 1));
                // The expected default spells the DEFAULT clause of a, so DEFAULT 0 becomes "0",
                // and a column with no DEFAULT passes null.
                _columnsPGalleryModel.put("DEGREE", new TableInfo.Column("DEGREE", "INTEGER", true, 0, "0", 1));
                _columnsPGalleryModel.put("FILETYPE", new TableInfo.Column("FILETYPE", "INTEGER", true, 0, "0", 1));
                // TEXT columns declared without NOT NULL pass false, so this flag must track the
                // DDL: adding NOT NULL to NAME in a without changing this line makes the check
                // fail on every open.
                _columnsPGalleryModel.put("NAME", new TableInfo.Column("NAME", "TEXT", false, 0, null, 1));
                _columnsPGalleryModel.put("ORIPATH", new TableInfo.Column("ORIPATH", "TEXT", false, 0, null, 1));
                _columnsPGalleryModel.put("PGORIPATH", new TableInfo.Column("PGORIPATH", "TEXT", false, 0, null, 1));
                _columnsPGalleryModel.put("PINCODE", new TableInfo.Column("PINCODE", "TEXT", false, 0, null, 1));
                _columnsPGalleryModel.put("TIME", new TableInfo.Column("TIME", "TEXT", false, 0, null, 1));
                _columnsPGalleryModel.put("TUMBNAILPATH", new TableInfo.Column("TUMBNAILPATH", "TEXT", false, 0, null, 1));
                _columnsPGalleryModel.put("PGTHUMBNAILPATH", new TableInfo.Column("PGTHUMBNAILPATH", "TEXT", false, 0, null, 1));
                _columnsPGalleryModel.put("PGORIURI", new TableInfo.Column("PGORIURI", "TEXT", false, 0, null, 1));
                _columnsPGalleryModel.put("IMAGESCANREGEX", new TableInfo.Column("IMAGESCANREGEX", "INTEGER", true, 0, "0", 1));
                // No table here declares a foreign key, so every foreign-key set is empty;
                // P_GALLERY_MODEL has no index either.
                final HashSet<TableInfo.ForeignKey> _foreignKeysPGalleryModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPGalleryModel = new HashSet<TableInfo.Index>(0);
                // The expected description bundles the name, column map, foreign keys and indexes,
                // and equality covers all four, so an extra index in the file fails the check as
                // surely as a changed column.
                final TableInfo _infoPGalleryModel = new TableInfo("P_GALLERY_MODEL", _columnsPGalleryModel, _foreignKeysPGalleryModel, _indicesPGalleryModel);
                // The description compared against is whatever TableInfo.a returns for the open
                // connection s and this table name; TableInfo.equals then decides the outcome.
                final TableInfo _existingPGalleryModel = TableInfo.a(s, "P_GALLERY_MODEL");
                if (!_infoPGalleryModel.equals(_existingPGalleryModel)) {
                    // The message names the entity class PGData alongside the table, so a failure
                    // report points at both the table and the class mapped to it.
                    return new RoomOpenHelper.ValidationResult(false, "P_GALLERY_MODEL(com.telsarix.v3mobilesecurity.database.entity.PGData).\n"
                    + " Expected:\n" + _infoPGalleryModel + "\n"
                    + " Found:\n" + _existingPGalleryModel);
                }
                // LOG_MODEL, 9 columns; its three -1 defaults appear as the string "-1", matching
                // DEFAULT -1 in a.
                final HashMap<String, TableInfo.Column> _columnsLogModel = new HashMap<String, TableInfo.Column>(9);
                _columnsLogModel.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, 1));
                _columnsLogModel.put("CATEGORY", new TableInfo.Column("CATEGORY", "INTEGER", true, 0, "-1", 1));
                _columnsLogModel.put("ENGINEVER", new TableInfo.Column("ENGINEVER", "TEXT", false, 0, null, 1));
                _columnsLogModel.put("FILEPATH", new TableInfo.Column("FILEPATH", "TEXT", false, 0, null, 1));
                _columnsLogModel.put("MALNAME", new TableInfo.Column("MALNAME", "TEXT", false, 0, null, 1));
                _columnsLogModel.put("MALTYPE", new TableInfo.Column("MALTYPE", "INTEGER", true, 0, "-1", 1));
                _columnsLogModel.put("PACKAGENAME", new TableInfo.Column("PACKAGENAME", "TEXT", false, 0, null, 1));
                _columnsLogModel.put("STATE", new TableInfo.Column("STATE", "INTEGER", true, 0, "-1", 1));
                _columnsLogModel.put("TIME", new TableInfo.Column("TIME", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLogModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLogModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLogModel = new TableInfo("LOG_MODEL", _columnsLogModel, _foreignKeysLogModel, _indicesLogModel);
                final TableInfo _existingLogModel = TableInfo.a(s, "LOG_MODEL");
                // As with every block, returning here skips all tables after LOG_MODEL, so a
                // second mismatch further down only shows once this one is resolved.
                if (!_infoLogModel.equals(_existingLogModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "LOG_MODEL(com.telsarix.v3mobilesecurity.database.entity.LogData).\n"
                    + " Expected:\n" + _infoLogModel + "\n"
                    + " Found:\n" + _existingLogModel);
                }
                // CARD_MODEL, 10 columns; every INTEGER column besides ID expects default "0", and
                // LASTTIME, PATH, RESULT and TIME are nullable TEXT with null defaults.
                final HashMap<String, TableInfo.Column> _columnsCardModel = new HashMap<String, TableInfo.Column>(10);
                _columnsCardModel.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, 1));
                _columnsCardModel.put("CATEGORY", new TableInfo.Column("CATEGORY", "INTEGER", true, 0, "0", 1));
                _columnsCardModel.put("KIND", new TableInfo.Column("KIND", "INTEGER", true, 0, "0", 1));
                _columnsCardModel.put("LASTTIME", new TableInfo.Column("LASTTIME", "TEXT", false, 0, null, 1));
                _columnsCardModel.put("PATH", new TableInfo.Column("PATH", "TEXT", false, 0, null, 1));
                _columnsCardModel.put("RESULT", new TableInfo.Column("RESULT", "TEXT", false, 0, null, 1));
                _columnsCardModel.put("STATE", new TableInfo.Column("STATE", "INTEGER", true, 0, "0", 1));
                _columnsCardModel.put("TIME", new TableInfo.Column("TIME", "TEXT", false, 0, null, 1));
                _columnsCardModel.put("TYPE", new TableInfo.Column("TYPE", "INTEGER", true, 0, "0", 1));
                _columnsCardModel.put("WEAKPOINT", new TableInfo.Column("WEAKPOINT", "INTEGER", true, 0, "0", 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCardModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCardModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCardModel = new TableInfo("CARD_MODEL", _columnsCardModel, _foreignKeysCardModel, _indicesCardModel);
                final TableInfo _existingCardModel = TableInfo.a(s, "CARD_MODEL");
                if (!_infoCardModel.equals(_existingCardModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "CARD_MODEL(com.telsarix.v3mobilesecurity.database.entity.CardData).\n"
                    + " Expected:\n" + _infoCardModel + "\n"
                    + " Found:\n" + _existingCardModel);
                }
                // CALL_BLOCK_MODEL and TWO_NUMBER_MODEL both have 3 columns and differ only in the
                // second one, CATEGORY against TIME.
                final HashMap<String, TableInfo.Column> _columnsCallBlockModel = new HashMap<String, TableInfo.Column>(3);
                _columnsCallBlockModel.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, 1));
                _columnsCallBlockModel.put("CATEGORY", new TableInfo.Column("CATEGORY", "INTEGER", true, 0, "0", 1));
                _columnsCallBlockModel.put("PHONENUMBER", new TableInfo.Column("PHONENUMBER", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCallBlockModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCallBlockModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCallBlockModel = new TableInfo("CALL_BLOCK_MODEL", _columnsCallBlockModel, _foreignKeysCallBlockModel, _indicesCallBlockModel);
                final TableInfo _existingCallBlockModel = TableInfo.a(s, "CALL_BLOCK_MODEL");
                if (!_infoCallBlockModel.equals(_existingCallBlockModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "CALL_BLOCK_MODEL(com.telsarix.v3mobilesecurity.database.entity.CallBlockData).\n"
                    + " Expected:\n" + _infoCallBlockModel + "\n"
                    + " Found:\n" + _existingCallBlockModel);
                }
                // TIME is checked as INTEGER here; if a declared it as TEXT, as LOG_MODEL does,
                // this comparison would fail.
                final HashMap<String, TableInfo.Column> _columnsTwoNumberModel = new HashMap<String, TableInfo.Column>(3);
                _columnsTwoNumberModel.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, 1));
                _columnsTwoNumberModel.put("TIME", new TableInfo.Column("TIME", "INTEGER", true, 0, "0", 1));
                _columnsTwoNumberModel.put("PHONENUMBER", new TableInfo.Column("PHONENUMBER", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTwoNumberModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTwoNumberModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTwoNumberModel = new TableInfo("TWO_NUMBER_MODEL", _columnsTwoNumberModel, _foreignKeysTwoNumberModel, _indicesTwoNumberModel);
                final TableInfo _existingTwoNumberModel = TableInfo.a(s, "TWO_NUMBER_MODEL");
                if (!_infoTwoNumberModel.equals(_existingTwoNumberModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "TWO_NUMBER_MODEL(com.telsarix.v3mobilesecurity.database.entity.TwoNumberData).\n"
                    + " Expected:\n" + _infoTwoNumberModel + "\n"
                    + " Found:\n" + _existingTwoNumberModel);
                }
                // REPORT_MODEL is the widest table at 32 columns, hence capacity 32; the sixteen
                // columns ENDDATE through ADDATE expect null defaults because a gives them no
                // DEFAULT clause.
                final HashMap<String, TableInfo.Column> _columnsReportModel = new HashMap<String, TableInfo.Column>(32);
                _columnsReportModel.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, 1));
                // notNull true with default null mirrors NOT NULL without DEFAULT, so both must
                // move together: dropping NOT NULL from ENDDATE in a, or adding a DEFAULT to it,
                // changes the found description and fails the check.
                _columnsReportModel.put("ENDDATE", new TableInfo.Column("ENDDATE", "INTEGER", true, 0, null, 1));
                _columnsReportModel.put("STATUS", new TableInfo.Column("STATUS", "INTEGER", true, 0, null, 1));
                _columnsReportModel.put("SCANCNT", new TableInfo.Column("SCANCNT", "INTEGER", true, 0, null, 1));
                _columnsReportModel.put("SCANDATE", new TableInfo.Column("SCANDATE", "INTEGER", true, 0, null, 1));
                _columnsReportModel.put("UPDATECNT", new TableInfo.Column("UPDATECNT", "INTEGER", true, 0, null, 1));
                _columnsReportModel.put("UPDATEVERSION", new TableInfo.Column("UPDATEVERSION", "TEXT", false, 0, null, 1));
                _columnsReportModel.put("BPERCENT", new TableInfo.Column("BPERCENT", "INTEGER", true, 0, null, 1));
                _columnsReportModel.put("BBYTE", new TableInfo.Column("BBYTE", "INTEGER", true, 0, null, 1));
                _columnsReportModel.put("BDATE", new TableInfo.Column("BDATE", "INTEGER", true, 0, null, 1));
                _columnsReportModel.put("CPERCENT", new TableInfo.Column("CPERCENT", "INTEGER", true, 0, null, 1));
                _columnsReportModel.put("CBYTE", new TableInfo.Column("CBYTE", "INTEGER", true, 0, null, 1));
                _columnsReportModel.put("CDATE", new TableInfo.Column("CDATE", "INTEGER", true, 0, null, 1));
                _columnsReportModel.put("LOCKCNT", new TableInfo.Column("LOCKCNT", "INTEGER", true, 0, null, 1));
                _columnsReportModel.put("HIDECNT", new TableInfo.Column("HIDECNT", "INTEGER", true, 0, null, 1));
                _columnsReportModel.put("ADTYPE", new TableInfo.Column("ADTYPE", "INTEGER", true, 0, null, 1));
                _columnsReportModel.put("ADDATE", new TableInfo.Column("ADDATE", "INTEGER", true, 0, null, 1));
                // VERSION is the only REPORT_MODEL column expecting "1"; every counter after it
                // expects "0".
                _columnsReportModel.put("VERSION", new TableInfo.Column("VERSION", "INTEGER", true, 0, "1", 1));
                _columnsReportModel.put("PIMAGET1CNT", new TableInfo.Column("PIMAGET1CNT", "INTEGER", true, 0, "0", 1));
                _columnsReportModel.put("PIMAGET2CNT", new TableInfo.Column("PIMAGET2CNT", "INTEGER", true, 0, "0", 1));
                _columnsReportModel.put("PIMAGET3CNT", new TableInfo.Column("PIMAGET3CNT", "INTEGER", true, 0, "0", 1));
                _columnsReportModel.put("PIMAGETUNPOCNT", new TableInfo.Column("PIMAGETUNPOCNT", "INTEGER", true, 0, "0", 1));
                _columnsReportModel.put("PIMAGETDELCNT", new TableInfo.Column("PIMAGETDELCNT", "INTEGER", true, 0, "0", 1));
                _columnsReportModel.put("PIMAGETHIDECNT", new TableInfo.Column("PIMAGETHIDECNT", "INTEGER", true, 0, "0", 1));
                _columnsReportModel.put("PNOTIT1CNT", new TableInfo.Column("PNOTIT1CNT", "INTEGER", true, 0, "0", 1));
                _columnsReportModel.put("PNOTIT2CNT", new TableInfo.Column("PNOTIT2CNT", "INTEGER", true, 0, "0", 1));
                _columnsReportModel.put("PNOTIT3CNT", new TableInfo.Column("PNOTIT3CNT", "INTEGER", true, 0, "0", 1));
                // NOTICNT and NOTIRANK sit among the integer counters yet are nullable TEXT, so
                // they pass false and null.
                _columnsReportModel.put("NOTICNT", new TableInfo.Column("NOTICNT", "TEXT", false, 0, null, 1));
                _columnsReportModel.put("NOTIRANK", new TableInfo.Column("NOTIRANK", "TEXT", false, 0, null, 1));
                _columnsReportModel.put("URLBLACKCNT", new TableInfo.Column("URLBLACKCNT", "INTEGER", true, 0, "0", 1));
                _columnsReportModel.put("URLRISKCNT", new TableInfo.Column("URLRISKCNT", "INTEGER", true, 0, "0", 1));
                _columnsReportModel.put("URLUSERCNT", new TableInfo.Column("URLUSERCNT", "INTEGER", true, 0, "0", 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysReportModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesReportModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoReportModel = new TableInfo("REPORT_MODEL", _columnsReportModel, _foreignKeysReportModel, _indicesReportModel);
                final TableInfo _existingReportModel = TableInfo.a(s, "REPORT_MODEL");
                if (!_infoReportModel.equals(_existingReportModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "REPORT_MODEL(com.telsarix.v3mobilesecurity.database.entity.ReportData).\n"
                    + " Expected:\n" + _infoReportModel + "\n"
                    + " Found:\n" + _existingReportModel);
                }
                // WEAKPOINT_MODEL, 11 columns: four leading INTEGER columns with no default, then
                // CATEGORY with "0" and MALTYPE with "-1", then four nullable TEXT columns.
                final HashMap<String, TableInfo.Column> _columnsWeakpointModel = new HashMap<String, TableInfo.Column>(11);
                _columnsWeakpointModel.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, 1));
                _columnsWeakpointModel.put("ENDDATE", new TableInfo.Column("ENDDATE", "INTEGER", true, 0, null, 1));
                _columnsWeakpointModel.put("CREATEDDATE", new TableInfo.Column("CREATEDDATE", "INTEGER", true, 0, null, 1));
                _columnsWeakpointModel.put("TYPE", new TableInfo.Column("TYPE", "INTEGER", true, 0, null, 1));
                _columnsWeakpointModel.put("WEAKDATE", new TableInfo.Column("WEAKDATE", "INTEGER", true, 0, null, 1));
                _columnsWeakpointModel.put("CATEGORY", new TableInfo.Column("CATEGORY", "INTEGER", true, 0, "0", 1));
                _columnsWeakpointModel.put("MALTYPE", new TableInfo.Column("MALTYPE", "INTEGER", true, 0, "-1", 1));
                _columnsWeakpointModel.put("PACKAGENAME", new TableInfo.Column("PACKAGENAME", "TEXT", false, 0, null, 1));
                _columnsWeakpointModel.put("NAME", new TableInfo.Column("NAME", "TEXT", false, 0, null, 1));
                _columnsWeakpointModel.put("VERSION", new TableInfo.Column("VERSION", "TEXT", false, 0, null, 1));
                _columnsWeakpointModel.put("PATH", new TableInfo.Column("PATH", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysWeakpointModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesWeakpointModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoWeakpointModel = new TableInfo("WEAKPOINT_MODEL", _columnsWeakpointModel, _foreignKeysWeakpointModel, _indicesWeakpointModel);
                final TableInfo _existingWeakpointModel = TableInfo.a(s, "WEAKPOINT_MODEL");
                if (!_infoWeakpointModel.equals(_existingWeakpointModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "WEAKPOINT_MODEL(com.telsarix.v3mobilesecurity.database.entity.WeakPointData).\n"
                    + " Expected:\n" + _infoWeakpointModel + "\n"
                    + " Found:\n" + _existingWeakpointModel);
                }
                // INSTALL_MODEL, 9 columns; DETECTEDDATE and SIZE are the two expected with
                // default "-1".
                final HashMap<String, TableInfo.Column> _columnsInstallModel = new HashMap<String, TableInfo.Column>(9);
                _columnsInstallModel.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, 1));
                _columnsInstallModel.put("ENDDATE", new TableInfo.Column("ENDDATE", "INTEGER", true, 0, null, 1));
                _columnsInstallModel.put("INSTALLEDDATE", new TableInfo.Column("INSTALLEDDATE", "INTEGER", true, 0, null, 1));
                _columnsInstallModel.put("PACKAGENAME", new TableInfo.Column("PACKAGENAME", "TEXT", false, 0, null, 1));
                _columnsInstallModel.put("LABEL", new TableInfo.Column("LABEL", "TEXT", false, 0, null, 1));
                _columnsInstallModel.put("STATUS", new TableInfo.Column("STATUS", "INTEGER", true, 0, null, 1));
                _columnsInstallModel.put("DETECTEDDATE", new TableInfo.Column("DETECTEDDATE", "INTEGER", true, 0, "-1", 1));
                _columnsInstallModel.put("SIZE", new TableInfo.Column("SIZE", "INTEGER", true, 0, "-1", 1));
                _columnsInstallModel.put("PATH", new TableInfo.Column("PATH", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysInstallModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesInstallModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoInstallModel = new TableInfo("INSTALL_MODEL", _columnsInstallModel, _foreignKeysInstallModel, _indicesInstallModel);
                final TableInfo _existingInstallModel = TableInfo.a(s, "INSTALL_MODEL");
                if (!_infoInstallModel.equals(_existingInstallModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "INSTALL_MODEL(com.telsarix.v3mobilesecurity.database.entity.InstalledData).\n"
                    + " Expected:\n" + _infoInstallModel + "\n"
                    + " Found:\n" + _existingInstallModel);
                }
                // NOTIFICATION_BLOCK_MODEL, 3 columns and an empty index set, matching a, which
                // creates no index for it.
                final HashMap<String, TableInfo.Column> _columnsNotificationBlockModel = new HashMap<String, TableInfo.Column>(3);
                _columnsNotificationBlockModel.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, 1));
                _columnsNotificationBlockModel.put("TYPE", new TableInfo.Column("TYPE", "INTEGER", true, 0, "0", 1));
                _columnsNotificationBlockModel.put("DATA", new TableInfo.Column("DATA", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationBlockModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNotificationBlockModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoNotificationBlockModel = new TableInfo("NOTIFICATION_BLOCK_MODEL", _columnsNotificationBlockModel, _foreignKeysNotificationBlockModel, _indicesNotificationBlockModel);
                final TableInfo _existingNotificationBlockModel = TableInfo.a(s, "NOTIFICATION_BLOCK_MODEL");
                if (!_infoNotificationBlockModel.equals(_existingNotificationBlockModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "NOTIFICATION_BLOCK_MODEL(com.telsarix.v3mobilesecurity.database.entity.NotificationBlockData).\n"
                    + " Expected:\n" + _infoNotificationBlockModel + "\n"
                    + " Found:\n" + _existingNotificationBlockModel);
                }
                // NOTIFICATION_LOG_MODEL, 7 columns; ENDDATE expects "-1" while TIME and TYPE
                // expect "0".
                final HashMap<String, TableInfo.Column> _columnsNotificationLogModel = new HashMap<String, TableInfo.Column>(7);
                _columnsNotificationLogModel.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, 1));
                _columnsNotificationLogModel.put("TIME", new TableInfo.Column("TIME", "INTEGER", true, 0, "0", 1));
                _columnsNotificationLogModel.put("TYPE", new TableInfo.Column("TYPE", "INTEGER", true, 0, "0", 1));
                _columnsNotificationLogModel.put("PACKAGE", new TableInfo.Column("PACKAGE", "TEXT", false, 0, null, 1));
                _columnsNotificationLogModel.put("CONTENTS", new TableInfo.Column("CONTENTS", "TEXT", false, 0, null, 1));
                _columnsNotificationLogModel.put("WORD", new TableInfo.Column("WORD", "TEXT", false, 0, null, 1));
                _columnsNotificationLogModel.put("ENDDATE", new TableInfo.Column("ENDDATE", "INTEGER", true, 0, "-1", 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationLogModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNotificationLogModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoNotificationLogModel = new TableInfo("NOTIFICATION_LOG_MODEL", _columnsNotificationLogModel, _foreignKeysNotificationLogModel, _indicesNotificationLogModel);
                final TableInfo _existingNotificationLogModel = TableInfo.a(s, "NOTIFICATION_LOG_MODEL");
                if (!_infoNotificationLogModel.equals(_existingNotificationLogModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "NOTIFICATION_LOG_MODEL(com.telsarix.v3mobilesecurity.database.entity.NotificationLogData).\n"
                    + " Expected:\n" + _infoNotificationLogModel + "\n"
                    + " Found:\n" + _existingNotificationLogModel);
                }
                // NOTIFICATION_COUNT_MODEL, 4 columns, all also present in NOTIFICATION_LOG_MODEL
                // with the same types and defaults: ID, TIME, PACKAGE and ENDDATE.
                final HashMap<String, TableInfo.Column> _columnsNotificationCountModel = new HashMap<String, TableInfo.Column>(4);
                _columnsNotificationCountModel.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, 1));
                _columnsNotificationCountModel.put("TIME", new TableInfo.Column("TIME", "INTEGER", true, 0, "0", 1));
                _columnsNotificationCountModel.put("PACKAGE", new TableInfo.Column("PACKAGE", "TEXT", false, 0, null, 1));
                _columnsNotificationCountModel.put("ENDDATE", new TableInfo.Column("ENDDATE", "INTEGER", true, 0, "-1", 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationCountModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNotificationCountModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoNotificationCountModel = new TableInfo("NOTIFICATION_COUNT_MODEL", _columnsNotificationCountModel, _foreignKeysNotificationCountModel, _indicesNotificationCountModel);
                final TableInfo _existingNotificationCountModel = TableInfo.a(s, "NOTIFICATION_COUNT_MODEL");
                if (!_infoNotificationCountModel.equals(_existingNotificationCountModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "NOTIFICATION_COUNT_MODEL(com.telsarix.v3mobilesecurity.database.entity.NotificationCountData).\n"
                    + " Expected:\n" + _infoNotificationCountModel + "\n"
                    + " Found:\n" + _existingNotificationCountModel);
                }
                // IMAGE_SCAN_MODEL, 8 columns; it is the first of the two tables whose expected
                // index set is not empty.
                final HashMap<String, TableInfo.Column> _columnsScanModel = new HashMap<String, TableInfo.Column>(8);
                _columnsScanModel.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, 1));
                // TEXT defaults keep their single quotes exactly as written in the DEFAULT clause
                // of a, while numeric defaults such as MEDIA_ID's "0" carry none.
                _columnsScanModel.put("DISPLAY_NAME", new TableInfo.Column("DISPLAY_NAME", "TEXT", true, 0, "''", 1));
                _columnsScanModel.put("MEDIA_ID", new TableInfo.Column("MEDIA_ID", "INTEGER", true, 0, "0", 1));
                _columnsScanModel.put("IMAGE_URI", new TableInfo.Column("IMAGE_URI", "TEXT", true, 0, "''", 1));
                _columnsScanModel.put("REGEX_TYPE", new TableInfo.Column("REGEX_TYPE", "INTEGER", true, 0, "0", 1));
                _columnsScanModel.put("EXCEPTION", new TableInfo.Column("EXCEPTION", "INTEGER", true, 0, "0", 1));
                _columnsScanModel.put("UPDATE_DATE", new TableInfo.Column("UPDATE_DATE", "INTEGER", true, 0, "0", 1));
                _columnsScanModel.put("FILE_SIZE", new TableInfo.Column("FILE_SIZE", "INTEGER", true, 0, "0", 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysScanModel = new HashSet<TableInfo.ForeignKey>(0);
                // Capacity 1 for the single index; its name, uniqueness flag, column list and ASC
                // order must all agree with the CREATE UNIQUE INDEX in a, or the index sets differ
                // and the check fails.
                final HashSet<TableInfo.Index> _indicesScanModel = new HashSet<TableInfo.Index>(1);
                // ASC is the order SQLite records for an index column declared without a
                // direction, which is how a declares MEDIA_ID.
                _indicesScanModel.add(new TableInfo.Index("index_IMAGE_SCAN_MODEL_MEDIA_ID", true, Arrays.asList("MEDIA_ID"), Arrays.asList("ASC")));
                final TableInfo _infoScanModel = new TableInfo("IMAGE_SCAN_MODEL", _columnsScanModel, _foreignKeysScanModel, _indicesScanModel);
                final TableInfo _existingScanModel = TableInfo.a(s, "IMAGE_SCAN_MODEL");
                if (!_infoScanModel.equals(_existingScanModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "IMAGE_SCAN_MODEL(com.telsarix.v3mobilesecurity.database.entity.ScanData).\n"
                    + " Expected:\n" + _infoScanModel + "\n"
                    + " Found:\n" + _existingScanModel);
                }
                // NOTIFICATION_MSG_MODEL, 7 columns; it shares TIME, PACKAGE, CONTENTS and ENDDATE
                // with NOTIFICATION_LOG_MODEL but has HASH and RESULT where that table has TYPE
                // and WORD.
                final HashMap<String, TableInfo.Column> _columnsNotificationMsgModel = new HashMap<String, TableInfo.Column>(7);
                _columnsNotificationMsgModel.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, 1));
                _columnsNotificationMsgModel.put("TIME", new TableInfo.Column("TIME", "INTEGER", true, 0, "0", 1));
                _columnsNotificationMsgModel.put("PACKAGE", new TableInfo.Column("PACKAGE", "TEXT", false, 0, null, 1));
                _columnsNotificationMsgModel.put("CONTENTS", new TableInfo.Column("CONTENTS", "TEXT", false, 0, null, 1));
                _columnsNotificationMsgModel.put("HASH", new TableInfo.Column("HASH", "TEXT", false, 0, null, 1));
                _columnsNotificationMsgModel.put("RESULT", new TableInfo.Column("RESULT", "INTEGER", true, 0, "0", 1));
                _columnsNotificationMsgModel.put("ENDDATE", new TableInfo.Column("ENDDATE", "INTEGER", true, 0, "-1", 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationMsgModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNotificationMsgModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoNotificationMsgModel = new TableInfo("NOTIFICATION_MSG_MODEL", _columnsNotificationMsgModel, _foreignKeysNotificationMsgModel, _indicesNotificationMsgModel);
                final TableInfo _existingNotificationMsgModel = TableInfo.a(s, "NOTIFICATION_MSG_MODEL");
                if (!_infoNotificationMsgModel.equals(_existingNotificationMsgModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "NOTIFICATION_MSG_MODEL(com.telsarix.v3mobilesecurity.database.entity.NotificationMsgData).\n"
                    + " Expected:\n" + _infoNotificationMsgModel + "\n"
                    + " Found:\n" + _existingNotificationMsgModel);
                }
                // NOTIFICATION_TEMP_MODEL, 4 columns; only TIME is NOT NULL, with default "0".
                final HashMap<String, TableInfo.Column> _columnsNotificationTempModel = new HashMap<String, TableInfo.Column>(4);
                _columnsNotificationTempModel.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, 1));
                _columnsNotificationTempModel.put("TIME", new TableInfo.Column("TIME", "INTEGER", true, 0, "0", 1));
                _columnsNotificationTempModel.put("TITLE", new TableInfo.Column("TITLE", "TEXT", false, 0, null, 1));
                _columnsNotificationTempModel.put("TEXT", new TableInfo.Column("TEXT", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationTempModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNotificationTempModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoNotificationTempModel = new TableInfo("NOTIFICATION_TEMP_MODEL", _columnsNotificationTempModel, _foreignKeysNotificationTempModel, _indicesNotificationTempModel);
                final TableInfo _existingNotificationTempModel = TableInfo.a(s, "NOTIFICATION_TEMP_MODEL");
                if (!_infoNotificationTempModel.equals(_existingNotificationTempModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "NOTIFICATION_TEMP_MODEL(com.telsarix.v3mobilesecurity.database.entity.NotificationTempData).\n"
                    + " Expected:\n" + _infoNotificationTempModel + "\n"
                    + " Found:\n" + _existingNotificationTempModel);
                }
                // BLACK_WHITE_URL_MODEL, 6 columns; CREATE_TIME expects "-1", TYPE_WILDCARD "0",
                // and TLS_PROTOCOL is nullable TEXT with no default.
                final HashMap<String, TableInfo.Column> _columnsBlackWhiteUrlModel = new HashMap<String, TableInfo.Column>(6);
                _columnsBlackWhiteUrlModel.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, 1));
                _columnsBlackWhiteUrlModel.put("TYPE", new TableInfo.Column("TYPE", "INTEGER", true, 0, "0", 1));
                _columnsBlackWhiteUrlModel.put("DATA", new TableInfo.Column("DATA", "TEXT", false, 0, null, 1));
                _columnsBlackWhiteUrlModel.put("CREATE_TIME", new TableInfo.Column("CREATE_TIME", "INTEGER", true, 0, "-1", 1));
                _columnsBlackWhiteUrlModel.put("TYPE_WILDCARD", new TableInfo.Column("TYPE_WILDCARD", "INTEGER", true, 0, "0", 1));
                _columnsBlackWhiteUrlModel.put("TLS_PROTOCOL", new TableInfo.Column("TLS_PROTOCOL", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBlackWhiteUrlModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBlackWhiteUrlModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBlackWhiteUrlModel = new TableInfo("BLACK_WHITE_URL_MODEL", _columnsBlackWhiteUrlModel, _foreignKeysBlackWhiteUrlModel, _indicesBlackWhiteUrlModel);
                final TableInfo _existingBlackWhiteUrlModel = TableInfo.a(s, "BLACK_WHITE_URL_MODEL");
                if (!_infoBlackWhiteUrlModel.equals(_existingBlackWhiteUrlModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "BLACK_WHITE_URL_MODEL(com.telsarix.v3mobilesecurity.database.entity.BlackWhiteUrlData).\n"
                    + " Expected:\n" + _infoBlackWhiteUrlModel + "\n"
                    + " Found:\n" + _existingBlackWhiteUrlModel);
                }
                // SIMILAR_IMAGE_MODEL, 10 columns, the last table checked, so a mismatch here is
                // reported only once the fifteen earlier tables all match.
                final HashMap<String, TableInfo.Column> _columnsSimilarImageModel = new HashMap<String, TableInfo.Column>(10);
                _columnsSimilarImageModel.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, 1));
                _columnsSimilarImageModel.put("DISPLAY_NAME", new TableInfo.Column("DISPLAY_NAME", "TEXT", true, 0, "''", 1));
                _columnsSimilarImageModel.put("MEDIA_ID", new TableInfo.Column("MEDIA_ID", "INTEGER", true, 0, "0", 1));
                _columnsSimilarImageModel.put("IMAGE_URI", new TableInfo.Column("IMAGE_URI", "TEXT", true, 0, "''", 1));
                _columnsSimilarImageModel.put("REGEX_TYPE", new TableInfo.Column("REGEX_TYPE", "INTEGER", true, 0, "0", 1));
                _columnsSimilarImageModel.put("EXCEPTION", new TableInfo.Column("EXCEPTION", "INTEGER", true, 0, "0", 1));
                _columnsSimilarImageModel.put("FILE_SIZE", new TableInfo.Column("FILE_SIZE", "INTEGER", true, 0, "0", 1));
                // The default for BUCKET_DISPLAY_NAME is the quoted text '0', so its string keeps
                // the quotes, unlike the bare "0" expected for IMAGE_HASH below.
                _columnsSimilarImageModel.put("BUCKET_DISPLAY_NAME", new TableInfo.Column("BUCKET_DISPLAY_NAME", "TEXT", true, 0, "'0'", 1));
                _columnsSimilarImageModel.put("IMAGE_HASH", new TableInfo.Column("IMAGE_HASH", "INTEGER", true, 0, "0", 1));
                _columnsSimilarImageModel.put("ADDED_DATE", new TableInfo.Column("ADDED_DATE", "INTEGER", true, 0, "0", 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSimilarImageModel = new HashSet<TableInfo.ForeignKey>(0);
                // The index name differs from IMAGE_SCAN_MODEL's because SQLite index names must
                // be unique across the whole database, so the two tables cannot share one name.
                final HashSet<TableInfo.Index> _indicesSimilarImageModel = new HashSet<TableInfo.Index>(1);
                _indicesSimilarImageModel.add(new TableInfo.Index("index_SIMILAR_IMAGE_MODEL_MEDIA_ID", true, Arrays.asList("MEDIA_ID"), Arrays.asList("ASC")));
                final TableInfo _infoSimilarImageModel = new TableInfo("SIMILAR_IMAGE_MODEL", _columnsSimilarImageModel, _foreignKeysSimilarImageModel, _indicesSimilarImageModel);
                final TableInfo _existingSimilarImageModel = TableInfo.a(s, "SIMILAR_IMAGE_MODEL");
                if (!_infoSimilarImageModel.equals(_existingSimilarImageModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "SIMILAR_IMAGE_MODEL(com.telsarix.v3mobilesecurity.database.entity.SimilarImageData).\n"
                    + " Expected:\n" + _infoSimilarImageModel + "\n"
                    + " Found:\n" + _existingSimilarImageModel);
                }
                // Reached only when all sixteen comparisons found equal descriptions.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "a7a28603fe9b75bcf7b4d8b24414e89a", "3d612ad41d816c02ae5f4fa154d23380");
        // The only value this method itself adds to the builder chain is _openCallback; every
        // other input comes straight from the a and b fields of configuration.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.a(configuration.a)
                .d(configuration.b)
                .c(_openCallback)
                .b();
        // The helper object comes from the c field of configuration; this method opens no SQLite
        // connection itself.
        final SupportSQLiteOpenHelper _helper = configuration.c.a(_sqliteConfig);
        return _helper;
    }

    // Ignores autoMigrationSpecs and returns a new, empty ArrayList on each call, so this class
    // contributes no automatic migration steps.
    @Override
    @NonNull
    public List<Migration> getAutoMigrations(
            @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        final List<Migration> _autoMigrations = new ArrayList<Migration>();
        return _autoMigrations;
    }

    // Returns a new empty set on each call, matching getAutoMigrations, which uses no spec
    // classes.
    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecs = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecs;
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty: no table is mapped to a shadow table and no view is listed with the
        // tables it reads.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // All sixteen tables are named here and nowhere else for the tracker, so a table added to
        // a but not to this list is not tracked for changes by it.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "P_GALLERY_MODEL", "LOG_MODEL", "CARD_MODEL", "CALL_BLOCK_MODEL", "TWO_NUMBER_MODEL", "REPORT_MODEL", "WEAKPOINT_MODEL", "INSTALL_MODEL", "NOTIFICATION_BLOCK_MODEL", "NOTIFICATION_LOG_MODEL", "NOTIFICATION_COUNT_MODEL", "IMAGE_SCAN_MODEL", "NOTIFICATION_MSG_MODEL", "NOTIFICATION_TEMP_MODEL", "BLACK_WHITE_URL_MODEL", "SIMILAR_IMAGE_MODEL");
    }

    // Deletes every row from all sixteen tables on the writable database while keeping the tables,
    // their indexes and room_master_table; the superclass calls c, e, Q and k bracket the deletes,
    // with k in finally so it runs even when a delete throws.
    @Override
    public void clearAllTables() {
        super.c();
        // The writable database is fetched before the try, so a failure here skips e, the deletes
        // and the finally block entirely.
        final SupportSQLiteDatabase _db = super.s().getWritableDatabase();
        try {
            // e is inside the try, so k in the finally block still runs if e or any DELETE fails.
            super.e();
            // DELETE FROM leaves each table's AUTOINCREMENT counter in sqlite_sequence untouched,
            // so if LOG_MODEL's last ID was 57, its next row after clearing still gets 58; the
            // delete order is free because no table has a foreign key.
            _db.execSQL("DELETE FROM `P_GALLERY_MODEL`");
            _db.execSQL("DELETE FROM `LOG_MODEL`");
            _db.execSQL("DELETE FROM `CARD_MODEL`");
            _db.execSQL("DELETE FROM `CALL_BLOCK_MODEL`");
            _db.execSQL("DELETE FROM `TWO_NUMBER_MODEL`");
            _db.execSQL("DELETE FROM `REPORT_MODEL`");
            _db.execSQL("DELETE FROM `WEAKPOINT_MODEL`");
            _db.execSQL("DELETE FROM `INSTALL_MODEL`");
            _db.execSQL("DELETE FROM `NOTIFICATION_BLOCK_MODEL`");
            _db.execSQL("DELETE FROM `NOTIFICATION_LOG_MODEL`");
            _db.execSQL("DELETE FROM `NOTIFICATION_COUNT_MODEL`");
            _db.execSQL("DELETE FROM `IMAGE_SCAN_MODEL`");
            _db.execSQL("DELETE FROM `NOTIFICATION_MSG_MODEL`");
            _db.execSQL("DELETE FROM `NOTIFICATION_TEMP_MODEL`");
            _db.execSQL("DELETE FROM `BLACK_WHITE_URL_MODEL`");
            _db.execSQL("DELETE FROM `SIMILAR_IMAGE_MODEL`");
            // Skipped whenever any DELETE throws, since the exception jumps straight to finally; Q
            // is thus reached only after all sixteen deletes succeed.
            super.Q();
        } finally {
            // Runs before the checkpoint and the in-transaction test, so that test sees whatever
            // transaction state remains after k.
            super.k();
            // Flush the write-ahead log, then reclaim space unless still inside a transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside an open transaction, so it is attempted only when none
            // is active; the checkpoint above runs in either case.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    // One entry only: SecurityDao mapped to whatever list SecurityDaoImpl.getRequiredConverters
    // returns; another DAO needing converters would need its own entry here.
    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(SecurityDao.class, SecurityDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    // Double-checked locking: once the DAO exists, the first read returns it without taking the
    // lock; inside the lock the null test is repeated, so two threads that both saw null still
    // create just one SecurityDaoImpl, and every later caller of this instance gets that same
    // object.
    @Override
    public SecurityDao getSodaDao() {
        if (_sodaDao != null) {
            return _sodaDao;
        } else {
            // Locks on this database instance, so separate instances each get and keep their own
            // DAO.
            synchronized(this) {
                if(_sodaDao == null) {
                    // The DAO is built around this database instance, tying its lifetime to this
                    // object rather than to a shared global.
                    _sodaDao = new SecurityDaoImpl(this);
                }
                // Returned from inside the lock so the thread that created the DAO and any thread
                // that waited on the lock both read the now-set field.
                return _sodaDao;
            }
        }
    }
}
