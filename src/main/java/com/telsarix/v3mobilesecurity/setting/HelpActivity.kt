/*
 * Shows a help page in a WebView at a URL built from two string resources. When the network is
 * down or the main page fails, an offline layout with a Retry button replaces the page. The
 * WebView stays hidden until onPageFinished picks between it and the offline view, based on
 * offlineShown, which the error paths set. currentUrl (from onPageStarted) and baseUrl (the first
 * URL passed to shouldOverrideUrlLoading) drive back handling, and failedUrl is what Retry
 * reloads. Dark mode is passed to the WebView through algorithmic darkening, or through force dark
 * where only that is supported.
 */
package com.telsarix.v3mobilesecurity.setting

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.ActionMode
import android.view.MenuItem
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.webkit.WebResourceErrorCompat
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewClientCompat
import androidx.webkit.WebViewFeature
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import ui.theme.ThemeHelper

@TrackedScreen(name = "02_01_00 HELP_NETW")
class HelpActivity : BaseActivity() {
    /**
     * Text-selection action mode, kept so that it can be closed on pause.
     */
    private var actionMode: ActionMode? = null
    /**
     * Empty until the first shouldOverrideUrlLoading call, then fixed for the life of the
     * activity.
     */
    private var baseUrl: String = ""
    private var currentUrl: String = ""
    /**
     * URL that Retry reloads. It is set by showErrorPage and by host-lookup errors.
     */
    private var failedUrl: String = ""
    private var offlineView: View? = null
    /**
     * True while the offline view replaces the page. Only a Retry made while the network is
     * connected clears it.
     */
    private var offlineShown: Boolean = false
    private var webView: WebView? = null

    private fun finishActionMode() {
        actionMode?.finish()
        actionMode = null
    }

    private fun trimTrailingSlash(s: String?): String {
        val url = s.orEmpty()
        return if (url.isNotEmpty() && url[url.length - 1] == '/') {
            url.substring(0, url.length - 1)
        } else {
            url
        }
    }

    private fun showErrorPage(url: String) {
        // The flag is set first so that a later onPageFinished keeps the offline view showing.
        offlineShown = true
        failedUrl = url
        webView?.visibility = View.GONE
        offlineView?.visibility = View.VISIBLE
    }

    /** Builds the help URL from the seq and locale resources. */
    fun buildHelpUrl(): String =
        String.format(
            "https://help.vendor.example/rdir/link.do?seq=%s&locale=%s",
            getString(R.string.help_link_seq),
            getString(R.string.help_link_locale),
        )

    private fun initToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.run {
            setTitle(R.string.help_title)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun finish() {
        super.finish()
        overrideEnterTransition(R.anim.close_enter, R.anim.close_exit)
    }

    override fun onActionModeStarted(actionMode: ActionMode) {
        super.onActionModeStarted(actionMode)
        this.actionMode = actionMode
    }

    override fun onBackPressedCallback() {
        // Any page whose URL contains index.html closes the screen directly, skipping WebView
        // history.
        if (currentUrl.contains("index.html")) {
            super.onBackPressedCallback()
            return
        }
        if (webView?.canGoBack() == true &&
            trimTrailingSlash(currentUrl) != trimTrailingSlash(baseUrl) &&
            !offlineShown
        ) {
            webView?.goBack()
        } else {
            super.onBackPressedCallback()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The superclass result is ignored, and returning true marks every item as handled.
        super.onOptionsItemSelected(item)
        if (item.itemId == android.R.id.home) {
            onBackPressedCallback()
        }
        return true
    }

    override fun onPause() {
        super.onPause()
        // Closes any open text selection when the screen leaves the foreground.
        finishActionMode()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overrideExitTransition(R.anim.open_enter, R.anim.open_exit)
        setContentView(R.layout.activity_help)
        initToolbar()

        // If the layout has no WebView, setup stops here with only the toolbar shown.
        webView = findViewById(R.id.help_web_view) ?: return
        offlineView = findViewById(R.id.network_error_layout)
        findViewById<TextView>(R.id.btn_retry).setOnClickListener { onRetryClicked() }
        // Kept hidden until onPageFinished decides what to show, so a failing page is not seen
        // before the offline view.
        webView?.visibility = View.GONE

        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.defaultTextEncodingName = "utf-8"
        webView?.settings?.setSupportZoom(false)
        webView?.settings?.domStorageEnabled = true
        webView?.isHorizontalScrollBarEnabled = false
        webView?.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY

        webView?.webViewClient = object : WebViewClientCompat() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // offlineShown takes priority. Because an error callback sets it before the page
                // finishes, the WebView stays hidden.
                if (offlineShown) {
                    webView?.visibility = View.GONE
                    offlineView?.visibility = View.VISIBLE
                } else if (url == "about:blank") {
                    showErrorPage(url)
                } else {
                    view.visibility = View.VISIBLE
                    findViewById<View>(R.id.network_error_layout)?.visibility = View.GONE
                }
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Recorded at load start, so back handling compares against the page being loaded.
                currentUrl = url
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceErrorCompat) {
                super.onReceivedError(view, request, error)
                // Subresource failures are ignored, and only main-frame errors switch to the
                // offline view.
                if (!request.isForMainFrame) return
                // Without error-code support, every main-frame error shows the offline view at
                // once.
                if (!WebViewFeature.isFeatureSupported("WEB_RESOURCE_ERROR_GET_CODE")) {
                    showErrorPage(request.url.toString())
                } else if (error.errorCode == ERROR_HOST_LOOKUP) {
                    // A host lookup failure only sets the flag and the URL for Retry. onPageFinished
                    // then hides the WebView and shows the offline view.
                    offlineShown = true
                    failedUrl = request.url.toString()
                } else {
                    showErrorPage(request.url.toString())
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // baseUrl is captured once. Returning the superclass result leaves the navigation
                // to the WebView.
                if (baseUrl.isEmpty()) {
                    baseUrl = request.url?.toString() ?: ""
                }
                return super.shouldOverrideUrlLoading(view, request)
            }
        }

        val isDarkMode = ThemeHelper().isDarkMode(this)
        // Algorithmic darkening is preferred. Otherwise force dark receives 2 in dark mode and 0
        // in light mode.
        if (WebViewFeature.isFeatureSupported("ALGORITHMIC_DARKENING")) {
            webView?.settings?.let { WebSettingsCompat.setAlgorithmicDarkeningAllowed(it, isDarkMode) }
        } else if (WebViewFeature.isFeatureSupported("FORCE_DARK")) {
            webView?.settings?.let { WebSettingsCompat.setForceDark(it, if (isDarkMode) 2 else 0) }
        }

        // When offline at start nothing is loaded. showErrorPage stores the built URL, so Retry
        // loads it.
        if (DeviceInfo().isNetworkConnected(this)) {
            webView?.loadUrl(buildHelpUrl())
        } else {
            showErrorPage(buildHelpUrl())
        }
    }

    private fun onRetryClicked() {
        // Retry does nothing while the device is still offline, and the offline view stays.
        if (DeviceInfo().isNetworkConnected(this)) {
            if (offlineShown) {
                offlineShown = false
                offlineView?.visibility = View.GONE
            }
            // After this reload, onPageFinished or a new error decides again which view is
            // visible.
            webView?.loadUrl(failedUrl)
        }
    }
}
