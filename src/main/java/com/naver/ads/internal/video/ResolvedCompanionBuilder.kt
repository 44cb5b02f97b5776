/*
 * Copies a companion's fields from its creative and companion when the builder is constructed,
 * adds click trackings from each wrapper summary passed to handle, then builds a
 * ResolvedCompanionImpl in create. Identifiers, sequence, API framework, universal ad IDs and
 * extensions come from BaseCreative. Call handle for every wrapper before create, since create
 * takes a snapshot of the click trackings at that moment.
 */
package com.naver.ads.internal.video

import com.naver.ads.util.Preconditions
import com.naver.ads.video.vast.ResolvedCompanion
import com.naver.ads.video.vast.raw.Tracking
import model3.Companion
import model3.Creative

/**
 * Builder for ResolvedCompanion
 */
internal class ResolvedCompanionBuilder(
    creative: Creative,
    companion: Companion
) : BaseCreative<ResolvedCompanion>(creative) {

    /**
     * The creative must carry companionAds, or checkNotNull rejects it with this message before
     * the builder exists; only the block's required value is kept.
     */
    private val required: ResolvedCompanion.Required? = Preconditions.checkNotNull(creative.companionAds, "CompanionAds is required.").required
    private val width: Int = companion.width
    private val height: Int = companion.height
    private val assetWidth: Int? = companion.assetWidth
    private val assetHeight: Int? = companion.assetHeight
    private val expandedWidth: Int? = companion.expandedWidth
    private val expandedHeight: Int? = companion.expandedHeight
    private val adSlotId = companion.adSlotId
    private val renderingMode = companion.renderingMode
    private val staticResources = companion.staticResources
    private val iFrameResources = companion.iFrameResources
    private val htmlResources = companion.htmlResources
    /**
     * Null when the companion has no ad parameters.
     */
    private val xmlAdParameters = companion.adParameters?.xmlEncoded
    private val altText = companion.altText
    private val clickThrough = companion.companionClickThrough
    /**
     * A mutable set lets handle add wrapper trackings while duplicates collapse and insertion
     * order is kept: companion [a] plus a wrapper with [a, b] gives [a, b].
     */
    private val clickTrackings = companion.companionClickTrackings.toMutableSet()
    private val trackingEvents: List<Tracking> = companion.trackingEvents

    override fun create(): ResolvedCompanion {
        // Custom clicks are always empty here. Only click trackings gather input from wrappers;
        // every other field comes straight from the creative or companion.
        return ResolvedCompanionImpl(
            id = getId(),
            adId = getAdId(),
            sequence = getSequence(),
            apiFramework = getApiFramework(),
            universalAdIds = getUniversalAdIds(),
            creativeExtensions = getCreativeExtensions(),
            trackingEvents = trackingEvents,
            clickThroughUrlTemplate = clickThrough,
            clickTrackingUrlTemplates = clickTrackings.toList(),
            customClickUrlTemplates = listOf(),
            required = required,
            width = width,
            height = height,
            assetWidth = assetWidth,
            assetHeight = assetHeight,
            expandedWidth = expandedWidth,
            expandedHeight = expandedHeight,
            adSlotId = adSlotId,
            renderingMode = renderingMode,
            staticResources = staticResources,
            iFrameResources = iFrameResources,
            htmlResources = htmlResources,
            xmlEncoded = xmlAdParameters,
            altText = altText,
        )
    }

    /**
     * Runs once per resolved wrapper, and only click trackings take wrapper input; tracking events
     * stay those of the companion alone.
     */
    override fun handle(resolvedWrapper: WrapperSummary) {
        clickTrackings.addAll(resolvedWrapper.companionClickTrackings)
    }
}
