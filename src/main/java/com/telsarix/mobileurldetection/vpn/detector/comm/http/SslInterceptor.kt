package com.telsarix.mobileurldetection.vpn.detector.comm.http

import com.telsarix.mobileurldetection.vpn.detector.gateway.GatewayCallback
import com.telsarix.tools.url_detection_cert.ssl.SslContextHolder
import java.nio.ByteBuffer

/**
 * Decrypts an HTTPS session's traffic (see TlsSession) so the following interceptors see
 * plain HTTP; a session that does not start with a TLS handshake passes unchanged.
 */
class SslInterceptor(
    private val holder: SslContextHolder,
    private val tlsSession: TlsSession
) : GatewayCallback {
    override fun onRequest(request: HttpRequest) {}

    override fun onResponse(response: HttpResponse) {}

    override fun onRead(stream: RequestChain, buffer: ByteBuffer) {
        if (tlsSession.detect(buffer)) {
            stream.request.state.scheme = "https"
            tlsSession.decryptRequest(stream.request.session, buffer) { stream.proceed(it) }
        } else {
            stream.proceed(buffer)
        }
    }

    override fun onWrite(stream: ResponseChain, buffer: ByteBuffer) {
        if (tlsSession.isTls == true) {
            tlsSession.decryptResponse(buffer) { stream.proceed(it) }
        } else {
            stream.proceed(buffer)
        }
    }
}
