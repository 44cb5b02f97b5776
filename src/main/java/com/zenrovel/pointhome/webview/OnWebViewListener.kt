package com.zenrovel.pointhome.webview

import android.webkit.WebResourceRequest
import android.webkit.WebView

/** What a page made by WebViewFactory tells its owner. */
interface OnWebViewListener {
    fun loadFinish(url: String)

    fun httpError(errorCode: Int)

    fun shouldOverride(view: WebView?, request: WebResourceRequest?)
}
