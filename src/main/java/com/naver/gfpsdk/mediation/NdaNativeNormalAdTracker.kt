/*
 * Tracks a native ad view by rendering the resolved native ad into it, and untracks it by
 * releasing that ad. The base tracker is given FrameLayout as its inner view type.
 */
package com.naver.gfpsdk.mediation

import android.view.View
import android.widget.FrameLayout
import com.naver.ads.util.ClickHandler
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.AdRenderOptions as NativeAdOptions
import com.naver.gfpsdk.internal.mediation.nda.ResolvedNativeAd as NativeNormalAd
import com.naver.gfpsdk.internal.mediation.nativead.NativeNormalAdRenderingOptions as NativeNormalAdData

internal class NdaNativeNormalAdTracker(
    nativeAdOptions: NativeAdOptions,
    private val nativeNormalAd: NativeNormalAd,
    private val clickHandler: ClickHandler
) : NativeNormalAdTracker<FrameLayout>(nativeAdOptions) {
    override val innerAdViewClass: Class<FrameLayout>
        get() = FrameLayout::class.java

    /**
     * Calls render with the ad view's context, passing the click handler, the map of clickable
     * views, the outer GfpNativeAdView and the render options.
     */
    override fun internalTrackView(
        adView: GfpNativeAdView,
        innerAdView: FrameLayout,
        clickableViews: Map<String, View>,
        friendlyObstructionViews: Set<View>,
    ) {
        this.nativeNormalAd.render(
            adView.context, NativeNormalAdData(
                this.clickHandler,
                clickableViews,
                adView,
                nativeAdOptions
            )
        )
    }

    /**
     * Release is called whichever adView is passed.
     */
    override fun internalUntrackView(adView: GfpNativeAdView) {
        this.nativeNormalAd.release()
    }
}
