/*
 * Tracks a GfpNativeSimpleAdView against a NativeSimpleAd. Tracking registers one clickable view
 * under "main_image", which is either the whole ad view or only its media view. Untracking empties
 * the view's additional container and media view before asking the ad to stop.
 */
package com.naver.gfpsdk.provider

import com.naver.ads.util.ClickHandler
import com.naver.gfpsdk.GfpNativeSimpleAdView
import com.naver.gfpsdk.NativeSimpleAdOptions
import com.naver.gfpsdk.internal.provider.NativeSimpleAd
import com.naver.gfpsdk.internal.provider.NativeSimpleTrackingParams

internal class NdaNativeSimpleAdTracker(
    nativeSimpleAdOptions: NativeSimpleAdOptions,
    val nativeSimpleAd: NativeSimpleAd,
    val clickHandler: ClickHandler,
) : NativeSimpleAdTracker(nativeSimpleAdOptions) {

    override fun trackView(adView: GfpNativeSimpleAdView) {
        // With isAdViewClickable true the whole adView is clickable; with it false only
        // adView.mediaView is.
        val clickableViews = mapOf("main_image" to if (nativeSimpleAdOptions.isAdViewClickable) adView else adView.mediaView)

        with(nativeSimpleAd) {
            startTracking(
                adView.context,
                NativeSimpleTrackingParams(clickHandler, clickableViews, adView, nativeSimpleAdOptions)
            )
        }
    }
    /**
     * Both containers are emptied before tracking stops, so their children are removed even though
     * the ad still holds the view.
     */
    override fun untrackView(adView: GfpNativeSimpleAdView) {
        adView.additionalContainer.removeAllViews()
        adView.mediaView.removeAllViews()
        nativeSimpleAd.stopTracking()
    }
}
