/*
 * Bundles what NativeSimpleAdRenderer needs to render: the click handler and clickable views
 * NdaViewsProvider requires, plus the target ad view and its load config.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.view.View
import com.naver.ads.util.ClickHandler
import com.naver.gfpsdk.AdLoadConfig
import com.naver.gfpsdk.GfpNativeSimpleAdView

internal data class NativeSimpleAdRenderingOptions(
    override val clickHandler: ClickHandler,
    override val clickableViews: Map<String, View>,
    val adView: GfpNativeSimpleAdView,
    val nativeSimpleAdOptions: AdLoadConfig
) : NdaViewsProvider
