package com.naver.ads.internal.video

import com.naver.ads.video.vast.ResolvedCreative
import com.naver.ads.video.vast.raw.Tracking

/**
 * The wrapper summary represents the summarized properties of a Wrapper.
 * In the VAST xml structure, an Ad can have multiple Wrappers nested inside.
 * In order to aggregate all important and major properties from multiple Wrappers
 * into a simple gathered structure, the wrapper summary is commonly used
 * when aggregating Wrappers and generating a consolidated Ad response.
 * In the VAST xml structure, an Ad can be composed of either a Wrapper or an InLine.
 * The aggregated wrapper summary object plays a crucial role in producing final response for the InLine.
 */
internal class WrapperSummary(wrapper: WrapperImpl) {

    val followAdditionalWrappers: Boolean = wrapper.followAdditionalWrappers
    val allowMultipleAds: Boolean = wrapper.allowMultipleAds
    val fallbackOnNoAd: Boolean? = wrapper.fallbackOnNoAd
    val impressions = wrapper.impressions
    val vastAdTagUri = wrapper.vastAdTagUri
    val adSystem = wrapper.adSystem
    val errors = wrapper.errors
    val viewableImpression = wrapper.viewableImpression
    val adVerifications = wrapper.adVerifications
    val extensions = wrapper.extensions
    val blockedAdCategories = wrapper.blockedAdCategories

    /**
     * These lists accumulate tracking entries across all creatives of this single wrapper.
     */
    val linearTrackingEvents = mutableListOf<Tracking>()
    val clickTrackings = mutableListOf<String>()
    val customClicks = mutableListOf<String>()

    // nonLinear
    val nonLinearTrackingEvents = mutableListOf<Tracking>()

    // companion
    val companionClickTrackings = mutableSetOf<String>()

    // 추출 후 가장 제일 마지막에 elements를 돌돌 탐색한 값.
    var clickThrough: String? = null

    val interactiveFiles: List<ResolvedCompanionBuilder>

    init {
        // The fold collects the resolved creatives and fills the tracking collections above as a
        // side effect.
        val creatives = wrapper.creatives.fold(
            mutableListOf<BaseCreative<out ResolvedCreative>>()
        ) { list, creative ->
            list.addAll(creative.collectResolvedCreatives())
            val linear = creative.linear
            if (linear != null) {
                linearTrackingEvents.addAll(linear.trackingEvents)
                linear.videoClicks?.let { videoClicks ->
                    clickTrackings.addAll(videoClicks.clickTrackings)
                    // Overwritten on each linear creative that has videoClicks. The last one wins,
                    // even when its clickThrough is null.
                    clickThrough = videoClicks.clickThrough
                    customClicks.addAll(videoClicks.customClicks)
                }
            }
            val nonLinearAds = creative.nonLinearAds
            if(nonLinearAds != null) {
                nonLinearTrackingEvents.addAll(nonLinearAds.trackingEvents)

            }
            val companionAds = creative.companionAds
            if(companionAds != null) {
                companionAds.companions?.forEach {
                    companionClickTrackings.addAll(it.companionClickTrackings)
                }
            }
            list
        }

        // Only companion creatives are exposed as interactive files. Other resolved creatives are
        // dropped here.
        interactiveFiles = creatives.filterIsInstance<ResolvedCompanionBuilder>().toList()
    }
}
