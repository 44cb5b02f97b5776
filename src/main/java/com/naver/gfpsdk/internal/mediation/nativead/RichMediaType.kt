/*
 * Maps a rich media keyword to its type.
 */
package com.naver.gfpsdk.internal.mediation.nativead

enum class RichMediaType(val keyword: String) {
    MRAID("mraid"),
    GFP_TAG("gfptag"),
    GLAD_MEDIATOR("glad"),
    GLAD_AD_MUTE("gladAdMute"),
    DATA_URL("data"),
    NOT_SUPPORTED("");

    companion object {
        /**
         * Matching ignores case, so "MRAID" gives MRAID, while null or unknown keywords fall back
         * to NOT_SUPPORTED.
         */
        @JvmStatic
        fun fromKeyword(keyword: String?) =
            values().firstOrNull { it.keyword.equals(keyword, ignoreCase = true) } ?: NOT_SUPPORTED
    }
}
