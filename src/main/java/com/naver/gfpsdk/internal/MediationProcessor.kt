/*
 * Runs one mediation cycle: it obtains an ad-call response, either handed in through
 * startMediation or fetched over the network by requestAds, then queues its ads and turns them one
 * at a time into adapter instances. Both entry points store the listener, product type and
 * registered adapter classes, and arm a main-looper timeout before the response is handled.
 * handleAdCallResponse fills adQueue and extras; dispatchNextAd and loadNextAd pop an ad, validate
 * its fields and reflectively build the first adapter class whose provider annotation matches.
 * Failures are reported through eventReporter and end in a MediationListener callback, and the
 * state-log helpers append to stateLogs and notify mediationLogListener. cancel tears down the
 * shared state and nulls the listeners.
 */
package com.naver.gfpsdk.internal

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import com.naver.ads.deferred.CancellationSignal2
import com.naver.ads.deferred.CancellationSignal3
import com.naver.ads.deferred.DeferredUtils
import com.naver.ads.deferred.TaskCompletionSource
import com.naver.ads.network.Caller
import com.naver.ads.network.HttpResponse
import com.naver.ads.network.RequestException
import com.naver.ads.network.RequestState
import com.naver.ads.network.UnmarshallException
import com.naver.ads.network.raw.HttpRequest
import com.naver.ads.util.HandlerTimer
import com.naver.ads.util.Preconditions
import com.naver.gfpsdk.AdParam
import com.naver.gfpsdk.AdResultCode
import com.naver.gfpsdk.GfpErrorCode as ErrorType
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.mediation.GfpAdAdapter
import com.naver.gfpsdk.mediation.Provider
import java.util.LinkedList
import java.util.Locale
import java.util.Queue
import java.util.concurrent.CancellationException
import ads.services.NaverAdsLogger as AdsLogger
import com.naver.gfpsdk.internal.InternalGfpSdk.logEvent
import ad.omid.CreativeType
import ad.omid.MediationListener
import ad.omid.ProductType
import ad.omid.RenderType

/**
 * T bounds both the adapter classes accepted by the entry points and the adapter instance handed
 * to onAdapterCreated.
 */
