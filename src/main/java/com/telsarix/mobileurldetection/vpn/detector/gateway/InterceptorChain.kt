/*
 * Runs one session's request and response payloads through a shared list of GatewayCallback
 * interceptors, and both contexts share the single HttpState created with this chain. For TCP
 * sessions, startRequest or startResponse first notifies every interceptor of a new message, and
 * each later sendRequest or sendResponse pushes one buffer through the list. For any other
 * protocol the start calls do nothing and payloads go straight to the matching PacketWriter.
 */
package com.telsarix.mobileurldetection.vpn.detector.gateway

import com.telsarix.mobileurldetection.vpn.detector.comm.http.HttpState
import com.telsarix.mobileurldetection.vpn.detector.comm.http.RequestChain
import com.telsarix.mobileurldetection.vpn.detector.comm.http.RequestContext
import com.telsarix.mobileurldetection.vpn.detector.comm.http.ResponseChain
import com.telsarix.mobileurldetection.vpn.detector.comm.http.ResponseContext
import com.telsarix.mobileurldetection.vpn.detector.tunnel.PacketWriter
import java.nio.ByteBuffer
import packet.Protocol
import session.Session

/**
 * 하나의 세션에 대한 요청/응답 인터셉터 실행 체인.
 *
 * TCP의 경우 [startRequest]/[startResponse]로 체인을 시작하고,
 * 이후 각 페이로드는 [sendRequest]/[sendResponse]로 전달해야 합니다.
 * TCP가 아닌 세션의 경우 체인을 거치지 않고 즉시 전달합니다.
 */
class InterceptorChain internal constructor(
    val session: Session,
    val request: PacketWriter,
    val response: PacketWriter,
    val chain: List<GatewayCallback>
) {
    /**
     * The protocol is checked only once, at construction, and this value is reused for every later
     * call.
     */
    private val isTcp: Boolean = Protocol.TCP == session.protocol
    private val state = HttpState()
    private val requestChain = RequestContext(
        this.session,
        this.request,
        this.state
    )

    private val responseChain = ResponseContext(
        this.session,
        this.response,
        this.state
    )

    /**
     * 요청 페이로드를 체인에 전달합니다.
     */
    fun sendRequest(buffer: ByteBuffer) {
        if (!isTcp) {
            this.request.write(buffer)
            return
        }

        // Each buffer gets a new RequestChain starting at index 0, so every payload passes through
        // the interceptor list from its first entry.
        RequestChain(
            chain = requestChain,
            interceptors = chain,
            index = 0
        ).proceed(buffer)
    }

    /**
     * 요청 체인을 시작합니다.
     */
    fun startRequest() {
        if (!isTcp) {
            return
        }

        for (interceptor in this.chain) {
            interceptor.onRequest(this.requestChain)
        }
    }

    /**
     * 응답 페이로드를 체인에 전달합니다.
     */
    fun sendResponse(buffer: ByteBuffer) {
        if (!isTcp) {
            this.response.write(buffer)
            return
        }

        // Built the same way as the request side, but it wraps the response context and writes
        // through the response PacketWriter.
        ResponseChain(
            chain = responseChain,
            interceptors = chain,
            index = 0
        ).proceed(buffer)
    }

    /**
     * 응답 체인을 시작합니다.
     */
    fun startResponse() {
        if (!isTcp) {
            return
        }

        for (interceptor in this.chain) {
            interceptor.onResponse(this.responseChain)
        }
    }

}
