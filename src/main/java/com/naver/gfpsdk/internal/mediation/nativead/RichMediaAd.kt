/*
 * Renders a rich media ad by putting a slots view into the media container given in the rendering
 * options. Each render removes the view added by the previous render, creates a new one through
 * the factory, binds every NdaNativeAd asset to it and adds it. destroy resets the last view
 * created.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.content.Context
import com.naver.gfpsdk.AdRenderOptions
import com.naver.gfpsdk.AdType
import ad.omid.VastRequestOptions as SlotsType

internal class RichMediaAd(
    resolvedAd: NativeAdAssets,
    private val nativeAdOptions: AdRenderOptions,
    private val slotsType: SlotsType,
    private val slotsViewFactory: SlotsView.SlotViewFactory = AdSlotsView.SlotsViewFactory()
) : MediaRenderer(resolvedAd) {

    private var adView: SlotsView? = null

    override val resolvedStatus: AdType
        get() = AdType.RICH_MEDIA

    override fun render(
        context: Context,
        renderingOptions: MediaRenderingOptions,
        callback: NdaFullScreenAd.Callback2
    ) {
        super.render(context, renderingOptions, callback)
        val mediaContainer = renderingOptions.mediaView
        // Without this removal, a second render would leave two slots views stacked in the
        // container.
        this@RichMediaAd.adView?.let(mediaContainer::removeView)

        val nativeAdView =
            slotsViewFactory.create(context, renderingOptions.resolvedTheme).also { adView = it }
        // Assets of other types are filtered out, and the remaining ones keep the order of
        // getAssetList.
        nativeAdView.bindSlots(
            slotsType = slotsType,
            slots = resolvedAd.getAssetList().filterIsInstance<NdaNativeAd>(),
            clickHandler = renderingOptions.clickHandler,
            nativeAdOptions = nativeAdOptions,
            callback = callback
        )
        mediaContainer.addView(nativeAdView)
    }

    override fun destroy() {
        super.destroy()
        adView?.reset()
    }
}