internal class MediationProcessor<T : GfpAdAdapter>(
    private val context: Context,
    private val adParam: AdParam,
) {

    /**
     * Each state event is appended here in order; within this class the list is only written,
     * never read.
     */
    private val stateLogs = mutableListOf<AdEvents.AdEvent2>()

    /**
     * Cancelling this scope in cancel() affects everything bound to its token: deferredBundle and
     * adCallClient.
     */
    private val deferredScope = CancellationSignal3()
    private val deferredResult: CancellationSignal2 = deferredScope.getToken()
    /**
     * Completed in requestAds by a background task with the collected adapter signals; it shares
     * the scope's token.
     */
    private val deferredBundle = TaskCompletionSource<Bundle>(deferredResult)

    @VisibleForTesting
    val adCallClient: AdStyleRequest =
        AdStyleRequest(AdCallRequest.RequestFactory(adParam, deferredBundle.getTask()), deferredResult, emptyMap())

    @VisibleForTesting
    var mediationListener: MediationListener<T>? = null

    @VisibleForTesting
    var unsupportedRenderTypes: Set<RenderType> = emptySet()

    @VisibleForTesting
    var adapterClasses: Set<Class<out T>> = emptySet()

    @VisibleForTesting
    var eventTracking: EventTracking? = null

    @VisibleForTesting
    var productType: ProductType? = null

    @VisibleForTesting
    var eventReporter: GfpEventSender? = null
    private var mediationLogListener: AdEventTracker? = null
    /**
     * Stays 0 until a response is handled with requestStartTime set; logMediationState leaves the
     * value out while it is 0.
     */
    private var adCallResponseTime = 0L
    private var requestStartTime: Long? = null

    @VisibleForTesting
    val timer: HandlerTimer = HandlerTimer(Handler(Looper.getMainLooper()))

    /**
     * FIFO of the latest response's ads; each loadNextAd consumes the head, so retries move down
     * the list.
     */
    @VisibleForTesting
    val adQueue: Queue<Ad> = LinkedList<Ad>()

    /**
     * The same Bundle instance goes to every adapter constructor; handleAdCallResponse fills it
     * and cancel clears it.
     */
    @VisibleForTesting
    val extras = Bundle()

    fun setMediationLogListener(mediationLogListener: AdEventTracker) {
        this.mediationLogListener = mediationLogListener
    }

    /**
     * Forwards GfpEventSender outcomes to the listener captured at construction; a null listener
     * makes both callbacks no-ops, and later setMediationLogListener calls do not reach reporters
     * that already exist.
     */
    private class LogBridgeCallback(private val logListener: AdEventTracker?) : GfpEventSender.EventCallback {

        override fun onFailure(uri: String?, errorMessage: String?) {
            logListener?.onTrackingEvent(uri, errorMessage)
        }

        override fun onSuccess(uri: String?) {
            logListener?.onTrackingError(uri)
        }
    }

    @VisibleForTesting
    private fun reportEmptyRenderType() {
        val error = GfpError.create(
            errorType = ErrorType.LOAD_NO_FILL_ERROR,
            errorSubType = "GFP_NO_FILL",
            errorMessage = "Empty render type."
        )
        logErrorState("REACHED_TO_EMPTY_RENDER_TYPE", error)
        eventReporter?.apply {
            // send default event of adapter.
            val defaultParam = EventReporterQueries.Builder()
            // The first three events are built before any setter runs, so they carry only the
            // builder defaults; only the ack impression gets timing and stat values.
            sendAttached(defaultParam.build())
            sendRenderedImpression(defaultParam.build())
            sendViewableImpression(defaultParam.build())
            sendAckImpression(
                defaultParam
                    .setResponseTimeMillis(0L)
                    .setAdCallResTimeMillis(adCallResponseTime)
                    .setEventTrackingStatType(AdResultCode.NORMAL)
                    .build()
            )
        }

        mediationListener?.onFailedToMediate(error)
    }

    @VisibleForTesting
    internal fun reachedToRequestTimeout() {
        val error = GfpError.create(
            errorType = ErrorType.LOAD_REQUEST_TIMEOUT_ERROR,
            errorSubType = "GFP_REQUEST_TIMEOUT",
            stat = AdResultCode.TIMEOUT
        )
        eventReporter?.sendLoadError(
            EventReporterQueries(
                error = error,
                responseTimeMillis = requestStartTime?.let { System.currentTimeMillis() - it } ?: 0L,
                adCallResTimeMillis = adCallResponseTime
            )
        )
        notifyError(error)
    }

    @VisibleForTesting
    private fun loadNextAd() {
        // dispatch adFetch
        val ad: Ad
        val renderType: RenderType
        val creativeType: CreativeType
        val productType: ProductType
        val subRenderType: NativeAdType

        try {
            // poll() returns null on an empty queue; dispatchNextAd checks for emptiness before
            // calling this.
            ad = Preconditions.checkNotNull(adQueue.poll(), "Ad is null.")
            logPickAdapter(ad)
            eventReporter = createEventReporter(ad)
            Preconditions.checkNotNull(ad.adInfo, "AdInfo is null.")
            renderType = Preconditions.checkNotNull(
                RenderType.parse(ad.renderType),
                "Invalid render type."
            )
            creativeType = Preconditions.checkNotNull(
                CreativeType.parse(ad.creativeType),
                "Invalid creative type."
            )
            // The local productType shadows the field; the field is null until one of the entry
            // points stores it.
            productType = Preconditions.checkNotNull(
                this.productType,
                "Invalid product type."
            )
            // The sub render type comes from the ad's c2sSubRenderType param; a missing or
            // unmapped code fails here like the checks above.
            subRenderType = Preconditions.checkNotNull(
                NativeAdType.fromCode(ad.adInfo?.params?.get("c2sSubRenderType")),
                "Invalid sub render type."
            )
        } catch (e: Exception) {
            // The exception's message, such as "Invalid render type.", becomes the error message.
            reportMediationError(
                error = GfpError.create(
                    errorType = ErrorType.INTERNAL_ERROR,
                    errorSubType = "GFP_RECEIVED_INVALID_PROPERTY",
                    errorMessage = e.message
                )
            )
            return
        }

        // EMPTY is checked only after every field parsed, and it skips adapter lookup entirely.
        if (RenderType.EMPTY == renderType) {
            reportEmptyRenderType()
            return
        }

        try {
            // eventReporter was assigned earlier in this same call.
            mediationListener?.onAdapterCreated(
                createAdapter(context, adParam, ad, renderType, creativeType, productType, subRenderType, eventReporter!!)
            )
        } catch (e: AdapterNotFoundException) {
            AdsLogger.warn(LOG_TAG, e.message ?: "Not found adapter.")
            // Errors from lookup and construction are converted with toGfpError and reported as a
            // per-ad failure.
            reportMediationError(e.toGfpError())
        }
    }

    @VisibleForTesting
    fun createEventReporter(ad: Ad): GfpEventSender {
        // The response-level tracking map is specialised by withPostfix with this ad's
        // trackingKey; both maps fall back to an empty TrackerMap.
        val reportEventMap = eventTracking?.eventMap?.withPostfix(ad.trackingKey) ?: TrackerMap()
        val unitEventMap = ad.eventTracking?.eventMap ?: run {
            AdsLogger.debug(LOG_TAG, "ad.eventTracking is null")
            TrackerMap()
        }
        // The callback captures mediationLogListener as it is at this moment.
        return GfpEventSender(reportEventMap, unitEventMap, LogBridgeCallback(mediationLogListener))
    }

    @VisibleForTesting
    @Throws(AdapterTypeNotFoundException::class, BlacklistedAdException::class)
    private fun createAdapter(
        context: Context,
        adParam: AdParam,
        ad: Ad,
        renderType: RenderType,
        creativeType: CreativeType,
        productType: ProductType,
        subRenderType: NativeAdType,
        eventReporter: GfpEventSender,
    ): T {
        try {
            // The unsupported-render-type check runs before any class is inspected.
            if (unsupportedRenderTypes.contains(renderType)) {
                throw BlacklistedAdException(
                    renderType,
                    creativeType,
                    productType
                )
            }

            // If several classes match, the set's iteration order decides which one is used.
            val adapterClass = adapterClasses.firstOrNull {
                isAdapterClassMatch(
                    adapterClass = it,
                    renderType = renderType,
                    creativeType = creativeType,
                    productType = productType,
                    subRenderType = subRenderType
                )
            } ?: throw AdapterTypeNotFoundException(
                renderType,
                creativeType,
                productType,
                subRenderType
            )

            // Each adapter needs a declared constructor taking exactly (Context, AdParam, Ad,
            // GfpEventSender, Bundle). A missing one, or a throwing constructor, lands in the
            // Throwable handler below.
            return adapterClass.getDeclaredConstructor(
                Context::class.java,
                AdParam::class.java,
                Ad::class.java,
                GfpEventSender::class.java,
                Bundle::class.java
            ).newInstance(context, adParam, ad, eventReporter, extras)
        } catch (e: AdapterNotFoundException) {
            // rethrown as is, so the generic handler below does not log and wrap it again.
            throw e
        } catch (t: Throwable) {
            AdsLogger.debug(LOG_TAG, "failed to create adapter. cause: %s", t)
            // This wrapped form omits subRenderType, unlike the no-match case above.
            throw AdapterTypeNotFoundException(renderType, creativeType, productType)
        }
    }

    @VisibleForTesting
    @Throws(GfpErrorException::class)
    private fun requireAdapterClasses(adapterClasses: Set<Class<out T>>): Set<Class<out T>> {
        // ifEmpty returns the set itself when it is non-empty. An empty set throws, and the entry
        // points turn that into notifyError.
        return adapterClasses.ifEmpty {
            throw GfpErrorException(
                "There is no adapter available.",
                ErrorType.INTERNAL_ERROR,
                "GFP_NOT_REGISTERED_PROVIDER"
            )
        }
    }

    @VisibleForTesting
    fun reportMediationError(error: GfpError) {
        logErrorState("OCCURRED_MEDIATION_ERROR", error)
        eventReporter?.sendLoadError(
            EventReporterQueries.Builder()
                .setError(error)
                .setResponseTimeMillis(0L)
                .setAdCallResTimeMillis(adCallResponseTime)
                .build()
        )
        mediationListener?.onErrorDuringAdapterPick(error)
    }

    fun clearAdQueue() {
        adQueue.clear()
    }

    fun cancelTimeout() {
        timer.cancel()
    }

    companion object {
        /**
         * Message shared by the empty-response and exhausted-queue errors.
         */
        const val EMPTY_ADS_MESSAGE = "Ads is empty."

        private val LOG_TAG = MediationProcessor::class.java.simpleName

        /**
         * All four criteria must agree. Render and creative types match by membership in the
         * provider's sets, product and sub type by equality, and a null provider never matches.
         */
        fun isProviderMatch(
            provider: Provider?,
            renderType: RenderType,
            creativeType: CreativeType,
            productType: ProductType,
            subRenderType: NativeAdType
        ): Boolean {
            if (provider == null) {
                return false
            }

            return provider.renderType.contains(renderType) &&
                provider.creativeType.contains(creativeType) &&
                provider.productType == productType &&
                provider.renderSubType == subRenderType
        }

        private fun isAdapterClassMatch(
            adapterClass: Class<out GfpAdAdapter>,
            renderType: RenderType,
            creativeType: CreativeType,
            productType: ProductType,
            subRenderType: NativeAdType
        ): Boolean {
            // A class without a readable Provider annotation yields null and is never chosen.
            val provider: Provider? = AdProviderRegistry.readProviderAnnotation(adapterClass)
            return isProviderMatch(
                provider = provider,
                renderType = renderType,
                creativeType = creativeType,
                productType = productType,
                subRenderType = subRenderType
            )
        }
    }

    fun collectC2sRenderTypes(): Set<RenderType> {
        // Takes the registry's full configuration set minus the set getProviderConfigurations
        // returns, keeps each non-null c2sRenderType and removes duplicates.
        return (AdProviderRegistry.PROVIDER_CONFIGURATIONS - AdProviderRegistry.getProviderConfigurations())
            .mapNotNull { it.getProviderType().c2sRenderType }
            .toSet()
    }

    @VisibleForTesting
    private fun logMediationState(state: String, error: GfpError? = null) {
        val params = mutableMapOf<String, Any?>(
            "productType" to productType?.code,
            "adUnitId" to adParam.adUnitId
        )

        // A 0 value is left out rather than logged.
        adCallResponseTime.takeIf { 0L != it }?.apply {
            params["adCallResTime"] = this
        }

        error?.let {
            params["errorCode"] = it.errorCode
            params["errorSubCode"] = it.errorSubCode
            params["errorMessage"] = it.errorMessage
        }

        // State names are lowercased, so "REQUESTED_AD_CALL" logs as
        // "mediationProcessor.requested_ad_call".
        logEvent("mediationProcessor.${state.lowercase(Locale.ROOT)}", params)
    }

    private fun recordRequest(queries: Map<String, String>, adapterClasses: Set<Class<out T>>) {
        // Records the request with the queries and adapter classes, both in stateLogs and for the
        // log listener.
        logMediationState("REQUESTED_AD_CALL")
        val event = AdEvents.requestedAdCallEvent(queries, adapterClasses)
        stateLogs.add(event)
        mediationLogListener?.onStateLogSaved(event)
    }

    fun startMediation(
        productType: ProductType,
        adCallResponse: AdCallResponse,
        adapterClasses: Set<Class<out T>>,
        requestTimeoutMillis: Long,
        mediationListener: MediationListener<T>
    ) {
        try {
            // Listener and product type are stored before requireAdapterClasses can throw, so
            // notifyError still reaches the listener.
            this.mediationListener = mediationListener
            this.productType = productType
            this.adapterClasses = requireAdapterClasses(adapterClasses)
            this.unsupportedRenderTypes = collectC2sRenderTypes()
            this.requestStartTime = System.currentTimeMillis()
        } catch (e: GfpErrorException) {
            AdsLogger.warn(LOG_TAG, e.message)
            notifyError(e.gfpError)
            return
        }

        recordRequest(emptyMap(), adapterClasses)

        // The timer is not cancelled here; cancelTimeout must be called to stop it.
        timer.schedule(requestTimeoutMillis, ::reachedToRequestTimeout)
        handleAdCallResponse(adCallResponse)
    }

    fun requestAds(
        productType: ProductType,
        adapterClasses: Set<Class<out T>>,
        requestTimeoutMillis: Long,
        mediationListener: MediationListener<T>
    ) {
        try {
            this.mediationListener = mediationListener
            this.productType = productType
            this.adapterClasses = requireAdapterClasses(adapterClasses)
            this.unsupportedRenderTypes = collectC2sRenderTypes()
            this.requestStartTime = System.currentTimeMillis()
        } catch (e: GfpErrorException) {
            AdsLogger.warn(LOG_TAG, e.message)
            notifyError(e.gfpError)
            return
        }

        timer.schedule(requestTimeoutMillis, ::reachedToRequestTimeout)

        DeferredUtils.callInBackground {
            // trySetResult leaves the task unchanged if it is already complete or cancelled.
            deferredBundle.trySetResult(
                AdProviderRegistry.collectSignalsForAdapters(context, adapterClasses)
            )
        }

        logEvent(
            "mediationProcessor.request",
            mapOf(
                "productType" to productType.code,
                "adapterClasses" to adapterClasses.joinToString(separator = ",") { it.name },
                "adUnitId" to adParam.adUnitId,
                "requestTimeoutMillis" to requestTimeoutMillis
            )
        )

        adCallClient.request(object : Caller.Callback<AdCallResponse> {
            override fun onPrepareRequest(rawRequest: HttpRequest) {
                // Splits the query into pairs. For example "a=1&b&c=2=3" gives a→"1", b→"" and
                // c→"2"; a repeated key keeps its last value, and any failure yields an empty map.
                val queries = rawRequest.properties.uri.query?.split("&")?.let { params ->
                    runCatching {
                        params.associate { s ->
                            val kvList = s.split("=")
                            when {
                                kvList.size == 1 -> kvList[0] to ""
                                kvList.size >= 2 -> kvList[0] to kvList[1]
                                else -> ("" to "")
                            }
                        }
                    }.getOrDefault(emptyMap())
                } ?: emptyMap()

                // Recorded when the raw request is prepared, so the logged queries are the ones
                // actually sent.
                recordRequest(queries, adapterClasses)
            }

            override fun onFailure(caller: Caller<AdCallResponse>, exception: Exception) {
                // A request error maps to a server error, a parse error to a parse failure,
                // cancellation to an internal error, and anything else to a network error.
                val (type, code) = when (exception) {
                    is RequestException -> ErrorType.LOAD_REQUEST_WF_ERROR to "GFP_SERVER_ERROR"
                    is UnmarshallException -> ErrorType.LOAD_PARSE_WF_ERROR to "GFP_INTERNAL_ERROR"
                    is CancellationException -> ErrorType.LOAD_REQUEST_WF_ERROR to "GFP_INTERNAL_ERROR"
                    else -> ErrorType.LOAD_REQUEST_WF_ERROR to "GFP_NETWORK_ERROR"
                }

                AdsLogger.warn(LOG_TAG, exception.message)
                notifyError(
                    GfpError.create(
                        errorType = type,
                        errorSubType = code,
                        errorMessage = exception.message
                    )
                )
            }

            override fun onResponse(caller: Caller<AdCallResponse>, response: HttpResponse<AdCallResponse>) {
                handleAdCallResponse(response.body)
            }
        })
    }

    fun cancel() {
        // Logs before any state is cleared, so productType and adCallResTime still hold their
        // current values.
        logEvent(
            "mediationProcessor.cancel",
            mapOf(
                "productType" to productType?.code,
                "adUnitId" to adParam.adUnitId,
                "adCallResTime" to adCallResponseTime
            )
        )
        // The scope is cancelled only while the ad call is unfinished.
        if (RequestState.FINISHED != adCallClient.state) {
            deferredScope.cancel()
            mediationListener?.startLoading()
        }
        clearAdQueue()
        cancelTimeout()
        extras.clear()
        // Nulling the listeners means any callback arriving afterwards reaches no one.
        mediationLogListener = null
        mediationListener = null
        eventTracking = null
        eventReporter = null
    }

    @VisibleForTesting
    fun notifyError(error: GfpError) {
        logErrorState("OCCURRED_MEDIATION_ERROR", error)
        mediationListener?.onFailedToMediate(error)
    }

    private fun logPickAdapter(ad: Ad) {
        // Logged for every ad taken from the queue, before its fields are validated.
        logMediationState("TRIED_TO_PICK_ADAPTER")
        val event = AdEvents.tryPickAdapterEvent(ad)
        stateLogs.add(event)
        mediationLogListener?.onStateLogSaved(event)
    }

    private fun logAdCallReceived(adCallResponse: AdCallResponse) {
        logMediationState("RECEIVED_AD_CALL_RESPONSE")
        val event = AdEvents.adCallResponseEvent(adCallResponse)
        stateLogs.add(event)
        mediationLogListener?.onStateLogSaved(event)
    }

    private fun logErrorState(state: String, error: GfpError) {
        // Each error is both logged as an event and saved as a state log.
        logMediationState(state, error)
        val event = AdEvents.mediationErrorEvent(state, error)
        stateLogs.add(event)
        mediationLogListener?.onStateLogSaved(event)
    }

    @VisibleForTesting
    fun handleAdCallResponse(adCallResponse: AdCallResponse) {
        InternalGfpSdk.refreshSdkConfig(adCallResponse.sdkConfig)

        // An empty response is an init error, unlike the no-fill error dispatchNextAd reports once
        // the queue runs out.
        if (adCallResponse.ads.isEmpty()) {
            AdsLogger.warn(LOG_TAG, EMPTY_ADS_MESSAGE)
            notifyError(
                GfpError.create(
                    ErrorType.INIT_ERROR,
                    "GFP_RECEIVED_INVALID_PROPERTY",
                    EMPTY_ADS_MESSAGE
                )
            )
        } else {
            logAdCallReceived(adCallResponse)

            eventTracking = adCallResponse.eventTracking
            adQueue.apply {
                // Clearing first makes a second response replace the queue rather than append to
                // it.
                clear()
                addAll(adCallResponse.ads)
            }
            requestStartTime?.let {
                // For example, a start at 1000 and a response at 1250 give 250 ms; without a start
                // time the previous value stays.
                adCallResponseTime = System.currentTimeMillis() - it
            }

            extras.putLong("adcall_response_time", adCallResponseTime)
            extras.putInt("gfp_no", adCallResponse.gfpNo)
            extras.putInt("video_skip_min", adCallResponse.videoSkipMin)
            extras.putInt("video_skip_after", adCallResponse.videoSkipAfter)

            // These keys are written only when sdkConfig is present; extras is not cleared here,
            // so values from an earlier response can remain.
            adCallResponse.sdkConfig?.let { sdkConfig ->
                extras.putParcelable(
                    "active_vew_impression_type",
                    ActiveViewImpressionType.fromWaterfall(sdkConfig.viewableImpConfig)
                )
                sdkConfig.autoPlayConfig?.let { value ->
                    extras.putParcelable(
                        "video_auto_play_config",
                        value
                    )
                }
                extras.putInt("video_adchoice", sdkConfig.adChoice)
            }

            // The listener sees the response before the first ad is dispatched.
            mediationListener?.mediateWithRequest(adCallResponse)
            dispatchNextAd()
        }
    }

    /**
     * Public so a listener can advance to the next ad after a per-ad failure. An exhausted queue
     * ends mediation with a no-fill error.
     */
    fun dispatchNextAd() {
        if (adQueue.isEmpty()) {
            notifyError(
                GfpError.create(
                    ErrorType.LOAD_NO_FILL_ERROR,
                    "GFP_NO_FILL",
                    EMPTY_ADS_MESSAGE
                )
            )
            return
        }

        loadNextAd()
    }
}
