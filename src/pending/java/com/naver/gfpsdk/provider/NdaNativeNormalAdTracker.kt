/*
 * Connects a GfpNativeAdView to a NativeNormalAd's own tracking. Tracking starts with the view's
 * context and a NativeNormalTrackingParams that bundles the click handler, clickable views, ad
 * view and options, and untracking only asks the ad to stop. The inner ad view type is
 * FrameLayout.
 */
package com.naver.gfpsdk.provider

import android.view.View
import android.widget.FrameLayout

import com.naver.ads.util.ClickHandler
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.NativeAdOptions
import com.naver.gfpsdk.internal.provider.NativeNormalAd
import com.naver.gfpsdk.internal.provider.NativeNormalTrackingParams

internal class NdaNativeNormalAdTracker(
    nativeAdOptions: NativeAdOptions,
    private val nativeNormalAd: NativeNormalAd,
    private val clickHandler: ClickHandler,
) : NativeNormalAdTracker<FrameLayout>(nativeAdOptions) {

    override fun getInnerAdViewClass() = FrameLayout::class.java

    /**
     * The adView argument is unused; stopping depends only on the ad held by this tracker.
     */
    override fun internalUntrackView(adView: GfpNativeAdView) {
        nativeNormalAd.stopTracking()
    }

    /**
     * The innerAdView argument is not used; the whole GfpNativeAdView goes into the tracking
     * params.
     */
    override fun internalTrackView(adView: GfpNativeAdView, innerAdView: FrameLayout, clickableViews: Map<String, View>) {
        with(nativeNormalAd) {
            startTracking(
                adView.context,
                NativeNormalTrackingParams(clickHandler, clickableViews, adView, nativeAdOptions)
            )
        }
    }
}
