package com.telsarix.security.antivirus.notification;

import androidx.annotation.NonNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NotificationType {
    AV_SCAN,
    ALL_SCAN,
    RTS_ON,                         //실시간감시 사용
    APK_INSTALLER,                  //위험한설치앱 노티
    UPDATE,                         //업데이트 노티
    RECOMMAND_UPDATE,               //권장패턴
    GUARD_GUIDE,
    THREATS_DETECTED,               //악성 코드 발견 노티피케이션 사용
    INTEGRITY_FAILED;               //무결성 실패 악성코드발견알림 사용

    /**
     * Entries follow declaration order, so inserting or reordering constants shifts ordinals and
     * list positions.
     */
    private static final EnumEntries<NotificationType> ENTRIES = EnumEntriesKt.enumEntries(values());

    @NonNull
    public static EnumEntries<NotificationType> getEntries() {
        return ENTRIES;
    }
}
