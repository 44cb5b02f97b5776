package com.telsarix.mobileurldetection.vpn.detector.comm.http2

import com.telsarix.mobileurldetection.vpn.detector.comm.http.TlsSession
import com.telsarix.mobileurldetection.vpn.detector.comm.http.HttpRequest
import com.telsarix.mobileurldetection.vpn.detector.comm.http.HttpResponse
import com.telsarix.mobileurldetection.vpn.detector.comm.http.RequestChain
import com.telsarix.mobileurldetection.vpn.detector.comm.http.RequestContext
import com.telsarix.mobileurldetection.vpn.detector.comm.http.ResponseChain
import com.telsarix.mobileurldetection.vpn.detector.comm.http.ResponseContext
import com.telsarix.mobileurldetection.vpn.detector.gateway.GatewayCallback
import java.nio.ByteBuffer

/**
 * On an HTTP/2 session, reads each request stream's :method/:scheme/:authority/:path into the
 * session's HTTP state (the chain's and the shared one), as ConnectionInterceptor does for HTTP/1.
 */
class Http2StreamInterceptor(
    private val tlsSession: TlsSession,
    private val requestContext: RequestContext,
    private val responseContext: ResponseContext
) : GatewayCallback {
    private val frames = Http2Frames(Http2Interceptor.PREFACE.size)

    override fun onRequest(request: HttpRequest) {}

    override fun onResponse(response: HttpResponse) {}

    override fun onRead(stream: RequestChain, buffer: ByteBuffer) {
        if (tlsSession.http2) {
            frames.feed(buffer, { _, _ -> }) { headers ->
                val authority = headers[":authority"] ?: return@feed
                for (state in listOf(stream.request.state, requestContext.state)) {
                    state.method = headers[":method"]
                    state.scheme = headers[":scheme"] ?: state.scheme
                    state.host = authority
                    state.path = headers[":path"] ?: "/"
                }
            }
        }
        stream.proceed(buffer)
    }

    override fun onWrite(stream: ResponseChain, buffer: ByteBuffer) {
        stream.proceed(buffer)
    }
}
