/*
 * Compiled statement that adds run methods to the bind methods of SupportSQLiteProgram.
 */
package database;

import androidx.annotation.Nullable;

public interface SupportSQLiteStatement extends SupportSQLiteProgram {
    void execute();

    int executeUpdateDelete();

    long executeInsert();

    long simpleQueryForLong();

    @Nullable
    String simpleQueryForString();
}
