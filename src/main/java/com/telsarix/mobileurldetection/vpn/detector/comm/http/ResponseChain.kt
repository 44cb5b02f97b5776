package com.telsarix.mobileurldetection.vpn.detector.comm.http

import com.telsarix.mobileurldetection.vpn.detector.gateway.GatewayCallback
import java.nio.ByteBuffer

/**
 * Position in the interceptor list for one response buffer: [proceed] hands the buffer to the
 * next interceptor, and past the last one writes it out.
 */
class ResponseChain(
    val chain: ResponseContext,
    private val interceptors: List<GatewayCallback>,
    private val index: Int
) {
    val response: ResponseContext
        get() = chain

    fun proceed(buffer: ByteBuffer) {
        if (index < interceptors.size) {
            interceptors[index].onWrite(ResponseChain(chain, interceptors, index + 1), buffer)
        } else {
            chain.write(buffer)
        }
    }
}
