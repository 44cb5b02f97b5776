package com.naver.ads.webview

import android.graphics.Rect
import android.view.ViewTreeObserver
import android.webkit.ValueCallback
import android.webkit.WebView

/**
 * A script object of an ad page, named [prefix]: once attached to the page's web view, calls go to
 * it; while observing, each change of the web view's share on screen (in percent) comes to
 * [exposureChanged].
 */
abstract class JavascriptBridge {
    abstract val prefix: String

    private var webView: WebView? = null
    private var exposedPercentage = -1.0
    private val exposureListener = ViewTreeObserver.OnPreDrawListener {
        checkExposure()
        true
    }

    fun attach(webView: WebView) {
        this.webView = webView
    }

    fun detach() {
        unobserve()
        webView = null
    }

    fun observe() {
        webView?.viewTreeObserver?.addOnPreDrawListener(exposureListener)
        checkExposure()
    }

    fun unobserve() {
        webView?.viewTreeObserver?.removeOnPreDrawListener(exposureListener)
        exposedPercentage = -1.0
    }

    open fun exposureChanged(exposedPercentage: Double, rect: Rect?) {}

    fun injectJavascriptIfAttached(script: String, callback: ValueCallback<String>? = null) =
        injectJavascriptIfAttachedWithoutPrefix("$prefix.$script", callback)

    fun injectJavascriptIfAttachedWithoutPrefix(script: String, callback: ValueCallback<String>? = null) {
        webView?.evaluateJavascript(script, callback)
    }

    private fun checkExposure() {
        val view = webView ?: return
        val rect = Rect()
        val shown = view.isShown && view.getGlobalVisibleRect(rect)
        val area = view.width.toDouble() * view.height
        val percentage = if (shown && area > 0) 100.0 * rect.width() * rect.height() / area else 0.0
        if (percentage != exposedPercentage) {
            exposedPercentage = percentage
            exposureChanged(percentage, if (shown) rect else null)
        }
    }
}
