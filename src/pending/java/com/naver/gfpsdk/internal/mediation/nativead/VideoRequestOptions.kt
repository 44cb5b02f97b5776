package com.naver.gfpsdk.internal.mediation.nativead

import com.naver.ads.video.VastRequestSource
import com.naver.ads.video.VideoAdsRequest
import ad.omid.ResourceRequest

class VideoRequestOptions(
    val tag: String,
    private val autoPlay: Boolean = true,
    private val muted: Boolean = true,
    private val repeatCount: Int = 1,
) {
    /**
     * Continuous play and the video cache are always off. The tag is passed as the request's tag
     * bundle.
     */
    fun createVideoAdsRequest(source: VastRequestSource): VideoAdsRequest {
        return VideoAdsRequest(
            source = source,
            autoPlay = autoPlay,
            muted = muted,
            continuousPlay = false,
            repeatCount = repeatCount,
            useVideoCache = false,
            tagsParameter = ResourceRequest.createTagBundle(tag),
        )
    }
}
