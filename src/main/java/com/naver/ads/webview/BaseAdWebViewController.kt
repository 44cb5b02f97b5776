package com.naver.ads.webview

import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Base of the ad web view controllers: it owns the container the app places, creates the web view
 * into it on [fillContent] and passes the page's load, failure and commands to the subclass.
 */
abstract class BaseAdWebViewController<T : AdWebView>(
    context: Context,
    val renderingOptions: AdWebViewRenderingOptions,
) : AdWebViewController, AdWebView.AdWebViewListener {

    /** The context the controller was created with (an activity when the app passes one). */
    val suggestedContext: Context = context

    val applicationContext: Context = context.applicationContext

    private val container: FrameLayout = object : FrameLayout(context) {
        override fun onConfigurationChanged(newConfig: Configuration?) {
            super.onConfigurationChanged(newConfig)
            handleConfigurationChange()
        }
    }

    protected var listener: AdControllerListener? = null

    var adWebView: T? = null
        protected set

    override fun getAdWebViewContainer(): ViewGroup = container

    override fun setControllerListener(controllerListener: AdControllerListener?) {
        listener = controllerListener
    }

    override fun fillContent(data: String) {
        val webView = createAdWebView()
        webView.adWebViewListener = this
        adWebView = webView
        container.removeAllViews()
        container.addView(
            webView,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        )
        fillContentInternal(webView, data)
    }

    override fun destroy() {
        adWebView?.let {
            container.removeView(it)
            it.destroy()
        }
        adWebView = null
        listener = null
    }

    override fun onOpenUrl(uri: Uri) = handleAdCommanded(uri)

    override fun onPageLoaded() = handleSuccessToLoad()

    override fun onFailedToLoad(errorCode: AdWebViewErrorCode) = handleFailedToLoad(errorCode)

    override fun onAdClicked() {
        listener?.onAdClicked()
    }

    protected abstract fun createAdWebView(): T

    protected abstract fun fillContentInternal(adWebView: AdWebView, html: String)

    protected abstract fun handleAdCommanded(uri: Uri)

    protected abstract fun handleSuccessToLoad()

    protected abstract fun handleFailedToLoad(errorCode: AdWebViewErrorCode)

    protected abstract fun handleConfigurationChange()
}
