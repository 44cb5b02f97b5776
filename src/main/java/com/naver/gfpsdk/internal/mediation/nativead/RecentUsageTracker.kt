/*
 * Maps a host string to a tracker type by comparing it case-insensitively with each constant's
 * value.
 */
package com.naver.gfpsdk.internal.mediation.nativead

enum class RecentUsageTracker(val value: String) {
    FINISH_LOAD("finishLoad"),
    FAIL_LOAD("failLoad"),
    NOT_SUPPORTED("notSupported");

    companion object {

        @JvmStatic
        fun fromHost(value: String?): RecentUsageTracker {
            for (tracker in values()) {
                if (tracker.value.equals(value, ignoreCase = true)) {
                    return tracker
                }
            }
            // Null or unmatched input such as "cancel" falls back to this value, while
            // "FinishLoad" returns FINISH_LOAD.
            return NOT_SUPPORTED
        }
    }
}
