package com.telsarix.mobileurldetection.vpn.detector.comm.http

import com.telsarix.mobileurldetection.vpn.data.model.UrlPackageEntry
import com.telsarix.mobileurldetection.vpn.detector.gateway.GatewayCallback
import java.nio.ByteBuffer

/**
 * Domain detection: reports the session's host (read from the Host header or the TLS SNI) once,
 * with its first request data, without looking into the traffic.
 */
class BlockingUrlInterceptor(private val urlListener: (UrlPackageEntry) -> Unit) : GatewayCallback {
    private var reported = false

    override fun onRequest(request: HttpRequest) {}

    override fun onResponse(response: HttpResponse) {}

    override fun onRead(stream: RequestChain, buffer: ByteBuffer) {
        if (!reported) {
            reported = true
            val session = stream.request.session
            urlListener(UrlPackageEntry(url = session.host ?: session.remote.address, pkgName = session.packageName))
        }
        stream.proceed(buffer)
    }

    override fun onWrite(stream: ResponseChain, buffer: ByteBuffer) {
        stream.proceed(buffer)
    }
}
