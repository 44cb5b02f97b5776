/*
 * Sends ad tracking events as fire-and-forget HTTP GET requests. Each public send method maps one
 * TrackingEventType to the trackers held in two TrackerMap instances, and turns its queries into a
 * query map that is only appended to the first container's URIs. Every tracker passes through
 * sendEventLog, which skips it when isPlaying() and isLoaded() are both true, calls mute() on it,
 * and hands its label or URI to sendGetRequest. The request runs in the background, and
 * SendCallback reports the outcome to the optional EventCallback.
 */
package com.naver.gfpsdk.internal

import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import ads.services.NaverAdsLogger
import ads.services.ServicesFacade
import com.naver.ads.deferred.DeferredUtils
import com.naver.ads.network.HttpCall
import com.naver.gfpsdk.internal.EventReporterQueries as LinkedResource
import com.naver.gfpsdk.internal.VideoPlayer as EventTracker
import com.naver.ads.network.raw.HttpMethod
import com.naver.ads.network.raw.HttpRequestProperties
import com.naver.ads.network.raw.UriBuilder
import com.naver.ads.util.Preconditions
import com.naver.ads.deferred.OnCompleteListener
import com.naver.ads.deferred.Task2
import com.naver.ads.network.HttpResponse

/**
 * Reads both tracker containers on every send and never changes them; the callback may be null, in
 * which case outcomes are only logged.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal class GfpEventSender(
    private val gfpEventTrackerContainer: TrackerMap,
    private val providerEventTrackerContainer: TrackerMap,
    private val callback: EventCallback?,
) {
    /**
     * Receives one call per request that reaches SendCallback, carrying the URI as built,
     * including any appended tag and params.
     */
    interface EventCallback {
        /**
         * A callback action for success of event delivery.
         *
         * @param uri tracker's uri.
         */
        fun onSuccess(uri: String?)

        /**
         * A callback action for failure of event delivery.
         *
         * @param uri tracker's uri.
         * @param errorMessage error message which explains the reason of failure.
         */
        fun onFailure(uri: String?, errorMessage: String?)
    }

    /**
     * The send methods below differ only in the event type; GFP trackers receive the query map,
     * provider trackers receive none.
     */
    fun sendAttached(queries: LinkedResource) {
        dispatchEvent(TrackingEventType.ATTACHED, queries.toQueryMap())
    }

    fun sendBounce(queries: LinkedResource) {
        dispatchEvent(TrackingEventType.BOUNCE, queries.toQueryMap())
    }

    fun sendClicked(queries: LinkedResource) {
        dispatchEvent(TrackingEventType.CLICKED, queries.toQueryMap())
    }

    fun sendClosed(queries: LinkedResource) {
        dispatchEvent(TrackingEventType.CLOSED, queries.toQueryMap())
    }

    fun sendCompleted(queries: LinkedResource) {
        dispatchEvent(TrackingEventType.COMPLETED, queries.toQueryMap())
    }

    fun sendLazyRenderMediaFailed(queries: LinkedResource) {
        dispatchEvent(TrackingEventType.LAZY_RENDER_MEDIA_FAILED, queries.toQueryMap())
    }

    fun sendLoadError(queries: LinkedResource) {
        dispatchEvent(TrackingEventType.LOAD_ERROR, queries.toQueryMap())
    }

    fun sendMuted(queries: LinkedResource) {
        dispatchEvent(TrackingEventType.MUTED, queries.toQueryMap())
    }

    fun sendRenderedImpression(queries: LinkedResource) {
        dispatchEvent(TrackingEventType.RENDERED_IMPRESSION, queries.toQueryMap())
    }

    fun sendImpression100(queries: LinkedResource) {
        dispatchEvent(TrackingEventType.V_IMP_100, queries.toQueryMap())
    }

    fun sendImpression100Partial(queries: LinkedResource) {
        dispatchEvent(TrackingEventType.V_IMP_100P, queries.toQueryMap())
    }

    fun sendImpression1Px(queries: LinkedResource) {
        dispatchEvent(TrackingEventType.V_IMP_1PX, queries.toQueryMap())
    }

    fun sendViewableImpression(queries: LinkedResource) {
        dispatchEvent(TrackingEventType.VIEWABLE_IMPRESSION, queries.toQueryMap())
    }

    fun sendStartError(queries: LinkedResource) {
        dispatchEvent(TrackingEventType.START_ERROR, queries.toQueryMap())
    }

    fun sendAckImpression(queries: LinkedResource) {
        dispatchEvent(TrackingEventType.ACK_IMPRESSION, queries.toQueryMap())
    }

    /**
     * A null list sends nothing; trackers are handled in list order and all of them share the same
     * params.
     */
    @JvmOverloads
    fun sendEventLogs(
        trackers: List<EventTracker>?,
        params: Map<String, Any?>? = null,
    ) {
        trackers?.forEach {
            sendEventLog(it, params)
        }
    }

    @JvmOverloads
    fun sendEventLog(trackerSource: EventTracker?, params: Map<String, Any?>? = null) {
        // Null trackers, and those for which isPlaying() and isLoaded() are both true, are dropped
        // before any request is made.
        val tracker = trackerSource?.takeIf {
            val playingToLoad = it.isPlaying() && it.isLoaded()

            !playingToLoad
        } ?: return

        // mute() is called before the URI is checked, so it happens even when sendGetRequest later
        // rejects a blank URI.
        tracker.mute()
        // label takes precedence; getUri() is used only when label is null, and getTitle() becomes
        // the tag.
        sendGetRequest(tracker.label ?: tracker.getUri(), tracker.getTitle(), params)
    }

    /**
     * GFP trackers are sent first with the caller's map; provider trackers follow with params left
     * null, so no query values reach them.
     */
    private fun dispatchEvent(eventType: TrackingEventType, alternative: Map<String, Any?>?) {
        val gfpEventTracker = getGfpEventLogs(eventType)
        sendEventLogs(gfpEventTracker, alternative)

        val providerEventTracker = getProviderEventLogs(eventType)
        sendEventLogs(providerEventTracker)
    }

    @VisibleForTesting
    fun getGfpEventLogs(eventType: TrackingEventType): List<EventTracker> {
        // toList() copies the container's trackers into a new list, so iteration does not run over
        // the container itself.
        return gfpEventTrackerContainer.getTrackersOrEmpty(eventType).toList()
    }

    @VisibleForTesting
    fun getProviderEventLogs(eventType: TrackingEventType): List<EventTracker> {
        return providerEventTrackerContainer.getTrackersOrEmpty(eventType).toList()
    }

    @JvmOverloads
    fun sendGetRequest(uri: String, tag: String? = "", params: Map<String, Any?>? = null) {
        // A blank URI is only logged, so no request is made and the callback is not invoked.
        if (uri.isBlank()) {
            NaverAdsLogger.warn(LOG_TAG, "Uri is blank.")
            return
        }

        val uriBuilder = UriBuilder.create(uri)

        // Tag and params are appended only when present; for example, a null tag and an empty map
        // leave the URI exactly as given.
        if (!tag.isNullOrBlank()) {
            uriBuilder.appendTag(tag)
        }

        if (!params.isNullOrEmpty()) {
            uriBuilder.appendParams(params)
        }

        // checkNotNull guards the built URI before it is set; the User-Agent header carries the
        // service id rather than a browser string.
        val properties = HttpRequestProperties.Builder()
            .uri(Preconditions.checkNotNull(uriBuilder.build()))
            .method(HttpMethod.GET)
            .headers("User-Agent" to ServicesFacade.getServiceId())
            .build()

        val request = HttpCall.NetworkCallFactory.create(properties)

        // execute() runs off the calling thread; this method returns at once and results arrive
        // only through SendCallback.
        DeferredUtils.callInBackground { request.execute() }.addOnCompleteListener(SendCallback(properties))
    }

    @VisibleForTesting
    internal inner class SendCallback(private val properties: HttpRequestProperties) : OnCompleteListener<HttpResponse<String>> {
        override fun onComplete(task: Task2<HttpResponse<String>>) {
            val exception = task.exception
            // Success needs both a successful task and a successful raw response. Otherwise the
            // task's exception is used, or one built from the status code: if the response is not
            // successful and has status code 500, the message becomes "Status 500".
            if (task.isSuccessful && task.result?.rawResponse?.isSuccessful() == true) onResponse() else onFailure(exception ?: Exception("Status ${task.result?.rawResponse?.statusCode}"))
        }

        private fun onResponse() {
            val uri = properties.uri
            NaverAdsLogger.debug(LOG_TAG, "Success, Uri=$uri")
            callback?.onSuccess(uri?.toString())
        }

        private fun onFailure(exception: Exception) {
            val uri = properties.uri
            // The fallback text only replaces a null message for the callback; the log line prints
            // the raw message, which may be null.
            val errorMessage = exception.message ?: "Failed to send event log."
            NaverAdsLogger.warn(LOG_TAG, "Failure, Uri=$uri, errorMessage=${exception.message}")
            callback?.onFailure(uri?.toString(), errorMessage)
        }
    }

    companion object {
        /**
         * Used as the tag for every log line this class writes.
         */
        private val LOG_TAG = GfpEventSender::class.java.simpleName
    }
}
