package com.naver.ads.webview

import ads.mraid.AutoConfirmChromeClient
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The web view an ad is rendered in. It loads the ad's markup and hands the page's state and its
 * commands (mraid: URLs) to its [AdWebViewListener], the controller.
 */
@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
open class AdWebView(context: Context, val renderingOptions: AdWebViewRenderingOptions) : WebView(context) {

    interface AdWebViewListener {
        fun onOpenUrl(uri: Uri)

        fun onPageLoaded()

        fun onFailedToLoad(errorCode: AdWebViewErrorCode)

        fun onAdClicked()
    }

    var adWebViewListener: AdWebViewListener? = null

    private var pageFailed = false

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webChromeClient = AutoConfirmChromeClient()
        webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean =
                this@AdWebView.shouldOverrideUrlLoading(url)

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                this@AdWebView.shouldOverrideUrlLoading(request.url?.toString())

            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                pageFailed = false
            }

            override fun onPageFinished(view: WebView, url: String?) {
                // A page whose main frame failed also finishes; only the failure is reported then.
                if (!pageFailed) {
                    adWebViewListener?.onPageLoaded()
                }
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError?) {
                if (request.isForMainFrame) {
                    pageFailed = true
                    adWebViewListener?.onFailedToLoad(AdWebViewErrorCode.FAILED_TO_LOAD)
                }
            }
        }
    }

    fun loadHtml(html: String) {
        loadDataWithBaseURL(renderingOptions.baseUrl, html, "text/html", "UTF-8", null)
    }

    /**
     * mraid: URLs are the ad's commands and go to the controller; any other URL loads in place.
     */
    open fun shouldOverrideUrlLoading(url: String?): Boolean {
        val uri = url?.let { Uri.parse(it) } ?: return false
        if (MRAID_SCHEME.equals(uri.scheme, ignoreCase = true)) {
            adWebViewListener?.onOpenUrl(uri)
            return true
        }
        return false
    }

    override fun destroy() {
        destroyInternal()
    }

    open fun destroyInternal() {
        adWebViewListener = null
        stopLoading()
        super.destroy()
    }

    companion object {
        const val MRAID_SCHEME = "mraid"
    }
}
