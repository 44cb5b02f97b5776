package com.telsarix.mobileurldetection.vpn.detector.comm.http

import com.telsarix.mobileurldetection.vpn.detector.gateway.GatewayCallback
import java.nio.ByteBuffer

/**
 * Runs the interceptors the provider makes (created once, on first use) as a nested stage: each
 * buffer goes through them in order and then on down the outer chain.
 */
class ListProviderInterceptor(private val provider: GatewayListProvider) : GatewayCallback {
    private val interceptors: List<GatewayCallback> by lazy { provider.create() }

    override fun onRequest(request: HttpRequest) {
        interceptors.forEach { it.onRequest(request) }
    }

    override fun onResponse(response: HttpResponse) {
        interceptors.forEach { it.onResponse(response) }
    }

    override fun onRead(stream: RequestChain, buffer: ByteBuffer) {
        RequestChain(stream.chain, interceptors + Exit(stream, null), 0).proceed(buffer)
    }

    override fun onWrite(stream: ResponseChain, buffer: ByteBuffer) {
        ResponseChain(stream.chain, interceptors + Exit(null, stream), 0).proceed(buffer)
    }

    /** Last nested stage: continues the outer chain. */
    private class Exit(private val outerRequest: RequestChain?, private val outerResponse: ResponseChain?) : GatewayCallback {
        override fun onRequest(request: HttpRequest) {}
        override fun onResponse(response: HttpResponse) {}
        override fun onRead(stream: RequestChain, buffer: ByteBuffer) {
            outerRequest!!.proceed(buffer)
        }
        override fun onWrite(stream: ResponseChain, buffer: ByteBuffer) {
            outerResponse!!.proceed(buffer)
        }
    }
}
