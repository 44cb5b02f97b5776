/*
 * Names the thirteen scan kinds, each carrying an int code from 0 to 12 that here matches its
 * declaration position; getCode returns that code and getEntries returns the cached constant list.
 */
package com.telsarix.security.antivirus;

import androidx.annotation.NonNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ScanType {
    SCANTYPE_NOTHING(0),
    SCANTYPE_REMOTE(1),
    SCANTYPE_INIT(2),
    SCANTYPE_DEVICE(3),
    SCANTYPE_MANUAL(4),
    SCANTYPE_RTS(5),
    SCANTYPE_RTS_APK(6),
    SCANTYPE_SHORTCUT(7),
    SCANTYPE_RESERVATION(8),
    SCANTYPE_INTEGRITY(9),
    SCANTYPE_THREATAPP(10),
    SCANTYPE_WEAK_POINT(11),
    SCANTYPE_COMPLETE(12);

    private static final EnumEntries<ScanType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NonNull
    public static EnumEntries<ScanType> getEntries() {
        return $ENTRIES;
    }

    /**
     * Stored apart from ordinal, so reordering constants leaves codes intact.
     */
    private final int code;

    ScanType(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
