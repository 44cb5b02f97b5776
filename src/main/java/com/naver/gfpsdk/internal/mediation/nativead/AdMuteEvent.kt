/*
 * Maps event names from ad-mute command URIs to enum constants, falling back to NOT_SUPPORTED.
 */
package com.naver.gfpsdk.internal.mediation.nativead

internal enum class AdMuteEvent(val value: String) {
    AD_MUTE_COMPLETED("adMuteCompleted"),
    TOUCH_STARTED("touchStarted"),
    TOUCH_ENDED("touchEnded"),
    NOT_SUPPORTED("notSupported");

    companion object {
        @JvmStatic
        fun fromValue(value: String?): AdMuteEvent {
            values().forEach {
                if (it.value.equals(value, ignoreCase = true)) {
                    return it
                }
            }
            return NOT_SUPPORTED
        }
    }
}
