package com.telsarix.mobileurldetection.vpn.detector.comm.http

import com.telsarix.mobileurldetection.vpn.detector.gateway.GatewayCallback
import java.nio.ByteBuffer

/**
 * Position in the interceptor list for one request buffer: [proceed] hands the buffer to the next
 * interceptor, and past the last one writes it out.
 */
class RequestChain(
    val chain: RequestContext,
    private val interceptors: List<GatewayCallback>,
    private val index: Int
) {
    val request: RequestContext
        get() = chain

    fun proceed(buffer: ByteBuffer) {
        if (index < interceptors.size) {
            interceptors[index].onRead(RequestChain(chain, interceptors, index + 1), buffer)
        } else {
            chain.write(buffer)
        }
    }
}
