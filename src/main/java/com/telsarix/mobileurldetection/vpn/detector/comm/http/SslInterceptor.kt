package com.telsarix.mobileurldetection.vpn.detector.comm.http

import com.telsarix.mobileurldetection.vpn.detector.gateway.GatewayCallback
import com.telsarix.tools.url_detection_cert.ssl.SslContextHolder
import java.nio.ByteBuffer

/**
 * Decrypts an HTTPS session's traffic (see AppCategoryResolver) so the following interceptors see
 * plain HTTP; a session that does not start with a TLS handshake passes unchanged.
 */
class SslInterceptor(
    private val holder: SslContextHolder,
    private val resolver: AppCategoryResolver
) : GatewayCallback {
    override fun onRequest(request: HttpRequest) {}

    override fun onResponse(response: HttpResponse) {}

    override fun onRead(stream: RequestChain, buffer: ByteBuffer) {
        if (resolver.detect(buffer)) {
            stream.request.state.scheme = "https"
            resolver.decryptRequest(stream.request.session, buffer) { stream.proceed(it) }
        } else {
            stream.proceed(buffer)
        }
    }

    override fun onWrite(stream: ResponseChain, buffer: ByteBuffer) {
        if (resolver.isTls == true) {
            resolver.decryptResponse(buffer) { stream.proceed(it) }
        } else {
            stream.proceed(buffer)
        }
    }
}
