package com.naver.ads.video.vast


import com.naver.ads.video.player.ClickThroughAd

import ads.Trackable

/**
 * ResolvedCreative already includes ClickThroughAd, so Trackable is what this type adds.
 */
interface ResolvedNonLinear : ResolvedCreative, ClickThroughAd, Trackable {

    val width: Int?

    val height: Int?

    val expandedWidth: Int?

    val expandedHeight: Int?

    /**
     * Both flags are nullable Booleans, so unset differs from false.
     */
    val scalable: Boolean?

    val maintainAspectRatio: Boolean?

    val minSuggestedDuration: Long
}
