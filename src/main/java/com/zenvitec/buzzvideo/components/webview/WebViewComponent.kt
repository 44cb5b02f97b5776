/*
 * Inflates a WebView, attaches it, configures it and loads the campaign's click-through URL from
 * the store at construction. The settings enable JavaScript and DOM storage and fix text zoom at
 * 100. They also turn off file-URL cross access on API 16 and above and block mixed content on API
 * 21 and above. http and https links stay in the view, while other schemes are not loaded and
 * dispatch LandingAction.LandingToBrowser. newState ignores updates, so the page is never
 * reloaded, and the caller drives pause, resume, show and hide.
 */
package com.zenvitec.buzzvideo.components.webview

import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zenvitec.buzzvideo.R
import com.zenvitec.buzzvideo.components.UiComponent
import com.zenvitec.buzzvideo.redux.BuzzVideoAppStateContainer
import com.zenvitec.buzzvideo.redux.LandingAction
import com.zenvitec.buzzvideo.redux.Store
import com.zenvitec.buzzvideo.redux.StoreSubscriber

class WebViewComponent<T : BuzzVideoAppStateContainer>(
    container: ViewGroup,
    private val store: Store<T>
) : UiComponent, StoreSubscriber<T> {
    /**
     * The cast requires the layout's root to be a WebView; any other root makes construction throw
     * ClassCastException.
     */
    private val webView = LayoutInflater.from(container.context)
        .inflate(R.layout.component_webview, container, false) as WebView

    init {
        container.addView(webView)
        // Setup also calls loadUrl, so the click-through URL is read from the store once, during
        // construction.
        setupWebView(webView)
    }

    private fun setupWebView(webView: WebView) {
        webView.isFocusableInTouchMode = true
        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        webView.isVerticalScrollBarEnabled = true

        val settings = webView.settings
        settings.domStorageEnabled = true
        settings.javaScriptEnabled = true
        settings.defaultTextEncodingName = "UTF-8"
        // Together with useWideViewPort, pages are laid out at their declared viewport width and
        // zoomed out to fit the view.
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true

        // Fixed at 100 so the system font-size setting does not scale page text.
        settings.textZoom = 100
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.allowUniversalAccessFromFileURLs = false
            settings.allowFileAccessFromFileURLs = false
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }

        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, uri: String?): Boolean {
                val landingUri = Uri.parse(uri)
                val scheme = landingUri.scheme
                // Non-web schemes are handed off to the browser instead of loading in place
                val isWebScheme = "http".equals(scheme, ignoreCase = true) ||
                    "https".equals(scheme, ignoreCase = true)
                if (!isWebScheme) {
                    store.dispatch(LandingAction.LandingToBrowser)
                }
                return !isWebScheme
            }
        }
        webView.loadUrl(store.state.buzzVideoState().campaignState.vastClickThrough)
    }

    override fun newState(state: T) {
    }

    override fun getContainerId(): Int {
        return webView.id
    }

    override fun registerStore() {
        store.subscribe(this)
    }

    override fun releaseStore() {
        store.unsubscribe(this)
    }

    fun hide() {
        webView.visibility = View.GONE
    }

    /**
     * These forward to WebView.onPause and onResume, which pause and resume extra processing for
     * this WebView.
     */
    fun pause() {
        webView.onPause()
    }

    fun resume() {
        webView.onResume()
    }

    fun show() {
        webView.visibility = View.VISIBLE
    }
}
