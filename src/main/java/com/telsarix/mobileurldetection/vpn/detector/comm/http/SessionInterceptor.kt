package com.telsarix.mobileurldetection.vpn.detector.comm.http

import com.telsarix.mobileurldetection.vpn.detector.gateway.GatewayCallback
import java.nio.ByteBuffer

/**
 * First stage of every chain: clears the session's per-request state when a request or response
 * ends, so the next request of a kept-alive connection starts afresh.
 */
class SessionInterceptor(private val state: HttpState) : GatewayCallback {
    override fun onRequest(request: HttpRequest) {
        state.reset()
    }

    override fun onResponse(response: HttpResponse) {
        state.statusCode = -1
    }

    override fun onRead(stream: RequestChain, buffer: ByteBuffer) {
        stream.proceed(buffer)
    }

    override fun onWrite(stream: ResponseChain, buffer: ByteBuffer) {
        stream.proceed(buffer)
    }
}
