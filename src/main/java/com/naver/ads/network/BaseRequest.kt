package com.naver.ads.network

import android.os.Handler
import android.os.Looper
import com.naver.ads.deferred.CancellationSignal2
import com.naver.ads.deferred.DeferredUtils
import com.naver.ads.network.raw.HttpRequest
import com.naver.ads.network.raw.executeRequest

/** A call that runs in the background and answers its [Callback] on the main thread. */
interface Caller<T> {
    interface Callback<T> {
        /** The raw request, just before it is sent. */
        fun onPrepareRequest(rawRequest: HttpRequest) {}

        fun onFailure(caller: Caller<T>, exception: Exception)

        fun onResponse(caller: Caller<T>, response: HttpResponse<T>)
    }
}

enum class RequestState { IDLE, RUNNING, FINISHED }

/** The answer could not be parsed into the expected type. */
class UnmarshallException(message: String?, cause: Throwable? = null) : Exception(message, cause)

/**
 * A request whose answer [parseResponse] turns into T: an error status fails with
 * [RequestException], an answer the parser rejects with [UnmarshallException], anything else
 * (no connection, cancel) with its own exception.
 */
abstract class BaseRequest<T>(
    private val requestFactory: Request.Factory,
    private val cancellationSignal: CancellationSignal2?,
    private val tags: Map<Any, Any?>,
) : Caller<T> {
    @Volatile
    var state = RequestState.IDLE
        private set

    abstract fun parseResponse(body: String): T?

    fun request(callback: Caller.Callback<T>) {
        state = RequestState.RUNNING
        val main = Handler(Looper.getMainLooper())
        DeferredUtils.callInBackground {
            val result: Any = try {
                val request = requestFactory.create(cancellationSignal)
                val properties = checkNotNull(DeferredUtils.awaitResult(request.getRequestPropertiesDeferred())) {
                    "The request gave no properties."
                }
                @Suppress("UNCHECKED_CAST")
                val raw = HttpRequest(properties, tags.filterValues { it != null } as Map<Any, Any>, request.getDeferredCall())
                main.post { callback.onPrepareRequest(raw) }
                val response = raw.executeRequest(properties.timeoutMillis.toLong())
                if (!response.isSuccessful()) {
                    throw RequestException(response.statusCode, "Status ${response.statusCode}")
                }
                val body = try {
                    parseResponse(response.getBodyAsString())
                } catch (e: Exception) {
                    throw UnmarshallException(e.message, e)
                } ?: throw UnmarshallException("The response could not be parsed.")
                HttpResponse(response, body)
            } catch (e: Exception) {
                e
            }
            main.post {
                state = RequestState.FINISHED
                @Suppress("UNCHECKED_CAST")
                if (result is Exception) callback.onFailure(this, result) else callback.onResponse(this, result as HttpResponse<T>)
            }
        }
    }
}
