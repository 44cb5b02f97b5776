/*
 * Four outcomes an operation can report, with a Kotlin entries list over them.
 */
package app.items;

import androidx.annotation.NonNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum OperationResult {
    SUCCEED,
    UNSUPPORTED,
    INTERRUPTED,
    USER_CLOSE;

    @NonNull
    public static EnumEntries<OperationResult> getEntries() { return ENTRIES; }

    /**
     * Built once from values(), in declaration order.
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(OperationResult.values());
}
