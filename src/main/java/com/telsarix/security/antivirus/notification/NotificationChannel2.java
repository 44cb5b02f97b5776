/*
 * Lists two notification channels and exposes them as a Kotlin EnumEntries list, built once from
 * values() and returned by every getEntries call.
 */
package com.telsarix.security.antivirus.notification;

import androidx.annotation.NonNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NotificationChannel2 {
    CHANNEL_AV,
    CHANNEL_DETECTED;               //위험한설치앱 노티채널

    private static final EnumEntries<NotificationChannel2> ENTRIES = EnumEntriesKt.enumEntries(values());

    @NonNull
    public static EnumEntries<NotificationChannel2> getEntries() {
        return ENTRIES;
    }
}
