/*
 * Shows an HTML ad creative inside an inflated WebView and reports impressions, clicks, load
 * success and load failure to a single listener. show(ad) is the entry point. It rejects creatives
 * that are not CreativeWeb and restarts impression tracking for the new ad. If the HTML matches
 * the last finished page it reports success at once; otherwise it configures the WebView and loads
 * the HTML. When the page finishes, injected script counts the body's child nodes and calls back
 * through the bzvJsInterface bridge, which posts load success or failure to the UI thread, while
 * beacons for the current ad go through the shared campaign event dispatcher.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.ad

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.ad.CampaignEventDispatcher
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.core.models.CreativeWeb
import com.zenvitec.buzzad.benefit.presentation.LaunchInfo
import com.zenvitec.buzzad.benefit.presentation.common.ImpressionTracker
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.browser.BuzzAdWebChromeClient

import kotlin.jvm.JvmOverloads

class HtmlAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Read once at construction from the shared base instance; every impression and click beacon
     * from this view goes through it.
     */
    private val campaignEventDispatcher: CampaignEventDispatcher = BuzzAdBenefitBase.getInstance().core.campaignEventDispatcher
    /**
     * The same listener instance is handed to every tracker that resetImpressionTracker creates,
     * so callbacks keep reaching this view.
     */
    private val impressListener: ImpressionTracker.OnImpressListener

    /**
     * Set only in onPageFinished, so a page still loading is never treated as already shown by
     * show().
     */
    private var lastLoadedHtml: String? = null
    private var impressionTracker: ImpressionTracker

    private var htmlAdEventListener: HtmlAdEventListener? = null
    private var ad: Ad? = null

    init {
        // The listener must exist before the tracker is built with it; inflation then adds the
        // layout that holds R.id.webView.
        impressListener = createImpressListener()
        impressionTracker = ImpressionTracker(this, impressListener)
        LayoutInflater.from(context).inflate(R.layout.view_html_ad, this)
    }

    private fun createImpressListener(): ImpressionTracker.OnImpressListener {
        return object : ImpressionTracker.OnImpressListener {
            override fun onImpress(view: View) {
                // With no ad set this guard passes: no beacons are sent, but the listener is still
                // told onImpressed.
                if (ad != null && ad!!.isImpressed) return
                sendImpressionBeacons()
                if (htmlAdEventListener != null) {
                    htmlAdEventListener!!.onImpressed()
                }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility", "AddJavascriptInterface")
    private fun setupWebView(creative: CreativeWeb, webView: WebView) {
        // The cast requires the WebView to be a direct child of this ConstraintLayout. A 320x100
        // creative gives "H, 320:100", so height follows width: at a width of 640 px the height
        // becomes 200 px.
        val params = webView.layoutParams as ConstraintLayout.LayoutParams
        params.dimensionRatio = "H, " + creative.width + ":" + creative.height
        webView.layoutParams = params
        webView.invalidate()
        webView.clearCache(true)
        webView.settings.domStorageEnabled = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        webView.settings.setSupportMultipleWindows(true)
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.javaScriptEnabled = true

        // mixedContentMode exists from API 21, which is the first level above KITKAT_WATCH.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }

        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Only main-frame failures count; errors on sub-resources such as images or
                // scripts, or with a null request, are not reported.
                if (request?.isForMainFrame != true) return
                htmlAdEventListener?.onHtmlLoadFailed(
                    RuntimeException(
                        error?.toString().orEmpty()
                    )
                )
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                try {
                    if (url != null) {
                        // Every navigation is handed to the app launcher with the current ad, and
                        // true stops the WebView from loading it itself; a null URL or a thrown
                        // exception falls back to default handling.
                        BuzzAdBenefitBase.getInstance().launcher.launch(
                            context, LaunchInfo.Builder(Uri.parse(url)).ad(ad).build()
                        )
                        return true
                    }
                } catch (ignored: Exception) {
                }
                return super.shouldOverrideUrlLoading(view, url)
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Newer WebView versions call this overload; it forwards the URL string so both
                // overloads follow one path.
                return shouldOverrideUrlLoading(webView, request?.url?.toString())
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                lastLoadedHtml = creative.html
                // The injected script calls the bridge registered below under the name
                // "bzvJsInterface", so the two names must match.
                webView.loadUrl("javascript: var count = document.body.childNodes; bzvJsInterface.childCount(count.length);")
            }
        }
        webView.addJavascriptInterface(object : HtmlJavascriptInterface() {
            @JavascriptInterface
            override fun childCount(count: Int) {
                // Bridge calls arrive on a WebView background thread, so results are posted to the
                // UI thread. A body with zero child nodes, for example, reports "empty response".
                if (count > 0) {
                    post { if (htmlAdEventListener != null) htmlAdEventListener!!.onHtmlLoaded() }
                } else {
                    post {
                        if (htmlAdEventListener != null) {
                            htmlAdEventListener!!.onHtmlLoadFailed(
                                RuntimeException("empty response")
                            )
                        }
                    }
                }
            }
        }, "bzvJsInterface")
        webView.webChromeClient = BuzzAdWebChromeClient()
        webView.loadDataWithBaseURL(null, creative.html, "text/html", "UTF-8", null)
        webView.setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // eventTime minus downTime is the gesture length: a 120 ms tap counts as a click,
                // a 700 ms press does not. Returning false lets the WebView still handle the
                // touch, so links keep reaching shouldOverrideUrlLoading.
                val timeSpent = event.eventTime - event.downTime
                if (event.action == MotionEvent.ACTION_UP && timeSpent < 500) {
                    sendClickBeacons()
                    if (htmlAdEventListener != null) {
                        htmlAdEventListener!!.onClicked()
                    }
                }
                return false
            }
        })
    }

    /**
     * Does nothing when no ad has been shown.
     */
    private fun sendClickBeacons() {
        ad?.let { ad ->
            for (url in ad.clickBeacons) {
                campaignEventDispatcher.requestClickBeacon(url)
            }
        }
    }

    private fun sendImpressionBeacons() {
        ad?.let { ad ->
            ad.markAsImpressed()
            for (url in ad.impressionUrls) {
                campaignEventDispatcher.requestImpression(url)
            }
        }
    }

    /**
     * The old tracker is destroyed before a new one replaces it, so tracking restarts for each ad
     * passed to show().
     */
    private fun resetImpressionTracker() {
        impressionTracker.destroy()
        impressionTracker = ImpressionTracker(this, impressListener)
    }

    fun onDestroy() {
        impressionTracker.destroy()
    }

    fun setOnHtmlAdEventListener(htmlAdEventListener: HtmlAdEventListener) {
        this.htmlAdEventListener = htmlAdEventListener
    }

    @SuppressLint("CheckResult")
    fun show(ad: Ad) {
        if (ad.creative !is CreativeWeb) {
            if (htmlAdEventListener != null) {
                htmlAdEventListener!!.onHtmlLoadFailed(IllegalArgumentException("Invalid Ad type"))
            }
            return
        }

        resetImpressionTracker()
        this.ad = ad

        val creative = ad.creative as CreativeWeb
        if (creative.html == lastLoadedHtml) {
            htmlAdEventListener?.onHtmlLoaded()
            return
        }

        val webView = findViewById<WebView>(R.id.webView)
        setupWebView(creative, webView)
    }

    interface HtmlAdEventListener {
        fun onImpressed()
        fun onClicked()
        fun onHtmlLoaded()
        fun onHtmlLoadFailed(e: Throwable)
    }

    abstract class HtmlJavascriptInterface {
        @JavascriptInterface
        abstract fun childCount(count: Int)
    }

    companion object
}
