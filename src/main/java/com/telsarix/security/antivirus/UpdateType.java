/*
 * Names nine update kinds, each with an int code from 0 to 8 equal to its position; getCode
 * exposes it and getEntries returns the cached constant list.
 */
package com.telsarix.security.antivirus;

import androidx.annotation.NonNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum UpdateType {
    UPDATETYPE_NOTHING(0),
    UPDATETYPE_REMOTE(1),
    UPDATETYPE_SCAN_INIT(2),
    UPDATETYPE_MANUAL(3),
    UPDATETYPE_SMART(4),
    UPDATETYPE_SCAN(5),
    UPDATETYPE_RESERVATION(6),
    UDPATETYPE_AUTH(7),
    UDPATETYPE_WEAK_POINT(8);

    private static final EnumEntries<UpdateType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NonNull
    public static EnumEntries<UpdateType> getEntries() {
        return $ENTRIES;
    }

    /**
     * Kept apart from ordinal so moving constants doesn't change codes.
     */
    private final int code;

    UpdateType(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }

}
