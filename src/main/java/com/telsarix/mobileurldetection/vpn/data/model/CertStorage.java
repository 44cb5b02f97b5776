/*
 * Enum of three storage choices, NONE, SAF and FILE, with getEntries returning the constants as a
 * Kotlin EnumEntries list built once.
 */
package com.telsarix.mobileurldetection.vpn.data.model;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CertStorage {
    NONE, SAF, FILE;

    @NotNull
    public static EnumEntries<CertStorage> getEntries() {
        return entries;
    }

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(CertStorage.values());
}
