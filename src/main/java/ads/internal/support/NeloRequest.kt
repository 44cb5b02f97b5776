/*
 * Describes a single POST of a JSON body with a three-second timeout, plus a factory that builds
 * one request per cancellation signal.
 */
package ads.internal.support

import android.net.Uri
import com.naver.ads.deferred.CancellationSignal2
import com.naver.ads.deferred.DeferredUtils
import com.naver.ads.deferred.Task2
import com.naver.ads.network.NetworkRequest
import com.naver.ads.network.Request
import com.naver.ads.network.raw.HttpHeaders
import com.naver.ads.network.raw.HttpMethod
import com.naver.ads.network.raw.HttpRequestProperties

internal class NeloRequest(
    neloUrl: String,
    requestBody: String,
    private val deferredCall: CancellationSignal2?
) : NetworkRequest(deferredCall) {
    /**
     * The properties are built once at construction and wrapped in an already-succeeded task, so
     * every call to getRequestPropertiesDeferred returns the same completed task.
     */
    private val requestProperties = DeferredUtils.succeeded(
        HttpRequestProperties.Builder()
            .uri(Uri.parse(neloUrl))
            .method(HttpMethod.POST)
            .headers(
                HttpHeaders()
                    .putHeader("Accept", "application/json;charset=UTF-8")
                    .putHeader("Content-Type", "application/json;charset=UTF-8")
                    .putHeader("Content-Encoding", "gzip")
            )
            .body(requestBody)
            .timeoutMillis(TIMEOUT_MS)
            .build()
    )

    override fun getRequestPropertiesDeferred(): Task2<HttpRequestProperties> {
        return requestProperties
    }

    override fun getDeferredCall(): CancellationSignal2? {
        return deferredCall
    }

    /**
     * Stores only the URL and body, so each create call produces a fresh request bound to the
     * signal it is given.
     */
    class RequestFactory(val neloUrl: String, val requestBody: String) : Request.Factory {
        override fun create(cancellationSignal: CancellationSignal2?): Request {
            return NeloRequest(neloUrl, requestBody, cancellationSignal)
        }
    }

    companion object {
        /**
         * Passed to timeoutMillis, so the value is in milliseconds.
         */
        private const val TIMEOUT_MS = 3_000
    }
}
