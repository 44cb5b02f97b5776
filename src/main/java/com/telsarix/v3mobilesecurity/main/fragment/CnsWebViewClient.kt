package com.telsarix.v3mobilesecurity.main.fragment

import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.telsarix.v3mobilesecurity.utils.VmdLogger

/**
 * CNS WebView 클라이언트 클래스
 * 웹뷰의 상태 변화 및 URL 로딩 을 제어합니다.
 */
class CnsWebViewClient(
    private val contentView: WebView?,
    private val errorView: View?,
    private val fragment: MainSafeFragment
) : WebViewClient() {

    /**
     * 페이지 로딩이 완료되었을 때 호출됩니다.
     * @param view 로딩이 완료된 WebView
     * @param url 로딩이 완료된 URL
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        VmdLogger.logger.log { "MainSafeFragment, handleCNSView, onPageFinished, url: $url" }
    }

    /**
     * 페이지 로딩이 시작될 때 호출됩니다.
     * @param view 로딩이 시작된 WebView
     * @param url 로딩이 시작된 URL
     * @param favicon 페이지의 favicon (null 일 수 있음)
     */
    override fun onPageStarted(view: WebView?, url: String?, favicon: android.graphics.Bitmap?) {
        super.onPageStarted(view, url, favicon)
        VmdLogger.logger.log { "MainSafeFragment, handleCNSView, onPageStarted, url: $url" }
    }

    /**
     * 오류가 발생했을 때 호출됩니다.
     * @param view 오류가 발생한 WebView
     * @param request 오류가 발생한 요청
     * @param error 오류 정보
     */
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: android.webkit.WebResourceError?) {
        super.onReceivedError(view, request, error)
        VmdLogger.logger.logError { "MainSafeFragment, handleCNSView, onReceivedError: $error" }
        if (request?.isForMainFrame == false) return
        
        // 에러 뷰 표시
        contentView?.visibility = View.GONE
        // Hides the content and shows the error view. Either view may be null, in which case only
        // the other one changes.
        errorView?.visibility = View.VISIBLE
    }

    /**
     * 오류가 발생했을 때 호출됩니다.
     * @param view 오류가 발생한 WebView
     * @param errorCode 오류 코드
     * @param description 오류 설명
     * @param failingUrl 오류가 발생한 URL
     */
    @Deprecated("Deprecated in Java")
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        // Older platform versions call this overload instead, so it repeats the same view swap.
        super.onReceivedError(view, errorCode, description, failingUrl)
        VmdLogger.logger.logError { "MainSafeFragment, handleCNSView, onReceivedError: $errorCode, description: $description, failingUrl: $failingUrl" }
        
        // 에러 뷰 표시
        contentView?.visibility = View.GONE
        errorView?.visibility = View.VISIBLE
    }

    /**
     * URL 로딩을 오버라이드할 때 호출됩니다.
     * @param view WebView
     * @param request URL 로딩 요청
     * @return true: 로딩을 오버라이드, false: 기본 처리
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url?.toString() ?: ""
        VmdLogger.logger.log { "MainSafeFragment, handleCNSView, shouldOverrideUrlLoading, url: $url" }
        
        if (url.startsWith("intent://")) {
            // intent:// 스키마를 처리
            fragment.openIntentUri(view?.context, url)
            return true
        }
        
        // 기본 처리 (WebView에서 처리)
        return super.shouldOverrideUrlLoading(view, request)
    }

    /**
     * URL 로딩을 오버라이드할 때 호출됩니다 (Deprecated).
     * @param view WebView
     * @param url 로딩할 URL
     * @return true: 로딩을 오버라이드, false: 기본 처리
     */
    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        VmdLogger.logger.log { "MainSafeFragment, handleCNSView, shouldOverrideUrlLoading, url: $url" }
        
        if (url?.startsWith("intent://") == true) {
            // intent:// 스키마를 처리
            fragment.openIntentUri(view?.context, url)
            return true
        }
        
        // 기본 처리 (WebView에서 처리)
        return super.shouldOverrideUrlLoading(view, url)
    }
}
