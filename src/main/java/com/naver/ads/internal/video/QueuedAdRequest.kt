package com.naver.ads.internal.video

import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.vast.ResolvedAd

/** The loader of ads already resolved from a VAST answer: it hands them on in their order once loading starts. */
internal class QueuedAdRequest(adsRequest: VideoAdsRequest, private val ads: List<ResolvedAd>) : AbstractAdsLoader(adsRequest) {

    override fun isReady(): Boolean = state == LoadState.STATE_FETCHED

    override fun isFetching(): Boolean = state == LoadState.STATE_FETCHING

    override fun onLoadStart() {
        state = LoadState.STATE_FETCHING
        ads.forEach { onAdResolved(it) }
    }

    override fun onLoadStop() {
        state = LoadState.STATE_FETCHED
    }
}
