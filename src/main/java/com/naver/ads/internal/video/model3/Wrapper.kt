package com.naver.ads.internal.video.model3

import com.naver.ads.video.vast.raw.AdSystem
import com.naver.ads.video.vast.raw.Extension
import com.naver.ads.video.vast.raw.Verification
import com.naver.ads.video.vast.raw.ViewableImpression
import model3.Creative

/** The Wrapper element of a VAST Ad: where the wrapped VAST document is fetched from. */
interface Wrapper {
    val followAdditionalWrappers: Boolean
    val allowMultipleAds: Boolean
    val fallbackOnNoAd: Boolean?
    val impressions: List<String>
    val vastAdTagUri: String
    val adSystem: AdSystem?
    val errors: List<String>
    val viewableImpression: ViewableImpression?
    val adVerifications: List<Verification>
    val extensions: List<Extension>
    val creatives: List<Creative>
    val blockedAdCategories: List<String>
}
