/*
 * Sends tracking GET requests without waiting for their responses. trackAll walks a list of
 * trackers, and trackImpression filters and mutes each one. sendTrackingRequest then builds the
 * HTTP call and runs it on a background thread, and the response is not used.
 */
package ad.omid

import android.net.Uri
import ads.services.ServicesFacade
import com.naver.ads.deferred.DeferredUtils
import com.naver.ads.network.HttpCall
import com.naver.ads.network.HttpResponse
import com.naver.ads.network.raw.HttpMethod
import com.naver.ads.network.raw.HttpRequestProperties
import com.naver.gfpsdk.internal.VideoPlayer

object TrackingRequests {

    /**
     * Blocking execute, called only inside the background block so the caller's thread is not held
     * by the network round trip.
     */
    private fun executeCall(caller: HttpCall): HttpResponse<String> {
        return caller.execute()
    }

    @JvmStatic
    fun trackImpression(tracker: VideoPlayer) {
        // Only trackers that are not both playing and loaded get sent
        val pendingTracker = tracker.takeIf { !it.isPlaying() || !it.isLoaded() }
        // mute() runs on the tracker before the request is sent.
        if (pendingTracker != null) {
            pendingTracker.mute()
            // The label is used when present, otherwise the tracker's uri.
            sendTrackingRequest(tracker.label ?: tracker.getUri())
        }
    }

    @JvmStatic
    fun sendTrackingRequest(uri: String) {
        // runCatching swallows any exception from parsing the uri or building the call, so a
        // malformed uri sends nothing instead of throwing.
        runCatching {
            val requestProperties = HttpRequestProperties.Builder()
                .uri(Uri.parse(uri))
                .method(HttpMethod.GET)
                .headers("User-Agent" to ServicesFacade.getServiceId())
                .build()

            HttpCall.NetworkCallFactory.create(requestProperties)
        }.getOrNull()?.let { httpCall ->
            DeferredUtils.callInBackground {
                executeCall(
                    caller = httpCall
                )
            }
        }
    }

    @JvmStatic
    fun trackAll(trackers: List<VideoPlayer>) {
        // Trackers are handled in list order. An empty list sends no requests.
        for (tracker in trackers) {
            trackImpression(tracker)
        }
    }

}
