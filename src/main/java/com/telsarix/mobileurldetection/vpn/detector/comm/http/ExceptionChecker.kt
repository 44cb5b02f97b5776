package com.telsarix.mobileurldetection.vpn.detector.comm.http

import com.telsarix.mobileurldetection.vpn.detector.gateway.GatewayCallback
import java.nio.ByteBuffer

/**
 * Last stage of the HTTPS chain: data SslInterceptor decrypted is encrypted again for its peer
 * (AppCategoryResolver writes it); data of a session that is not TLS goes on unchanged.
 */
class ExceptionChecker(private val resolver: AppCategoryResolver) : GatewayCallback {
    override fun onRequest(request: HttpRequest) {}

    override fun onResponse(response: HttpResponse) {}

    override fun onRead(stream: RequestChain, buffer: ByteBuffer) {
        if (resolver.isTls == true) resolver.encryptRequest(buffer) else stream.proceed(buffer)
    }

    override fun onWrite(stream: ResponseChain, buffer: ByteBuffer) {
        if (resolver.isTls == true) resolver.encryptResponse(buffer) else stream.proceed(buffer)
    }
}
