package com.naver.ads.network

import androidx.annotation.WorkerThread
import com.naver.ads.deferred.CancellationSignal2
import com.naver.ads.deferred.DeferredUtils
import com.naver.ads.network.raw.HttpRequest
import com.naver.ads.network.raw.HttpRequestProperties
import com.naver.ads.network.raw.executeRequest

/**
 * Sends the request a factory builds and gives back the server's answer with its body as text.
 * An unreachable server or a failed request throws to the caller.
 */
class HttpCall @JvmOverloads constructor(
    private val requestFactory: Request.Factory,
    private val cancellationSignal: CancellationSignal2? = null,
    private val tags: Map<Any, Any> = emptyMap(),
) {
    @WorkerThread
    fun execute(): HttpResponse<String> {
        val request = requestFactory.create(cancellationSignal)
        val properties = checkNotNull(DeferredUtils.awaitResult(request.getRequestPropertiesDeferred())) {
            "The request gave no properties."
        }
        val rawResponse = HttpRequest(properties, tags, request.getDeferredCall()).executeRequest(properties.timeoutMillis.toLong())
        return HttpResponse(rawResponse, rawResponse.getBodyAsString())
    }

    /**
     * Builds the call of a request whose properties are already known (e.g. a tracking URL).
     */
    object NetworkCallFactory {
        @JvmStatic
        fun create(properties: HttpRequestProperties): HttpCall = HttpCall({ signal ->
            object : NetworkRequest(signal) {
                override fun getRequestPropertiesDeferred() = DeferredUtils.succeeded(properties)
            }
        })
    }
}
