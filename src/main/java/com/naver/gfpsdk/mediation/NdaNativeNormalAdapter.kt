/*
 * Loads an NDA normal native ad asynchronously and connects it to the GFP native adapter.
 * loadNativeAd starts the load and reports the request at once. The completion callback either
 * stores the resolved ad, subscribes to its events and prepares it through NdaNativeNormalApi, or
 * reports a LOAD_ERROR. The ad's events and the 1px impression are then mapped onto the base
 * adapter's calls, and destroy releases the stored ad.
 */
package com.naver.gfpsdk.mediation

import ad.omid.CreativeType
import ad.omid.RenderType
import ads.services.NaverAdsLogger as AdsLogger
import android.content.Context
import android.os.Bundle
import com.naver.ads.deferred.Task2 as Deferred
import com.naver.ads.deferred.RuntimeExecutionException
import com.naver.ads.deferred.addCompleteCallback
import com.naver.ads.util.ExceptionUnwrapper
import com.naver.ads.util.Preconditions
import com.naver.gfpsdk.AdParam
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.GfpErrorCode
import com.naver.gfpsdk.internal.Ad
import com.naver.gfpsdk.internal.GfpEventSender
import com.naver.gfpsdk.internal.mediation.nativead.NativeAdException
import com.naver.gfpsdk.internal.mediation.nda.ResolvedNativeAd as NativeNormalAd
import com.naver.gfpsdk.internal.mediation.nativead.NdaAdEvent
import com.naver.gfpsdk.internal.mediation.nativead.NdaAdEvent.NdaAdEventListener
import com.naver.gfpsdk.internal.mediation.nativead.NdaAdEvent.NdaAdEventType
import com.naver.gfpsdk.internal.mediation.nativead.NdaErrorListener

@Provider(
    creativeType = [CreativeType.NATIVE],
    renderType = [RenderType.NDA_NATIVE_NORMAL]
)
internal class NdaNativeNormalAdapter(
    context: Context,
    adParam: AdParam,
    ad: Ad,
    eventReporter: GfpEventSender,
    extraParameters: Bundle
) : GfpNativeAdAdapter(context, adParam, ad, eventReporter, extraParameters),
    NdaAdEventListener,
    NdaErrorListener {

    /**
     * Set only after a successful resolve; null while loading, after a failure and after destroy.
     */
    private var nativeAd: NativeNormalAd? = null

    override fun doRequestAd() {
        loadNativeAd()
    }

    fun loadNativeAd() {
        // Bundle.getInt yields 0 when the key is absent; the value is passed to loadAsync as
        // position.
        val vastMaxRedirect = extraParameters.getInt("vast_max_redirect")

        val options = NativeNormalAd.loadAsync(
            context = context,
            adInfo = adInfo,
            nativeAdOptions = nativeAdOptions,
            autoPlayConfig = autoPlayConfig,
            position = vastMaxRedirect,
        )

        options.addCompleteCallback { onNativeAdResolved(it) }
        // Called right after the callback is attached, without waiting for the load to finish.
        adRequested()
    }

    /**
     * Any exception thrown while reading the result, null-checking it or preparing the ad is
     * caught and turned into one adError.
     */
    private fun onNativeAdResolved(task: Deferred<NativeNormalAd>) {
        try {
            val resolvedNativeAd = Preconditions.checkNotNull(task.result)

            nativeAd = resolvedNativeAd.apply {
                setErrorListener(this@NdaNativeNormalAdapter)
                setEventListener(this@NdaNativeNormalAdapter)
            }

            NdaNativeNormalApi.prepare(nativeAdOptions, resolvedNativeAd, getClickHandler(), this)
        } catch (e: Exception) {
            // Strips RuntimeExecutionException wrapping so the subcode and message come from the
            // underlying cause.
            val unwrappedException = ExceptionUnwrapper.unwrap(e, RuntimeExecutionException::class.java)
            // A NativeAdException supplies its own errorSubType; any other exception type gives
            // GFP_FAILED_TO_RESOLVE.
            val errorSubCode = if (unwrappedException is NativeAdException) unwrappedException.errorSubType else "GFP_FAILED_TO_RESOLVE"
            adError(GfpError.create(GfpErrorCode.LOAD_ERROR, errorSubCode, unwrappedException.message))
        }
    }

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

    override fun hasAdditionalImpressionEvents(): Boolean = true

    override fun onAdEvent(adEvent: NdaAdEvent) {
        when (adEvent.type) {
            NdaAdEventType.LAZY_RENDER_MEDIA_FAILED -> lazyRenderMediaFailed()
            NdaAdEventType.AD_MUTED -> adMuted()
            NdaAdEventType.AD_CLICKED -> adClicked()
            else -> AdsLogger.debug(LOG_TAG, "Do not handle event: " + adEvent.type.name)
        }
    }

    override fun onImpress1px() {
        adRenderedImpression()
    }

    /**
     * Base teardown runs first, then the resolved ad is destroyed and the reference cleared.
     */
    override fun destroy() {
        super.destroy()
        nativeAd?.destroy()
        nativeAd = null
    }

    companion object {

        private val LOG_TAG = NdaNativeNormalAdapter::class.java.simpleName

    }
}
