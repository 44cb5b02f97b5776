package com.naver.gfpsdk.internal.mediation.nativead

/**
 * What an ad's mute view shows: the ad itself (idle), the mute confirmation, the feedback choices
 * or the notice that the ad is blocked.
 */
internal enum class MediaStatus {
    IDLE,
    CONFIRM,
    FEEDBACK,
    BLOCKED,
}
