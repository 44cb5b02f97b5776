package com.naver.ads.webview

import com.naver.ads.util.ClickHandler
import mraid.MraidPlacementType

/**
 * How an ad web view renders: the base URL of the markup, the size, the MRAID placement and the
 * handler of clicks that leave the ad.
 */
data class AdWebViewRenderingOptions(
    val baseUrl: String?,
    val adWebViewSize: AdWebViewSize,
    val mraidPlacementType: MraidPlacementType,
    val clickHandler: ClickHandler?,
)
