/*
 * Enum of four install states, EMPTY, INSTALLED, NEED_MOVE and NEED_INSTALL, exposed through
 * getEntries as a Kotlin EnumEntries list.
 */
package com.telsarix.mobileurldetection.vpn.data.model;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum InstallStatus {
    EMPTY, INSTALLED, NEED_MOVE, NEED_INSTALL;

    @NotNull
    public static EnumEntries<InstallStatus> getEntries() {
        return entries;
    }

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(InstallStatus.values());
}
