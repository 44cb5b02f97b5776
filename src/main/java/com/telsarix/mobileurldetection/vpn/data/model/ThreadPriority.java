/*
 * Enum mapping named thread priority levels to integers from -2 to 2, with DEFAULT at 0, read
 * through getPriority. getEntries returns the constants as a Kotlin EnumEntries list.
 */
package com.telsarix.mobileurldetection.vpn.data.model;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ThreadPriority {
    DEFAULT(0),
    HIGH(1),
    LOW(-1),
    MAX(2),
    MIN(-2);

    public final int getPriority() {
        return this.priority;
    }

    ThreadPriority(int priority) {
        this.priority = priority;
    }

    private final int priority;

    @NotNull
    public static EnumEntries<ThreadPriority> getEntries() {
        return entries;
    }

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
