/*
 * Pairs each numeric config code with a configuration class name; fromCode scans the constants and
 * returns the first whose code matches, or null when the code is null or matches none, so 104
 * yields EXPAND_IMAGE and 101 yields null.
 */
package com.naver.gfpsdk.internal.mediation.nativead

enum class MediationConfigType(val code: Int, val className: String) {
    EXPAND_VIDEO(102, "com.naver.gfpsdk.mediation.expandvideo.ExpandVideoConfiguration"),
    COUNTDOWN(103, "com.naver.gfpsdk.mediation.countdown.CountDownConfiguration"),
    EXPAND_IMAGE(104, "com.naver.gfpsdk.mediation.expandimage.ExpandImageConfiguration"),
    EXPAND_VIDEO_PLUS(105, "com.naver.gfpsdk.mediation.expandvideoplus.ExpandVideoPlusConfiguration"),
    DRAG_EXPAND_IMAGE(106, "com.naver.gfpsdk.mediation.dragexpandimage.DragExpandImageConfiguration"),
    EXPAND_VIDEO_PLUS_V2(107, "com.naver.gfpsdk.mediation.expandvideoplusv2.ExpandVideoPlusV2Configuration");

    companion object {

        @JvmStatic
        fun fromCode(code: Int?): MediationConfigType? {
            return values().find { it.code == code }
        }
    }
}
