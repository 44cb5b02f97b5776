/*
 * Adapter for simple native ads of the render type and creative type declared in @Provider. A
 * request resolves the ad asynchronously. On completion the resolved ad is stored, this adapter is
 * registered for its error, event and expandable-event callbacks, and the ad is handed to
 * NdaNativeSimpleApi.prepare with this adapter as the callback. Resolution failures become a load
 * error, whose subtype comes from the resolve exception when there is one. Later events from the
 * resolved ad are forwarded to the base adapter's handlers, and destroy releases the stored ad.
 */
package com.naver.gfpsdk.mediation

import ad.omid.CreativeType
import ad.omid.RenderType
import ads.services.NaverAdsLogger as AdsLogger
import android.content.Context
import android.os.Bundle
import com.naver.ads.deferred.RuntimeExecutionException
import com.naver.ads.deferred.addCompleteCallback
import com.naver.ads.util.ExceptionUnwrapper
import com.naver.ads.util.Preconditions
import com.naver.gfpsdk.AdParam
import com.naver.gfpsdk.ExpandableAd as ExpandableAdEvent
import com.naver.gfpsdk.ExpandableAd.ExpandableAdListener
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.GfpErrorCode
import com.naver.gfpsdk.internal.Ad
import com.naver.gfpsdk.internal.GfpEventSender
import com.naver.gfpsdk.internal.mediation.nativead.NdaAdEvent
import com.naver.gfpsdk.internal.mediation.nativead.NdaAdEvent.NdaAdEventListener
import com.naver.gfpsdk.internal.mediation.nativead.NdaErrorListener
import com.naver.gfpsdk.internal.mediation.nativead.NativeAdException as ResolveException
import com.naver.gfpsdk.internal.mediation.nativead.ResolvedNativeAd

@Provider(renderType = [RenderType.NDA_NATIVE_SIMPLE], creativeType = [CreativeType.NATIVE])
internal class NdaNativeSimpleAdapter(
    context: Context, adParam: AdParam,
    ad: Ad, eventReporter: GfpEventSender,
    extraParameters: Bundle,
) : GfpNativeSimpleAdAdapter(context, adParam, ad, eventReporter, extraParameters),
    NdaAdEventListener, NdaErrorListener, ExpandableAdListener {
    /**
     * Set only when resolution succeeds, and cleared by destroy; null before a result arrives and
     * after destroy.
     */
    private var nativeSimpleAd: ResolvedNativeAd? = null

    /**
     * The base class is destroyed first, then the resolved ad. The reference is then dropped, so a
     * repeated call does not destroy the ad twice.
     */
    override fun destroy() {
        super.destroy()
        nativeSimpleAd?.destroy()
        nativeSimpleAd = null
    }

    override fun doRequestAd() {
        requestNativeAd()
    }

    fun requestNativeAd() {
        // Bundle.getInt yields 0 when the extras have no such key.
        val vastMaxRedirect = extraParameters.getInt("vast_max_redirect")

        val promise = ResolvedNativeAd.resolveAsync(
            context, adInfo, nativeSimpleAdOptions, autoPlayConfig, vastMaxRedirect
        )
        // Any exception in this block, a null result included, ends up as a load error instead of
        // escaping the callback.
        promise.addCompleteCallback { promisedAd ->
            var errorType = "GFP_FAILED_TO_RESOLVE"
            try {
                val resolvedNativeAd = Preconditions.checkNotNull(promisedAd.result)
                nativeSimpleAd = resolvedNativeAd
                // All three listeners are attached before the API is prepared and handed out.
                resolvedNativeAd.setErrorListener(this)
                resolvedNativeAd.setEventListener(this)
                resolvedNativeAd.setExpandableEventListener(this)
                adResolveResult = resolvedNativeAd.resolveResult
                NdaNativeSimpleApi.prepare(nativeSimpleAdOptions, resolvedNativeAd, getClickHandler(), this)
            } catch (e: Exception) {
                // Strips RuntimeExecutionException wrapping so the type check sees the underlying
                // cause. A wrapped resolve exception is then reported with its own result and
                // subtype.
                val throwable = ExceptionUnwrapper.unwrap(e, RuntimeExecutionException::class.java)
                if (throwable is ResolveException) {
                    adResolveResult = throwable.result
                    errorType = throwable.errorSubType
                }
                adError(GfpError.create(GfpErrorCode.LOAD_ERROR, errorType, throwable.message))
            }
        }
        // Called without waiting for the promise to complete.
        adRequested()
    }

    override fun hasAdditionalImpressionEvents(): Boolean {
        return true
    }

    override fun onStartTrackingView() {
        startTrackingView()
    }

    // Nda delegate
    override fun onAdError(error: GfpError) {
        AdsLogger.warn(
            sLogTag, "onAdError errorCode: %d, errorSubCode: %s, errorMessage: %s",
            error.errorCode, error.errorSubCode, error.errorMessage
        )
        adError(error)
    }

    /**
     * Only click, mute and lazy media render failure events are forwarded; every other type is
     * logged at debug level and otherwise ignored.
     */
    override fun onAdEvent(adEvent: NdaAdEvent) {
        when (adEvent.type) {
            NdaAdEvent.NdaAdEventType.AD_CLICKED -> adClicked()
            NdaAdEvent.NdaAdEventType.AD_MUTED -> adMuted()
            NdaAdEvent.NdaAdEventType.LAZY_RENDER_MEDIA_FAILED -> lazyRenderMediaFailed()
            else -> AdsLogger.debug(sLogTag, "Do not handle event: " + adEvent.type.name)
        }
    }

    override fun onExpandableAdEvent(event: ExpandableAdEvent) {
        expandableAdEventFired(event)
    }

    companion object {
        private val sLogTag = NdaNativeSimpleAdapter::class.java.simpleName
    }
}
