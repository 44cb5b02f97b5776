/*
 * Numbers each body buffer of a request or response in arrival order and hands that index to
 * subclass hooks. onRequest and onResponse reset their own separate counters, so they must run
 * before the bodies of each new message. Neither onRead nor onWrite calls chain.proceed here, so
 * forwarding each buffer is left to the subclass.
 */
package com.telsarix.mobileurldetection.vpn.detector.gateway

import com.telsarix.mobileurldetection.vpn.detector.comm.http.HttpRequest
import com.telsarix.mobileurldetection.vpn.detector.comm.http.HttpResponse
import com.telsarix.mobileurldetection.vpn.detector.comm.http.RequestChain
import com.telsarix.mobileurldetection.vpn.detector.comm.http.ResponseChain
import java.nio.ByteBuffer

/**
 * 요청/응답의 본문 [ByteBuffer] 를 카운팅 기반으로 처리하는 추상 인터셉터.
 *
 * 각 요청/응답의 본문 처리 순서를 카운트([onRequest]/[onResponse]로 초기화)하고,
 * [ByteBuffer]의 실제 콘텐츠 처리는 하위 클래스가 담당합니다.
 */
internal abstract class CountingInterceptor : GatewayCallback {
    private var requestCount = 0
    private var responseCount = 0

    override fun onRequest(request: HttpRequest) {
        this.requestCount = 0
    }

    override fun onResponse(response: HttpResponse) {
        this.responseCount = 0
    }

    /**
     * The hook gets the value before the increment, so the first buffer after onRequest has index
     * 0, the second has index 1, and so on.
     */
    override fun onRead(chain: RequestChain, buffer: ByteBuffer) {
        process(chain, buffer, requestCount)
        this.requestCount++
    }

    override fun onWrite(chain: ResponseChain, buffer: ByteBuffer) {
        processResponseBody(chain, buffer, responseCount)
        this.responseCount++
    }

    protected abstract fun process(chain: RequestChain, buffer: ByteBuffer, index: Int)
    protected abstract fun processResponseBody(chain: ResponseChain, buffer: ByteBuffer, index: Int)
}
