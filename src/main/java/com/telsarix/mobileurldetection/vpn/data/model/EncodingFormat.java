/*
 * Enum of three encoding choices, BASE64, HEX and HEX_COLON, with getEntries giving the constants
 * as a Kotlin EnumEntries list built once.
 */
package com.telsarix.mobileurldetection.vpn.data.model;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum EncodingFormat {
    BASE64, HEX, HEX_COLON;

    @NotNull
    public static EnumEntries<EncodingFormat> getEntries() {
        return entries;
    }

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(EncodingFormat.values());
}
