/*
 * Enumerates the three whitelist selectors, BOTH, VPN and ACCESSIBILITY, and exposes them as a
 * cached EnumEntries list built once from values().
 */
package com.telsarix.mobileurldetection.whitelist;

import androidx.annotation.NonNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum WhitelistType {
    BOTH,
    VPN,
    ACCESSIBILITY;

    private static final EnumEntries<WhitelistType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NonNull
    public static EnumEntries<WhitelistType> getEntries() {
        return $ENTRIES;
    }
}
