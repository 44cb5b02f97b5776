/*
 * Builds a ResolvedLinear from a VAST Linear element by copying media files, click URLs, tracking
 * events and icons into mutable state at construction. Each wrapper in the chain can then merge
 * its own tracking and click data through handle. create builds a ResolvedLinearModel from
 * whatever has been gathered so far, so every handle call should happen before create.
 */
package com.naver.ads.internal.video

import com.naver.ads.video.vast.ResolvedIcon
import com.naver.ads.video.vast.ResolvedLinear
import com.naver.ads.video.vast.raw.ClosedCaptionFile
import com.naver.ads.video.vast.raw.InteractiveCreativeFile
import com.naver.ads.video.vast.raw.MediaFile
import com.naver.ads.video.vast.raw.Mezzanine
import model3.Creative
import model3.LinearElement

internal class LinearResolved(
    creative: Creative,
    linear: LinearElement
) : BaseCreative<ResolvedLinear>(creative) {

    private val duration = linear.duration
    private val skipOffset = linear.skipOffset
    /**
     * Copied into a mutable list so that handle can append wrapper events without touching the
     * element's own list.
     */
    private val trackingEvents = linear.trackingEvents.toMutableList()

    private val mediaFiles = mutableListOf<MediaFile>()
    private var mezzanine: Mezzanine? = null
    private var interactiveCreativeFile: InteractiveCreativeFile? = null
    private val closedCaptionFiles = mutableListOf<ClosedCaptionFile>()

    private var clickThrough: String? = null
    private val clickTrackings = mutableListOf<String>()
    private val customClicks = mutableListOf<String>()
    private val icons: List<ResolvedIcon>

    init {
        val mediaFiles = linear.mediaFiles
        // When the element has no MediaFiles, the media and caption lists stay empty and mezzanine
        // and interactiveCreativeFile stay null.
        if (mediaFiles != null) {
            this.mediaFiles.addAll(mediaFiles.mediaFile)
            mezzanine = mediaFiles.mezzanine
            interactiveCreativeFile = mediaFiles.interactiveCreativeFile
            closedCaptionFiles.addAll(mediaFiles.closedCaptionFiles)
        }

        val videoClicks = linear.videoClicks
        if (videoClicks != null) {
            clickThrough = videoClicks.clickThrough
            clickTrackings.addAll(videoClicks.clickTrackings)
            customClicks.addAll(videoClicks.customClicks)
        }

        icons = linear.icons.map { icon ->
            val iconClickThrough = icon.iconClicks?.iconClickThrough
            val iconClickTrackings = icon.iconClicks?.iconClickTrackings ?: emptyList()
            // Icons never receive custom click templates here.
            val customClickUrlTemplates = emptyList<String>()
            // The single IconViewTracking URL, if any, becomes a one-item impression list.
            val impressionUrlTemplates = icon.iconViewTracking?.let { listOf(it) } ?: emptyList()
            ResolvedIconImpl(
                clickThroughUrlTemplate = iconClickThrough,
                clickTrackingUrlTemplates = iconClickTrackings,
                customClickUrlTemplates = customClickUrlTemplates,
                impressionUrlTemplates = impressionUrlTemplates,
                program = icon.program,
                width = icon.width,
                height = icon.height,
                xPosition = icon.xPosition,
                yPosition = icon.yPosition,
                duration = icon.duration,
                offset = icon.offset,
                apiFramework = icon.apiFramework,
                staticResources = icon.staticResources,
                iFrameResources = icon.iFrameResources,
                htmlResources = icon.htmlResources
            )
        }.toList()
    }

    override fun create(): ResolvedLinear {
        return ResolvedLinearModel(
            id = getId(),
            adId = getAdId(),
            sequence = getSequence(),
            apiFramework = getApiFramework(),
            universalAdIds = getUniversalAdIds(),
            creativeExtensions = getCreativeExtensions(),
            trackingEvents = trackingEvents,
            clickThroughUrlTemplate = clickThrough,
            clickTrackingUrlTemplates = clickTrackings,
            customClickUrlTemplates = customClicks,
            duration = duration,
            skipOffset = skipOffset,
            mediaFiles = mediaFiles,
            mezzanine = mezzanine,
            interactiveCreativeFile = interactiveCreativeFile,
            closedCaptionFiles = closedCaptionFiles,
            icons = icons
        )
    }

    override fun handle(resolvedWrapper: WrapperSummary) {
        // Wrapper URLs are appended after the inline ones, so the lists end in the order of the
        // handle calls.
        trackingEvents.addAll(resolvedWrapper.linearTrackingEvents)
        resolvedWrapper.clickThrough?.let {
            // Only a non-blank wrapper value replaces the current click-through, and each later
            // one overrides the earlier. For example, with inline "a", a wrapper value of "  "
            // keeps "a" and "b" gives "b".
            clickThrough = it.ifBlank { null } ?: return@let
        }
        clickTrackings.addAll(resolvedWrapper.clickTrackings)
        customClicks.addAll(resolvedWrapper.customClicks)
    }
}
