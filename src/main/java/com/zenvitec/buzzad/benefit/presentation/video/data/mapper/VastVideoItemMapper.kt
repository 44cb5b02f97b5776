/*
 * Converts a VAST video ad model into the player's VideoItem. It turns the ad's minimum-time type
 * string into the player's enum and keeps the minimum-time value as given. Each missing string
 * field becomes an empty string.
 */
package com.zenvitec.buzzad.benefit.presentation.video.data.mapper

import com.zenvitec.buzzad.benefit.core.models.VastVideoAd
import com.zenvitec.buzzvideo.model.MinimumTime
import com.zenvitec.buzzvideo.model.VideoItem

internal object VastVideoItemMapper {
    /**
     * Matching is exact and case-sensitive, so null, "Time" or any unlisted value maps to Unknown.
     */
    private fun toMinimumTimeType(minimumTimeType: String?): MinimumTime.Type {
        return when (minimumTimeType) {
            "time" -> MinimumTime.Type.Time
            "percentage" -> MinimumTime.Type.Percentage
            "play_start" -> MinimumTime.Type.PlayStart
            "play_end" -> MinimumTime.Type.PlayEnd
            else -> MinimumTime.Type.Unknown
        }
    }

    private fun createMinimumTime(minimumTimeType: String?, minimumTimeValue: Int): MinimumTime {
        return MinimumTime(toMinimumTimeType(minimumTimeType), minimumTimeValue)
    }

    /**
     * Null beacon, postback URL or session id become "", so the VideoItem never receives null
     * strings; the landing-overlay flag is copied unchanged.
     */
    fun transform(videoAd: VastVideoAd): VideoItem {
        return VideoItem(
            createMinimumTime(videoAd.minimumTimeType, videoAd.minimumTimeValue),
            videoAd.finalLandingBeacon ?: "",
            videoAd.postbackUrl ?: "",
            videoAd.sessionId ?: "",
            videoAd.isShowLandingPageOnOverlay
        )
    }
}
