/*
 * Banner adapter that renders NDA banner creatives through an NdaBannerRenderer and turns renderer
 * events into adapter lifecycle calls. preRequestAd creates the renderer from the ad info.
 * doRequestAd then registers this adapter as the renderer's event and error listener and starts
 * rendering. onAdEvent translates load, click, mute, resize, meta and unload events. Impression
 * notices reach the renderer only when the base class forwards them, and destroy releases the
 * renderer.
 */
package com.naver.gfpsdk.provider

import core.CreativeType
import core.RenderType
import android.content.Context
import android.os.Bundle
import android.view.View
import com.naver.gfpsdk.AdParam
import com.naver.gfpsdk.BannerAdOptions
import com.naver.gfpsdk.BannerAdSize
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.internal.Ad
import com.naver.gfpsdk.internal.EventReporter
import com.naver.gfpsdk.internal.provider.AdErrorListener
import com.naver.gfpsdk.internal.provider.AdEvent
import com.naver.gfpsdk.internal.provider.NdaBannerRenderer
import com.naver.gfpsdk.internal.provider.NdaBannerRendererOptions
import logging.Logger
import placement.AdPlacement

@Provider(
    creativeType = CreativeType.BANNER,
    renderType = [
        RenderType.NDA_BANNER,
        RenderType.NDA_BANNER_JS,
        RenderType.NDA_BANNER_JS_TAG,
    ]
)
internal class NdaBannerAdapter(
    context: Context,
    adParam: AdParam,
    ad: Ad,
    eventReporter: EventReporter,
    extraParameter: Bundle,
) : GfpBannerAdAdapter(
    context,
    adParam,
    ad,
    eventReporter,
    extraParameter
), AdEvent.Listener, AdErrorListener {

    /**
     * Null before preRequestAd and after destroy; getAdView and getAdSize return null during those
     * times.
     */
    private var adRenderer: NdaBannerRenderer? = null

    companion object {
        private val logTag = NdaBannerAdapter::class.java.simpleName
    }

    override fun getAdView(): View? = adRenderer?.adView

    override fun getAdSize(): BannerAdSize? = adRenderer?.adSize

    override fun preRequestAd() {
        super.preRequestAd()
        adRenderer = NdaBannerRenderer.create(adInfo)
    }

    override fun doRequestAd() {
        // Without a renderer, neither render nor adRequested runs.
        adRenderer?.let { renderer ->
            renderer.setAdErrorListener(this)
            renderer.setAdEventListener(this)
            // isBridge is true only for the JS tag render type, and its key is compared to the
            // ad's render type ignoring case.
            renderer.render(
                context,
                NdaBannerRendererOptions(
                    clickHandler = clickHandler,
                    adPlacement = AdPlacement.INLINE,
                    isBridge = RenderType.NDA_BANNER_JS_TAG.key.equals(ad.renderType, true),
                    bannerViewLayoutType = layoutType,
                    adOptions = bannerAdOptions
                )
            )
            // adRequested is reported as soon as rendering starts; the finished load is signalled
            // later by MARKUP_AD_LOADED.
            adRequested()
        }
    }

    override fun onAdEvent(adEvent: AdEvent) {
        val data = adEvent.data
        when (adEvent.type) {
            AdEvent.Type.AD_CLICKED -> adClicked()
            AdEvent.Type.AD_MUTED -> adMuted()
            AdEvent.Type.MARKUP_AD_LOADED -> adLoaded()
            // An unload from the markup destroys this adapter, which also releases and clears the
            // renderer.
            AdEvent.Type.MARKUP_AD_UNLOADED -> destroy()
            AdEvent.Type.MARKUP_AD_RESIZED -> adSizeChanged()
            AdEvent.Type.MARKUP_AD_META_CHANGED -> adMetaChanged(data)
            else -> Logger.debug(logTag, "other ad event " + adEvent.type.name)
        }
    }

    override fun onAdError(error: GfpError) {
        Logger.warn(logTag, "onAdError errorCode: %d, errorSubCode: %s, errorMessage: %s", error.errorType.errorCode, error.errorSubCode, error.errorMessage)
        adError(error)
    }

    override fun adViewableImpression(): Boolean {
        val forwarded = super.adViewableImpression()
        // The renderer hears of the viewable impression only when the base class reports that it
        // forwarded it.
        if (forwarded) {
            adRenderer?.onViewableImpression()
        }
        return forwarded
    }

    override fun adRenderedImpression(): Boolean {
        val forwarded = super.adRenderedImpression()
        if (forwarded) {
            adRenderer?.onRenderedImpression()
        }
        return forwarded
    }

    override fun destroy() {
        // Base cleanup runs before the renderer is destroyed and cleared.
        super.destroy()
        adRenderer?.destroy()
        adRenderer = null
    }
}
