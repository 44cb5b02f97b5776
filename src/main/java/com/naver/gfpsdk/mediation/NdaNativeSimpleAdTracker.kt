/*
 * Connects a simple native ad view to its resolved ad. trackView renders the ad into the view with
 * the click handler and a map of clickable views. untrackView empties the view's additional
 * container and media view, then releases the resolved ad.
 */
package com.naver.gfpsdk.mediation

import android.view.View
import com.naver.ads.util.ClickHandler
import com.naver.gfpsdk.AdLoadConfig
import com.naver.gfpsdk.GfpNativeSimpleAdView
import com.naver.gfpsdk.internal.mediation.nativead.NativeSimpleAdRenderingOptions
import com.naver.gfpsdk.internal.mediation.nativead.ResolvedNativeAd

internal class NdaNativeSimpleAdTracker(
    nativeSimpleAdOptions: AdLoadConfig,
    val nativeSimpleAd: ResolvedNativeAd,
    val clickHandler: ClickHandler,
) : NativeSimpleAdTracker(nativeSimpleAdOptions) {

    override fun trackView(adView: GfpNativeSimpleAdView, friendlyObstructionViews: Set<View>) {
        // Only "main_image" is registered as clickable. When the options are preloaded, the whole
        // ad view stands for that asset; otherwise only its media view does.
        val clickableAssetViews = mapOf(
            "main_image" to if (nativeSimpleAdOptions.isPreload) adView else adView.mediaView
        )

        nativeSimpleAd.render(
            context = adView.context,
            renderingOptions = NativeSimpleAdRenderingOptions(
                clickHandler = clickHandler, clickableViews = clickableAssetViews,
                adView = adView, nativeSimpleAdOptions = nativeSimpleAdOptions
            )
        )
    }

    override fun untrackView(adView: GfpNativeSimpleAdView) {
        // Both containers are cleared before the ad is released, so the view keeps none of the
        // rendered children after untracking.
        adView.additionalContainer.removeAllViews()
        adView.mediaView.removeAllViews()
        nativeSimpleAd.release()
    }
}
