package com.telsarix.mobileurldetection.vpn.detector.comm.http

import com.telsarix.mobileurldetection.vpn.detector.gateway.GatewayCallback
import java.nio.ByteBuffer

/**
 * Last stage of the HTTPS chain: data SslInterceptor decrypted is encrypted again for its peer
 * (TlsSession writes it); data of a session that is not TLS goes on unchanged.
 */
class TlsEncryptInterceptor(private val tlsSession: TlsSession) : GatewayCallback {
    override fun onRequest(request: HttpRequest) {}

    override fun onResponse(response: HttpResponse) {}

    override fun onRead(stream: RequestChain, buffer: ByteBuffer) {
        if (tlsSession.isTls == true) tlsSession.encryptRequest(buffer) else stream.proceed(buffer)
    }

    override fun onWrite(stream: ResponseChain, buffer: ByteBuffer) {
        if (tlsSession.isTls == true) tlsSession.encryptResponse(buffer) else stream.proceed(buffer)
    }
}
