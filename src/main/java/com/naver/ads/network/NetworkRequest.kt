package com.naver.ads.network

import com.naver.ads.deferred.CancellationSignal2

/**
 * Base of the SDK's requests; keeps the cancellation signal it was made with.
 */
abstract class NetworkRequest(private val cancellationSignal: CancellationSignal2?) : Request {
    override fun getDeferredCall(): CancellationSignal2? = cancellationSignal
}
