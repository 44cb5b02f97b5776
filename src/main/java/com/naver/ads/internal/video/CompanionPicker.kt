package com.naver.ads.internal.video

import ads.Trackable
import com.naver.ads.video.vast.ResolvedCompanion

/** Picks a companion's resource, and how well a companion fits an ad slot. */
internal object CompanionPicker {
    /** The companion's image, else its HTML, else its iframe; null when it has none. */
    fun toResource(companion: ResolvedCompanion): Trackable.Resource? =
        companion.staticResources.firstOrNull { it.creativeType.startsWith("image/") && !it.content.isNullOrBlank() }
            ?.let { Trackable.Resource.ImageResource(it.content!!.trim()) }
            ?: companion.htmlResources.firstOrNull()?.let { Trackable.Resource.HtmlResource(it) }
            ?: companion.iFrameResources.firstOrNull()?.let { Trackable.Resource.IframeResource(it) }

    /** The share of the slot a companion covers, or -1 when it does not fit in the slot. */
    fun fitScore(companion: ResolvedCompanion, slotWidth: Int, slotHeight: Int): Float =
        if (companion.width > slotWidth || companion.height > slotHeight) -1f
        else companion.width.toFloat() * companion.height / (slotWidth.toFloat() * slotHeight)
}
