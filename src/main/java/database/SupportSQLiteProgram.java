/*
 * Binding surface for compiled SQL: each bind method takes a placeholder index and one typed
 * value, except bindNull, which takes only the index; Closeable allows try-with-resources.
 */
package database;

import androidx.annotation.NonNull;

import java.io.Closeable;

public interface SupportSQLiteProgram extends Closeable {
    void bindBlob(int index, @NonNull byte[] value);

    void bindDouble(int index, double value);

    void bindLong(int index, long value);

    void bindNull(int index);

    void bindString(int index, @NonNull String value);

    void clearBindings();
}
