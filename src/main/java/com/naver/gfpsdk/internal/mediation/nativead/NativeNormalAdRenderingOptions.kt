/*
 * Carries the views and options needed to render a normal native ad, with the single AdChoices
 * icon on by default.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.view.View
import com.naver.ads.util.ClickHandler
import com.naver.gfpsdk.AdRenderOptions
import com.naver.gfpsdk.GfpNativeAdView

internal data class NativeNormalAdRenderingOptions(
    override val clickHandler: ClickHandler,
    override val clickableViews: Map<String, View>,
    val adView: GfpNativeAdView,
    val nativeAdOptions: AdRenderOptions,
    val renderAdChoicesSingleIcon: Boolean = true
) : NdaViewsProvider
