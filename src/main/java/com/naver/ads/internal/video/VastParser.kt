package com.naver.ads.internal.video

import com.naver.ads.video.VastRequestSource
import com.naver.ads.video.VideoAdLoadError
import com.naver.ads.video.vast.ResolvedVast
import request.AdsRequest
import vastparser.VastResolverListener

/** Turns a VAST source into a resolved VAST, following its wrappers. */
interface VastParser {
    /** Resolves in the background and reports the outcome to the listener on the main thread. */
    fun parse(source: VastRequestSource, options: AdsRequest, listener: VastResolverListener)

    /** Resolves on the calling (background) thread. */
    @Throws(VideoAdLoadError::class)
    fun parseAsync(source: VastRequestSource, options: AdsRequest): ResolvedVast
}
