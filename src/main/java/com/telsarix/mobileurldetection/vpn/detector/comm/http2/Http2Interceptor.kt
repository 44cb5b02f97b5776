package com.telsarix.mobileurldetection.vpn.detector.comm.http2

import com.telsarix.mobileurldetection.vpn.detector.comm.http.TlsSession
import com.telsarix.mobileurldetection.vpn.detector.comm.http.HttpRequest
import com.telsarix.mobileurldetection.vpn.detector.comm.http.HttpResponse
import com.telsarix.mobileurldetection.vpn.detector.comm.http.RequestChain
import com.telsarix.mobileurldetection.vpn.detector.comm.http.ResponseChain
import com.telsarix.mobileurldetection.vpn.detector.gateway.GatewayCallback
import java.nio.ByteBuffer

/** Marks the session as HTTP/2 when the app's first (decrypted) bytes are the HTTP/2 preface. */
class Http2Interceptor(private val tlsSession: TlsSession) : GatewayCallback {
    private var checked = false

    override fun onRequest(request: HttpRequest) {}

    override fun onResponse(response: HttpResponse) {}

    override fun onRead(stream: RequestChain, buffer: ByteBuffer) {
        if (!checked && buffer.hasRemaining()) {
            checked = true
            if (buffer.remaining() >= PREFACE.size) {
                val head = ByteArray(PREFACE.size)
                buffer.duplicate().get(head)
                tlsSession.http2 = head.contentEquals(PREFACE)
            }
        }
        stream.proceed(buffer)
    }

    override fun onWrite(stream: ResponseChain, buffer: ByteBuffer) {
        stream.proceed(buffer)
    }

    companion object {
        internal val PREFACE = "PRI * HTTP/2.0\r\n\r\nSM\r\n\r\n".toByteArray(Charsets.US_ASCII)
    }
}
