/*
 * Reports scan outcomes by threat category: onFinished gets the categories, a success flag and a
 * long duration, and onClicked gets the categories with a BACK, CONTINUE or STOP action.
 */
package com.telsarix.security.antivirus;

import androidx.annotation.NonNull;

import java.util.Set;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public interface ScanEventListener {

    void onFinished(@NonNull Set<? extends ThreatCategory> categories,
                    boolean success,
                    long durationMillis);

    void onClicked(@NonNull Set<? extends ThreatCategory> categories,
                   @NonNull ClickAction action);

    /**
     * File, PUA and cloud categories, also exposed as a cached EnumEntries list.
     */
    enum ThreatCategory {
        FILE,
        PUA,
        CLOUD;

        private static final EnumEntries<ThreatCategory> $ENTRIES = EnumEntriesKt.enumEntries(values());

        @NonNull
        public static EnumEntries<ThreatCategory> getEntries() {
            return $ENTRIES;
        }
    }

    enum ClickAction {
        BACK,
        CONTINUE,
        STOP;

        private static final EnumEntries<ClickAction> $ENTRIES = EnumEntriesKt.enumEntries(values());

        @NonNull
        public static EnumEntries<ClickAction> getEntries() {
            return $ENTRIES;
        }
    }

}
