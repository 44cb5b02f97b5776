/*
 * Loads a native normal ad for its provider slot. doRequestAd starts an asynchronous resolve of a
 * NativeNormalAd and reports the request at once. When the resolve completes, the adapter keeps
 * the ad, registers itself as its listener and event listener, and hands it to
 * NdaNativeNormalApi.prepare with itself as callback. Resolve failures become LOAD_ERROR, and ad
 * events and the 1px impression are turned into the base adapter's callbacks.
 */
package com.naver.gfpsdk.provider

import types.CreativeType
import types.RenderType

import android.content.Context
import android.os.Bundle

import com.naver.ads.deferred.Deferred
import com.naver.ads.deferred.RuntimeExecutionException
import com.naver.ads.deferred.addCompleteCallback
import com.naver.ads.util.ensureNotNull
import com.naver.ads.util.unwrapCause
import com.naver.gfpsdk.AdParam
import com.naver.gfpsdk.ErrorType
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.internal.Ad
import com.naver.gfpsdk.internal.EventReporter
import com.naver.gfpsdk.internal.provider.AdEvent
import com.naver.gfpsdk.internal.provider.AdListener
import com.naver.gfpsdk.internal.provider.AdResolveException
import com.naver.gfpsdk.internal.provider.NativeNormalAd

import logging.Logger

@Provider(
    creativeType = CreativeType.NATIVE,
    renderType = RenderType.NDA_NATIVE_NORMAL,
)
internal class NdaNativeNormalAdapter(
    context: Context,
    adParam: AdParam,
    ad: Ad,
    eventReporter: EventReporter,
    extraParameters: Bundle,
) : GfpNativeAdAdapter(context, adParam, ad, eventReporter, extraParameters),
    AdEvent.Listener,
    AdListener {

    /**
     * Set only after a successful resolve and cleared by destroy.
     */
    private var nativeNormalAd: NativeNormalAd? = null

    override fun destroy() {
        super.destroy()
        // Clearing the field afterwards makes a second destroy skip the ad, since ?. sees null.
        nativeNormalAd?.destroy()
        nativeNormalAd = null
    }

    override fun doRequestAd() {
        loadNativeAd()
    }

    private fun loadNativeAd() {
        // Bundle.getInt returns 0 when the key is absent.
        val maxRedirect = extraParameters.getInt("vast_max_redirect")

        NativeNormalAd.resolve(
            context,
            adInfo,
            nativeAdOptions,
            autoPlayConfig,
            maxRedirect
        ).addCompleteCallback(
            { handleResolvedAd(it) }
        )
        // Reported after registering the completion callback, whether or not the resolve has
        // finished yet.
        adRequested()
    }

    private fun handleResolvedAd(result: Deferred<NativeNormalAd>) {
        try {
            // Any exception while reading or checking the result, registering listeners or
            // preparing the API ends in the catch below.
            val nativeAd: NativeNormalAd = ensureNotNull(result.result)
            nativeNormalAd = nativeAd
            nativeAd.setAdListener(this)
            nativeAd.setAdEventListener(this)
            NdaNativeNormalApi.prepare(nativeAdOptions, nativeAd, clickHandler, this)
        } catch (e: Exception) {
            val ee = unwrapCause(e, RuntimeExecutionException::class.java)
            // The sub code is the AdResolveException's errorSubCode when the unwrapped cause is
            // one, otherwise "GFP_FAILED_TO_RESOLVE"; the message always comes from the unwrapped
            // cause.
            adError(
                GfpError.create(
                    ErrorType.LOAD_ERROR,
                    "GFP_FAILED_TO_RESOLVE".let { if (ee is AdResolveException) ee.errorSubCode else it },
                    ee.message
                )
            )
        }
    }

    /**
     * Errors from the ad are logged with type code, sub code and message, then forwarded
     * unchanged.
     */
    override fun onAdError(error: GfpError) {
        Logger.warning(
            logTag,
            "onAdError errorCode: %d, errorSubCode: %s, errorMessage: %s",
            error.errorType.code,
            error.errorSubCode,
            error.errorMessage
        )
        adError(error)
    }

    override fun onAdEvent(adEvent: AdEvent) {
        // Only clicks, mutes and lazy media render failures reach the adapter; every other event
        // type is just logged at debug level.
        when (adEvent.type) {
            AdEvent.Type.AD_CLICKED -> adClicked()
            AdEvent.Type.AD_MUTED -> adMuted()
            AdEvent.Type.LAZY_RENDER_MEDIA_FAILED -> lazyRenderMediaFailed()
            else -> Logger.debug(logTag, "Do not handle event: ${adEvent.type.name}")
        }
    }

    /**
     * The 1px impression is reported as the rendered impression.
     */
    override fun onImpress1px() {
        adRenderedImpression()
    }

    override fun hasAdditionalImpressionEvents() = true

    companion object {
        private val logTag: String = NdaNativeNormalAdapter::class.java.simpleName
    }
}
