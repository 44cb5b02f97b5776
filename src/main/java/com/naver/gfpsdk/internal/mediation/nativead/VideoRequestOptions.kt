/*
 * Keeps an ad tag with playback flags and turns them into a VideoAdsRequest for a given VAST
 * source.
 */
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
     * The tag is passed as the request's tag bundle.
     */
    fun createVideoAdsRequest(source: VastRequestSource): VideoAdsRequest {
        // With default arguments the request asks for auto-play with the sound muted, and the tag
        // travels only inside the extra bundle.
        return VideoAdsRequest(
            source = source,
            adWillAutoPlay = autoPlay,
            adWillPlayMuted = muted,
            extra = ResourceRequest.createTagBundle(tag),
        )
    }
}
