/*
 * Carries SQL text and its argument count, and binds its arguments into a SupportSQLiteProgram.
 */
package database;

import androidx.annotation.NonNull;

public interface SupportSQLiteQuery {
    void bindTo(@NonNull SupportSQLiteProgram program);

    int getBindArgCount();

    @NonNull
    String getSql();
}
