package com.naver.ads.internal.video

import com.naver.ads.video.vast.ResolvedNonLinear
import com.naver.ads.video.vast.raw.Extension
import com.naver.ads.video.vast.raw.StaticResource
import com.naver.ads.video.vast.raw.Tracking
import com.naver.ads.video.vast.raw.UniversalAdId
import kotlinx.parcelize.Parcelize
import model3.Creative
import model3.NonLinearAd

/**
 * Builder for ResolvedNonLinear: one NonLinear of a creative, with the NonLinearAds tracking events
 * and the tracking events of the wrappers around it.
 */
internal class NonLinearResolved(
    creative: Creative,
    nonLinear: NonLinearAd
) : BaseCreative<ResolvedNonLinear>(creative) {

    private val nonLinear = nonLinear
    private val trackingEvents = creative.nonLinearAds?.trackingEvents.orEmpty().toMutableList()

    override fun create(): ResolvedNonLinear {
        return ResolvedNonLinearImpl(
            id = getId(),
            adId = getAdId(),
            sequence = getSequence(),
            apiFramework = getApiFramework(),
            universalAdIds = getUniversalAdIds(),
            creativeExtensions = getCreativeExtensions(),
            trackingEvents = trackingEvents.toList(),
            clickThroughUrlTemplate = nonLinear.nonLinearClickThrough,
            clickTrackingUrlTemplates = nonLinear.nonLinearClickTrackings,
            customClickUrlTemplates = emptyList(),
            width = nonLinear.width,
            height = nonLinear.height,
            expandedWidth = nonLinear.expandedWidth,
            expandedHeight = nonLinear.expandedHeight,
            scalable = nonLinear.scalable,
            maintainAspectRatio = nonLinear.maintainAspectRatio,
            minSuggestedDuration = nonLinear.minSuggestedDuration,
            staticResources = nonLinear.staticResources,
            iFrameResources = nonLinear.iFrameResources,
            htmlResources = nonLinear.htmlResources,
        )
    }

    override fun handle(wrapperSummary: WrapperSummary) {
        trackingEvents.addAll(wrapperSummary.nonLinearTrackingEvents)
    }
}

@Parcelize
internal data class ResolvedNonLinearImpl(
    override val id: String?,
    override val adId: String?,
    override val sequence: Int?,
    override val apiFramework: String?,
    override val universalAdIds: List<UniversalAdId>,
    override val creativeExtensions: List<Extension>,
    override val trackingEvents: List<Tracking>,
    override val clickThroughUrlTemplate: String?,
    override val clickTrackingUrlTemplates: List<String>,
    override val customClickUrlTemplates: List<String>,
    override val width: Int?,
    override val height: Int?,
    override val expandedWidth: Int?,
    override val expandedHeight: Int?,
    override val scalable: Boolean?,
    override val maintainAspectRatio: Boolean?,
    override val minSuggestedDuration: Long,
    override val staticResources: List<StaticResource>,
    override val iFrameResources: List<String>,
    override val htmlResources: List<String>,
) : ResolvedNonLinear
