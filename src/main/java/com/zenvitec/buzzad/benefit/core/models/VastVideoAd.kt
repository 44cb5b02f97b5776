package com.zenvitec.buzzad.benefit.core.models

import com.google.gson.annotations.SerializedName
import com.zenvitec.lib.apiclient.feature.ad.VideoAdMinimumTime

/**
 * The answer to a VAST video's click: how long the video must play for the reward, and where the
 * reward's postback goes, for which session.
 */
class VastVideoAd(
    @SerializedName("minimum_time") val minimumTime: VideoAdMinimumTime? = null,
    @SerializedName("final_landing_beacon") val finalLandingBeacon: String? = null,
    @SerializedName("postback_url") val postbackUrl: String? = null,
    @SerializedName("session_id") val sessionId: String? = null,
    @SerializedName("show_landing_page_on_overlay") val isShowLandingPageOnOverlay: Boolean = false
) : VideoAd() {
    val minimumTimeType: String? get() = minimumTime?.type
    val minimumTimeValue: Int get() = minimumTime?.time ?: 0

    /** Without a postback address and a session the reward can't be asked for. */
    val isValid: Boolean get() = !postbackUrl.isNullOrEmpty() && !sessionId.isNullOrEmpty()

    override fun toMap(): MutableMap<String, Any> = mutableMapOf(
        "minimum_time_type" to (minimumTimeType ?: ""),
        "minimum_time_value" to minimumTimeValue,
        "postback_url" to (postbackUrl ?: ""),
        "session_id" to (sessionId ?: "")
    )

    override fun toString() = toMap().toString()
}
