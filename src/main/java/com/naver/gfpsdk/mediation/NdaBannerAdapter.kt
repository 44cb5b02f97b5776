/*
 * Wraps a rich-media markup banner as a GFP banner adapter. preRequestAd builds the markup ad from
 * adInfo, and doRequestAd makes this adapter its error and event listener and renders it. The
 * markup ad's callbacks are then turned into the base adapter's lifecycle calls. Every method
 * shares the bannerAd field, so preRequestAd must run before doRequestAd, and after destroy each
 * accessor yields null.
 */
package com.naver.gfpsdk.mediation

import ad.omid.CreativeType
import ad.omid.RenderType
import ads.services.NaverAdsLogger as AdsLogger
import android.content.Context
import android.os.Bundle
import android.view.View
import com.naver.gfpsdk.AdParam
import com.naver.gfpsdk.AdSize2 as BannerAdSize
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.internal.Ad
import com.naver.gfpsdk.internal.GfpEventSender
import com.naver.gfpsdk.internal.mediation.nativead.MarkupAdRenderingOptions
import com.naver.gfpsdk.internal.mediation.nativead.NdaAdEvent
import com.naver.gfpsdk.internal.mediation.nativead.NdaAdEvent.NdaAdEventListener
import com.naver.gfpsdk.internal.mediation.nativead.NdaAdEvent.NdaAdEventType
import com.naver.gfpsdk.internal.mediation.nativead.NdaErrorListener
import com.naver.gfpsdk.internal.mediation.nativead.RichMediaMarkupAd
import mraid.MraidPlacementType as PlacementType

@Provider(
    creativeType = [CreativeType.BANNER],
    renderType = [
        RenderType.NDA_BANNER,
        RenderType.NDA_BANNER_JS,
        RenderType.NDA_BANNER_JS_TAG
    ]
)
internal class NdaBannerAdapter(
    context: Context,
    adParam: AdParam,
    ad: Ad,
    eventReporter: GfpEventSender,
    extraParameter: Bundle
) : GfpBannerAdAdapter(context, adParam, ad, eventReporter, extraParameter), NdaAdEventListener, NdaErrorListener {

    companion object {
        private val LOG_TAG = NdaBannerAdapter::class.java.simpleName
    }

    /**
     * Null until preRequestAd runs and again after destroy; the safe calls below make each method
     * do nothing in those states.
     */
    private var bannerAd: RichMediaMarkupAd? = null

    @Throws(Exception::class)
    override fun preRequestAd() {
        super.preRequestAd()
        bannerAd = RichMediaMarkupAd.create(adInfo)
    }

    override fun doRequestAd() {
        bannerAd?.run {
            setErrorListener(this@NdaBannerAdapter)
            setEventListener(this@NdaBannerAdapter)
            // The third option is true only when ad.renderType matches NDA_BANNER_JS_TAG ignoring
            // case: "nda_banner_js_tag" gives true and "NDA_BANNER_JS" gives false.
            render(
                context,
                MarkupAdRenderingOptions(
                    getClickHandler(),
                    PlacementType.INLINE,
                    RenderType.NDA_BANNER_JS_TAG.name.equals(ad.renderType, ignoreCase = true),
                    layoutType,
                    bannerAdOptions
                )
            )
            // Reached only when bannerAd exists, after the listeners are set and render is called;
            // a later MARKUP_AD_LOADED event maps to adLoaded.
            adRequested()
        }
    }

    override fun getAdView(): View? = bannerAd?.getAdView()

    /**
     * Pauses the markup ad only when the base class accepts the rendered impression, and passes
     * that result through unchanged.
     */
    override fun adRenderedImpression(): Boolean {
        return if (super.adRenderedImpression()) {
            bannerAd?.pause()
            true
        } else {
            false
        }
    }

    /**
     * A viewable impression that the base class accepts resumes the markup ad.
     */
    override fun adViewableImpression(): Boolean {
        return if (super.adViewableImpression()) {
            bannerAd?.resume()
            true
        } else {
            false
        }
    }

    /**
     * Comes from the markup ad's nativeAdMediaInfo, so it is null before preRequestAd or after
     * destroy.
     */
    override fun getAdSize(): BannerAdSize? = bannerAd?.nativeAdMediaInfo

    override fun onAdError(error: GfpError) {
        AdsLogger.warn(
            LOG_TAG,
            "onAdError errorCode: %d, errorSubCode: %s, errorMessage: %s",
            error.errorCode,
            error.errorSubCode,
            error.errorMessage
        )
        adError(error)
    }

    override fun onAdEvent(adEvent: NdaAdEvent) {
        val eventData = adEvent.data
        when (adEvent.type) {
            NdaAdEventType.MARKUP_AD_LOADED -> {
                adLoaded()
            }
            NdaAdEventType.MARKUP_AD_RESIZED -> {
                adSizeChanged()
            }
            NdaAdEventType.MARKUP_AD_META_CHANGED -> {
                adMetaChanged(eventData)
            }
            // An unload from the markup ad tears this adapter down through destroy, which also
            // releases and clears bannerAd.
            NdaAdEventType.MARKUP_AD_UNLOADED -> {
                destroy()
            }
            NdaAdEventType.AD_MUTED -> {
                adMuted()
            }
            NdaAdEventType.AD_CLICKED -> {
                adClicked()
            }
            else -> {
                AdsLogger.debug(LOG_TAG, "other ad event " + adEvent.type.name)
            }
        }
    }

    /**
     * Runs the base teardown first, then destroys the markup ad and drops the reference so later
     * calls do nothing.
     */
    override fun destroy() {
        super.destroy()
        bannerAd?.destroy()
        bannerAd = null
    }
}
