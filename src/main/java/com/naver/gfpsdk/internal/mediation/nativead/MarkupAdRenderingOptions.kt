/*
 * Value bundle for MarkupAdRenderer.render: clickHandler and mraidPlacementType go into the
 * web-view options, useJsTag and layoutType into the NDA options, and bannerAdOptions into the
 * theme lookups.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import com.naver.ads.util.ClickHandler
import com.naver.gfpsdk.AdRequestOptions
import com.naver.gfpsdk.LayoutType
import mraid.MraidPlacementType

internal data class MarkupAdRenderingOptions(
    override val clickHandler: ClickHandler,
    val mraidPlacementType: MraidPlacementType,
    val useJsTag: Boolean,
    val layoutType: LayoutType,
    val bannerAdOptions: AdRequestOptions
) : NdaClickable
