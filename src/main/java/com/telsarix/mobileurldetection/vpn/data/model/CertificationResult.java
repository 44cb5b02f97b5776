/*
 * Enum of outcomes of creating a certificate, each carrying a fixed human-readable message read
 * through getMessage. getEntries exposes the two constants as a Kotlin EnumEntries list built once
 * from values().
 */
package com.telsarix.mobileurldetection.vpn.data.model;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CertificationResult {
    ALREADY_CREATED("already certification exist. nothing to do"),
    SUCCEED_CREATE("certification create successful");

    CertificationResult(String message) {
        this.message = message;
    }

    @NotNull
    public String getMessage() {
        return this.message;
    }

    @NotNull
    public static EnumEntries<CertificationResult> getEntries() {
        return entries;
    }

    @NotNull private final String message;
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(CertificationResult.values());
}
