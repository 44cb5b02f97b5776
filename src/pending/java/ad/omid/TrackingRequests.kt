package ad.omid

import android.net.Uri
import ads.services.ServicesFacade
import com.naver.ads.deferred.DeferredUtils
import com.naver.ads.network.i_2
import com.naver.ads.network.m_2
import com.naver.ads.network.raw.HttpMethod
import com.naver.ads.network.raw.HttpRequestProperties
import com.naver.gfpsdk.internal.C_2
import com.naver.gfpsdk.internal.n_2

object TrackingRequests {

    private fun executeCall(caller: i_2): m_2 {
        return caller.execute()
    }

    @JvmStatic
    fun trackImpression(tracker: n_2) {
        // Only trackers for which g() and h() are not both true get sent
        val pendingTracker = tracker.takeIf { !it.g() || !it.h() }
        // c() runs on the tracker before the request is sent.
        if (pendingTracker != null) {
            pendingTracker.c()
            // The value from j() is used when present, otherwise the tracker's uri.
            sendTrackingRequest(tracker.j() ?: tracker.uri)
        }
    }

    @JvmStatic
    fun sendTrackingRequest(uri: String) {
        // Any failure while building the request means nothing is sent and nothing is reported.
        runCatching {
            val requestProperties = HttpRequestProperties.Builder()
                .l(Uri.parse(uri))
                .j(HttpMethod.GET)
                .i("User-Agent" to ServicesFacade.getServiceId())
                .e()

            C_2.d(requestProperties)
        }.getOrNull()?.let { httpCall ->
            DeferredUtils.g {
                executeCall(
                    caller = httpCall
                )
            }
        }
    }

    @JvmStatic
    fun trackAll(trackers: List<n_2>) {
        // Each tracker is filtered on its own, so skipped ones do not stop the rest.
        for (tracker in trackers) {
            trackImpression(tracker)
        }
    }

}
