package com.telsarix.mobileurldetection.vpn.detector.comm.http

import com.telsarix.mobileurldetection.vpn.detector.comm.http2.Http2Frames
import com.telsarix.mobileurldetection.vpn.detector.gateway.GatewayCallback
import java.nio.ByteBuffer

/** On an HTTP/2 session, reads each response's :status into the session's HTTP state. */
class Http2StatusInterceptor(private val tlsSession: TlsSession) : GatewayCallback {
    private val frames = Http2Frames(0)

    override fun onRequest(request: HttpRequest) {}

    override fun onResponse(response: HttpResponse) {}

    override fun onRead(stream: RequestChain, buffer: ByteBuffer) {
        stream.proceed(buffer)
    }

    override fun onWrite(stream: ResponseChain, buffer: ByteBuffer) {
        if (tlsSession.http2) {
            frames.feed(buffer, { _, _ -> }) { headers ->
                headers[":status"]?.toIntOrNull()?.let { stream.response.state.statusCode = it }
            }
        }
        stream.proceed(buffer)
    }
}
