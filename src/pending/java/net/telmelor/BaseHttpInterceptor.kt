package net.telmelor

import com.telsarix.mobileurldetection.vpn.detector.comm.body.BodyBase
import com.telsarix.mobileurldetection.vpn.detector.comm.body.RequestHeaders
import com.telsarix.mobileurldetection.vpn.detector.comm.body.ResponseHeaders
import com.telsarix.mobileurldetection.vpn.detector.comm.http.HttpRequest
import com.telsarix.mobileurldetection.vpn.detector.comm.http.HttpResponse
import java.io.IOException

/**
 * HttpInterceptor의 기본 구현체
 * 필요한 메소드만 오버라이드 하여 사용한다.
 */
abstract class BaseHttpInterceptor : HttpInterceptor {
    /**
     * Pass-through default: the header goes on unchanged. An override takes over the proceed()
     * call itself.
     */
    @Throws(IOException::class)
    override fun interceptRequestHeaders(header: RequestHeaders, callback: InterceptCallback) {
        // 기본적으로 read-only로 동작하며, 전달받은 헤더를 그대로 proceed() 한다.
        callback.proceed(header)
    }

    @Throws(IOException::class)
    override fun interceptResponseHeaders(header: ResponseHeaders, callback: InterceptCallback) {
        // 기본적으로 read-only로 동작하며, 전달받은 헤더를 그대로 proceed() 한다.
        callback.proceed(header)
    }

    @Throws(IOException::class)
    override fun interceptRequestBody(request: HttpRequest, body: BodyBase, callback: InterceptCallback) {
        // 기본적으로 read-only로 동작하며, 전달받은 바디를 그대로 proceed() 한다.
        callback.proceed(body)
    }

    @Throws(IOException::class)
    override fun interceptResponseBody(response: HttpResponse, body: BodyBase, callback: InterceptCallback) {
        // 기본적으로 read-only로 동작하며, 전달받은 바디를 그대로 proceed() 한다.
        callback.proceed(body)
    }

    /**
     * Defaults skip nothing, and the request/response hooks do nothing. A subclass overrides only
     * what it needs.
     */
    override fun shouldSkipRequest(request: HttpRequest) = false
    override fun shouldSkipResponse(response: HttpResponse) = false
    override fun onRequest(request: HttpRequest) { /* empty */ }
    override fun onResponse(response: HttpResponse) { /* empty */ }
}
