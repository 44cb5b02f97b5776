package com.naver.ads.network

import androidx.annotation.WorkerThread
import com.naver.ads.deferred.CancellationSignal2

/**
 * A call whose answer is parsed into T: an error status throws RequestException, a body the
 * parser rejects throws IllegalStateException.
 */
abstract class ResponseRequest<T>(
    requestFactory: Request.Factory,
    cancellationToken: CancellationSignal2?,
    tags: Map<Any, Any>,
) {
    private val call = HttpCall(requestFactory, cancellationToken, tags)

    abstract fun parseResponse(body: String): T?

    @WorkerThread
    fun execute(): HttpResponse<T> {
        val response = call.execute()
        val raw = response.rawResponse
        if (!raw.isSuccessful()) {
            throw RequestException(raw.statusCode, "Status ${raw.statusCode}")
        }
        return HttpResponse(raw, checkNotNull(parseResponse(response.body)) { "The response could not be parsed." })
    }
}
