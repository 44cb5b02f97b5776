/*
 * Enum of two install actions, NEED_MOVE and NEED_INSTALL, whose names also appear in
 * InstallStatus. getEntries returns them as EnumEntries.
 */
package com.telsarix.mobileurldetection.vpn.data.model;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum InstallAction {
    NEED_MOVE, NEED_INSTALL;

    @NotNull
    public static EnumEntries<InstallAction> getEntries() {
        return entries;
    }

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(InstallAction.values());
}
