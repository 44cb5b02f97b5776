/*
 * Adapts the NDA native simple ad to the GFP native simple adapter lifecycle. A request resolves
 * the ad asynchronously, and the completion listener hands the outcome to prepareAd. On success,
 * prepareAd keeps the ad, registers this object for state, click/mute and expandable events, and
 * passes everything to NdaNativeSimpleApi.prepare, which calls back with the built API or an
 * error. Resolution failures become LOAD_ERROR reports that carry a sub-code. The held ad is
 * shared between prepareAd and destroy, which releases it and clears the field.
 */
package com.naver.gfpsdk.provider

import admodel.CreativeType
import admodel.RenderType

import android.content.Context
import android.os.Bundle

import com.naver.ads.deferred.Deferred
import com.naver.ads.deferred.RuntimeExecutionException
import com.naver.ads.deferred.addCompleteListener
import com.naver.ads.util.checkNotNullValue
import com.naver.ads.util.unwrapException
import com.naver.gfpsdk.AdParam
import com.naver.gfpsdk.ExpandableAdEvent
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.GfpErrorType
import com.naver.gfpsdk.internal.Ad
import com.naver.gfpsdk.internal.EventReporter
import com.naver.gfpsdk.internal.provider.AdEvent
import com.naver.gfpsdk.internal.provider.AdStateListener
import com.naver.gfpsdk.internal.provider.NdaNativeSimpleAd
import com.naver.gfpsdk.internal.provider.ResolveException

import logging.AdLogger

@Provider(creativeType = [CreativeType.NATIVE], renderType = [RenderType.NDA_NATIVE_SIMPLE])
internal class NdaNativeSimpleAdapter(
    context: Context,
    adParam: AdParam,
    ad: Ad,
    eventReporter: EventReporter,
    extraParameters: Bundle
) :
    GfpNativeSimpleAdAdapter(context, adParam, ad, eventReporter, extraParameters),
    AdEvent.Listener,
    AdStateListener,
    ExpandableAdEvent.Listener {

    companion object {

        private val logTag = NdaNativeSimpleAdapter::class.java.simpleName
    }

    /**
     * Set only after a successful resolve in prepareAd, so it stays null while a request is still
     * pending or after it fails; destroy clears it again.
     */
    private var nativeSimpleAd: NdaNativeSimpleAd? = null

    /**
     * The base class is torn down first, then the resolved ad, if any; nulling the field keeps a
     * second destroy from reaching the ad again.
     */
    override fun destroy() {
        super.destroy()
        nativeSimpleAd?.destroy()
        nativeSimpleAd = null
    }

    override fun doRequestAd() {
        requestNativeSimpleAd()
    }

    /**
     * Always true for this adapter, whatever ad is resolved.
     */
    override fun hasAdditionalImpressionEvents() = true

    override fun onAdError(error: GfpError) {
        AdLogger.w(
            logTag,
            "onAdError errorCode: %d, errorSubCode: %s, errorMessage: %s",
            error.errorType.errorCode,
            error.errorSubCode,
            error.errorMessage
        )
        adError(error)
    }

    /**
     * Only clicks, mutes and lazy media render failures are forwarded to the base class; every
     * other event type is just logged at debug level.
     */
    override fun onAdEvent(adEvent: AdEvent) {
        when (adEvent.type) {
            AdEvent.Type.AD_CLICKED -> adClicked()
            AdEvent.Type.AD_MUTED -> adMuted()
            AdEvent.Type.LAZY_RENDER_MEDIA_FAILED -> lazyRenderMediaFailed()
            else -> AdLogger.d(logTag, "Do not handle event: ${adEvent.type.name}")
        }
    }

    override fun onExpandableAdEvent(event: ExpandableAdEvent) = expandableAdEventFired(event)

    override fun onStartTrackingView() {
        startTrackingView()
    }

    private fun requestNativeSimpleAd() {
        // Bundle.getInt yields 0 when the key is absent, so a missing extra passes a redirect
        // limit of 0 into the resolve.
        val vastMaxRedirect = extraParameters.getInt("vast_max_redirect")
        NdaNativeSimpleAd.resolve(
            context,
            adInfo,
            nativeSimpleAdOptions,
            autoPlayConfig,
            vastMaxRedirect,
        ).addCompleteListener(
            { prepareAd(it) }
        )
        // Reported as soon as the asynchronous resolve has been started, so this runs before
        // prepareAd receives any result.
        adRequested()
    }

    private fun prepareAd(resolved: Deferred<NdaNativeSimpleAd>) {
        try {
            // Reading the result of a failed Deferred throws, and a null result fails the not-null
            // check; both paths land in the catch block below.
            val nativeSimpleAd = checkNotNullValue(resolved.result)
            this.nativeSimpleAd = nativeSimpleAd
            nativeSimpleAd.setAdStateListener(this)
            nativeSimpleAd.setAdEventListener(this)
            nativeSimpleAd.setExpandableAdEventListener(this)
            resolveResult = nativeSimpleAd.resolveResult
            // This adapter is the callback, so the outcome of building the API comes back through
            // its NativeSimpleApi.Callback methods rather than a return value.
            NdaNativeSimpleApi.prepare(nativeSimpleAdOptions, nativeSimpleAd, clickHandler, this)
        } catch (exception: Exception) {
            // Looks through the deferred's wrapper exception for the real cause.
            val cause = unwrapException(exception, RuntimeExecutionException::class.java)
            // A ResolveException supplies its own sub-code and resolve result; any other cause,
            // including a null ad, falls back to a generic resolve-failure sub-code.
            val errorSubCode = when (cause) {
                is ResolveException -> {
                    resolveResult = cause.resolveResult
                    cause.errorSubCode
                }
                else -> "GFP_FAILED_TO_RESOLVE"
            }
            // All failures in this block, including exceptions thrown while wiring listeners or
            // preparing, are reported as load errors with the unwrapped cause's message.
            adError(
                GfpError.create(
                    GfpErrorType.LOAD_ERROR,
                    errorSubCode,
                    cause.message
                )
            )
        }
    }
}
