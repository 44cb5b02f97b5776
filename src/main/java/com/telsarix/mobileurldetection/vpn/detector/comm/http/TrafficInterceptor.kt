package com.telsarix.mobileurldetection.vpn.detector.comm.http

import app.logging.VpnLog
import com.telsarix.mobileurldetection.vpn.detector.gateway.GatewayCallback
import java.nio.ByteBuffer

/** Counts the bytes of a session's requests and responses and logs them when each ends. */
class TrafficInterceptor : GatewayCallback {
    private var requestBytes = 0L
    private var responseBytes = 0L

    override fun onRequest(request: HttpRequest) {
        VpnLog.verbose("request ${request.url}: $requestBytes bytes")
        requestBytes = 0
    }

    override fun onResponse(response: HttpResponse) {
        VpnLog.verbose("response ${response.url}: $responseBytes bytes")
        responseBytes = 0
    }

    override fun onRead(stream: RequestChain, buffer: ByteBuffer) {
        requestBytes += buffer.remaining()
        stream.proceed(buffer)
    }

    override fun onWrite(stream: ResponseChain, buffer: ByteBuffer) {
        responseBytes += buffer.remaining()
        stream.proceed(buffer)
    }
}
