package com.naver.ads.network.raw

import ads.internal.support.RequestExecutor
import androidx.annotation.IntRange
import androidx.annotation.WorkerThread

/**
 * Send a request. The result is delivered to the supplied `callback`.
 */
@Throws(Exception::class)
fun HttpRequest.sendRequest(callback: ResponseCallback) {
    // Returns after queueing; the response or failure arrives through the callback.
    RequestExecutor.enqueue(this, callback)
}

/**
 * Send a request and wait for its response.
 *
 * @param timeoutMillis Milliseconds to wait for response.
 */
@WorkerThread
@JvmOverloads
fun HttpRequest.executeRequest(@IntRange(from = 0L) timeoutMillis: Long = 0) : HttpResponse {
    // Blocks the caller until a response arrives or timeoutMillis passes; the value must not be
    // negative.
    return RequestExecutor.execute(this, timeoutMillis)
}
