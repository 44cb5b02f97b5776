package com.naver.ads.network

import com.naver.ads.deferred.CancellationSignal2
import com.naver.ads.deferred.Task2
import com.naver.ads.network.raw.HttpRequestProperties

/**
 * A request of the ads SDK: the HTTP properties it sends (they may still be computed) and the
 * cancellation signal that stops it.
 */
interface Request {
    fun getRequestPropertiesDeferred(): Task2<HttpRequestProperties>

    fun getDeferredCall(): CancellationSignal2?

    /**
     * Builds a new request for each call, with the caller's cancellation signal.
     */
    fun interface Factory {
        fun create(cancellationSignal: CancellationSignal2?): Request
    }
}
