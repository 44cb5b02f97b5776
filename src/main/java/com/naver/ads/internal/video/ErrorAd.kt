package com.naver.ads.internal.video

import com.naver.ads.video.VideoAdLoadError
import com.naver.ads.video.vast.raw.Extension

/** An ad that failed to resolve: its error, and the error urls and extensions to report it with. */
internal interface ErrorAd {
    val errorUrlTemplates: List<String>
    val extensions: List<Extension>

    fun error(): VideoAdLoadError
}
