/*
 * Declares a database handle that covers transactions, statement compilation, raw and bound SQL,
 * row insert, update and delete, queries, and settings for size, locale, version and logging.
 * compileStatement returns a SupportSQLiteStatement, and query takes a SupportSQLiteQuery whose
 * bindTo fills a SupportSQLiteProgram, so bound work passes through the other three interfaces of
 * this package. Because it extends Closeable, a handle can be used in try-with-resources.
 */
package database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;
import android.util.Pair;

import androidx.annotation.RequiresApi;

import java.io.Closeable;
import java.util.List;
import java.util.Locale;

public interface SupportSQLiteDatabase extends Closeable {
    void beginTransaction();

    void beginTransactionNonExclusive();

    void beginTransactionWithListener(@NonNull SQLiteTransactionListener transactionListener);

    void beginTransactionWithListenerNonExclusive(@NonNull SQLiteTransactionListener transactionListener);

    /**
     * The returned statement is also a SupportSQLiteProgram, so its bind methods are available
     * before it runs.
     */
    @NonNull
    SupportSQLiteStatement compileStatement(@NonNull String sql);

    void endTransaction();

    /**
     * execSql, execSqlWithArgs and insertRow declare android.database.SQLException, which is
     * unchecked, so callers are not forced to catch it.
     */
    void execSql(@NonNull String sql) throws SQLException;

    void execSqlWithArgs(@NonNull String sql, @NonNull Object[] bindArgs) throws SQLException;

    /**
     * Unlike in execSqlWithArgs, bindArgs here may be null.
     */
    void execPerConnectionSql(@NonNull String sql, @android.annotation.SuppressLint("ArrayReturn") @Nullable Object[] bindArgs);

    @Nullable
    List<Pair<String, String>> getAttachedDbs();

    long getMaximumSize();

    long getPageSize();

    @Nullable
    String getPath();

    int getVersion();

    boolean hasActiveTransaction();

    boolean inTransaction();

    long insertRow(@NonNull String table, int conflictAlgorithm, @NonNull ContentValues values) throws SQLException;

    boolean isDbLocked();

    boolean isDbLockedByCurrentThread();

    boolean isDbLockedByOtherThreads();

    boolean isOpen();

    boolean isReadOnly();

    boolean needUpgrade(int newVersion);

    int deleteRows(@NonNull String table, @Nullable String whereClause, @Nullable Object[] whereArgs);

    @RequiresApi(api = 16)
    void enableWriteAheadLogging();

    @RequiresApi(api = 16)
    @NonNull
    Cursor query(@NonNull SupportSQLiteQuery query, @Nullable CancellationSignal cancellationSignal);

    /**
     * This overload takes no CancellationSignal and carries no API level limit.
     */
    @NonNull
    Cursor query(@NonNull SupportSQLiteQuery query);

    @NonNull
    Cursor rawQuery(@NonNull String sql);

    @NonNull
    Cursor rawQueryWithArgs(@NonNull String sql, @NonNull Object[] selectionArgs);

    @RequiresApi(api = 16)
    void setForeignKeyConstraintsEnabled(boolean enabled);

    @RequiresApi(api = 16)
    boolean isWriteAheadLoggingEnabled();

    void setLocale(@NonNull Locale locale);

    void setMaxSqlCacheSize(int cacheSize);

    void setMaxSqlCacheBytes(long cacheBytes);

    long setPageSizeBytes(long pageSize);

    boolean setMaximumSize(long maximumSize);

    void setTransactionSuccessful();

    void setVersion(int version);

    int updateRows(@NonNull String table, int conflictAlgorithm, @NonNull ContentValues values, @Nullable String whereClause, @Nullable Object[] whereArgs);

    boolean yieldIfContendedSafely();
}
