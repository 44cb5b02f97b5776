/*
 * Holds the feed banner placement that Gson reads from the "placement" key; getPlacement turns a
 * missing or unrecognized value into NONE, so callers never get null.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.config

import com.google.gson.annotations.SerializedName

data class FeedBannerConfig(
    @SerializedName("placement")
    private val _placement: Placement? = null,
) {

    fun getPlacement(): Placement {
        return _placement ?: Placement.NONE
    }

    enum class Placement {
        @SerializedName("header")
        HEADER,

        @SerializedName("overlay")
        OVERLAY,

        // for makes value in non-nullable
        NONE
    }

    companion object {
        const val TAG = "adn_banner"
    }
}
