/*
 * Hosts a web page inside a NoticeWebView and ties its navigation, toolbar and results back to the
 * activity. onCreate passes the optional "SEQ" extra to initView, which sets up the toolbar and
 * WebView settings, installs the WebView and chrome clients, exposes two JavaScript bridges,
 * applies dark-mode settings and finally loads MAIN_URL_WEBVIEW. NoticePageListener reacts to page
 * loads by toggling the toolbar between loading and titled states, recording currentUrl, showing
 * the Up arrow away from the main pages and triggering in-app messages. Back, Up and the home
 * button all route through the WebView's history or the main page. Callbacks from the page's
 * WebInterface set the activity result, store a due date or close the activity.
 */
package com.telsarix.v3mobilesecurity.linkage365

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsJsBridge
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.google.messaging.InAppMessagingController
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.notice.NoticeWebView
import com.telsarix.v3mobilesecurity.notice.NoticeWebViewClient
import com.telsarix.v3mobilesecurity.urlscan.UrlScanUtil
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import java.net.URISyntaxException
import ui.theme.ThemeHelper

@TrackedScreen(name = "24_00_00 365CLINIC")
class V3WebActivity : BaseActivity(), View.OnClickListener {

    /**
     * The two addresses play different roles: MAIN_URL is where back navigation stops, while
     * MAIN_URL_WEBVIEW is loaded at start and by the toolbar home button; onPageFinished treats
     * both as the main page.
     */
    companion object {
        private const val MAIN_URL = "https://v3clinic.telsarix.com/v3clinic/m/main/main.do"
        private const val MAIN_URL_WEBVIEW = "https://v3clinic.telsarix.com/v3clinic/m/main.do?webview=1"
    }

    /**
     * Nullable because findViewById may return null; every use goes through ?., so a missing view
     * turns each call into a no-op.
     */
    private var webView: NoticeWebView? = null
    /**
     * Address of the last finished page, written in onPageFinished and used by onCreateWindow when
     * the focused node yields no link.
     */
    private var currentUrl: String? = null
    private var noticeClient: NoticeWebViewClient? = null
    private var messagingClient: InAppMessagingController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overrideExitTransition(R.anim.open_enter, R.anim.open_exit)
        setContentView(R.layout.activity_v3_web)

        // May be null; initView copies it into WebInterface.type only when present.
        val received = intent.getStringExtra("SEQ")
        initView(received)
    }

    override fun onDestroy() {
        webView?.destroy()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_v3_web, menu)
        return true
    }

    /**
     * Both handled items still fall through to super, so the return value is whatever the base
     * class returns.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressedCallback()
            }
            R.id.menu_close -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Back first walks WebView history; the base activity handles it only when tryGoBack reports
     * that it did not navigate.
     */
    override fun onBackPressedCallback() {
        if (!tryGoBack()) {
            super.onBackPressedCallback()
        }
    }

    override fun onClick(view: View) {
        val id = view.id
        if (id == R.id.toolbar_home) {
            // Clears the client's error flag before reloading the start page.
            noticeClient?.resetErrorOccurred()
            webView?.loadUrl(MAIN_URL_WEBVIEW)
        }
    }

    override fun finish() {
        super.finish()
        overrideEnterTransition(
            0,
            R.anim.close_exit
        )
    }

    private fun updateLoadingUi(isLoading: Boolean) {
        val bottom = findViewById<TextView>(R.id.toolbar_home)
        val icon = findViewById<ImageView>(R.id.toolbar_icon)
        val title = findViewById<TextView>(R.id.toolbar_title)

        if (isLoading) {
            icon.visibility = View.INVISIBLE
            bottom.visibility = View.INVISIBLE
            title.setText(R.string.v3web_loading)
        } else {
            icon.visibility = View.VISIBLE
            bottom.visibility = View.VISIBLE
            title.setText(R.string.v3web_title)
        }
    }

    /**
     * Returns true only when it actually navigated back. Only an exact match on MAIN_URL stops
     * here, so on that page back leaves the activity even with history; MAIN_URL_WEBVIEW is not
     * matched, so from the start page back still uses any history.
     */
    private fun tryGoBack(): Boolean {
        if (webView?.url == MAIN_URL) {
            return false
        }

        // A null webView counts as having no history.
        val canGoBack = webView?.canGoBack() ?: false
        if (canGoBack) {
            webView?.goBack()
        }
        return canGoBack
    }

    inner class NoticePageListener : NoticeWebViewClient.PageLoadListener {

        override fun onPageStarted(url: String?) {
            updateLoadingUi(true)
        }

        override fun onPageFinished(url: String?) {
            updateLoadingUi(false)
            // Reads the WebView's own url rather than the callback argument; null becomes empty
            // and returns early, after the loading UI is already reset but before currentUrl or
            // the Up arrow change.
            val loadedUrl = webView?.url ?: ""

            if (TextUtils.isEmpty(loadedUrl)) {
                return
            }

            // The Up arrow is hidden only on the two main addresses; on any other page it appears,
            // and tapping it runs the same back logic as the system back key.
            if (MAIN_URL_WEBVIEW == loadedUrl || MAIN_URL == loadedUrl) {
                supportActionBar?.setDisplayHomeAsUpEnabled(false)
            } else {
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
            }

            currentUrl = loadedUrl

            // Only a non-null screen name from the controller triggers an in-app message.
            val screenName = messagingClient?.getTriggerUrl(V3WebActivity::class.java, loadedUrl)
            if (screenName != null) {
                messagingClient?.triggerInAppMessage(this@V3WebActivity, screenName)
            }
        }
    }

    /**
     * A nested, not inner, class, so it holds no activity reference and reaches a Context through
     * the WebView it is given.
     */
    class UrlOverrideWebViewClient(listener: NoticeWebViewClient.PageLoadListener, safeMsgClient: String) : NoticeWebViewClient(listener, safeMsgClient) {

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val uriString = request.url?.toString()

            // Exact string match; the base client still sees the request, but true is returned
            // regardless, so the WebView never loads this address itself.
            if ("vms://promotion_event" == uriString) {
                super.shouldOverrideUrlLoading(view, request)
                return true
            }

            // Hand intent and market links to other apps, restricted to browsable targets
            if (uriString?.startsWith("intent://") == true || uriString?.startsWith("market://") == true) {
                try {
                    // A malformed URI or a link no app can handle is caught and ignored, and the
                    // link is still consumed by returning true.
                    val intent = Intent.parseUri(uriString, Intent.URI_INTENT_SCHEME)
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    // Assignment replaces every flag parsed from the URI; clearing component and
                    // selector drops any explicit target named in the link.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.component = null
                    intent.selector = null

                    view.context.startActivity(intent)
                } catch (e: URISyntaxException) {
                } catch (e: ActivityNotFoundException) {
                }

                return true
            }

            // All other URLs get the base client's handling.
            return super.shouldOverrideUrlLoading(view, request)
        }
    }

    /**
     * Must run after setContentView, since it looks up views by id.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun initView(receivedType: String?) {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(false)
            setTitle(null)
        }

        findViewById<NoticeWebView>(R.id.web_view)?.apply {
            settings.javaScriptEnabled = true
            settings.setJavaScriptCanOpenWindowsAutomatically(true)
            settings.domStorageEnabled = true
            settings.mediaPlaybackRequiresUserGesture = false
            // Together with javaScriptCanOpenWindowsAutomatically, this routes window.open and
            // target=_blank through onCreateWindow below.
            settings.setSupportMultipleWindows(true)
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            visibility = View.INVISIBLE
        }.also {
            webView = it
            messagingClient = InAppMessagingController()
        }

        UrlOverrideWebViewClient(NoticePageListener(), UrlScanUtil().buildSafeMessageClient(this).getServerKey()).let {
            noticeClient = it
            findViewById<TextView>(R.id.toolbar_home)?.setOnClickListener(this)
            it
        }

        // If web_view is missing, neither client is installed.
        noticeClient?.let {
            webView?.setWebViewClient(it)
        }

        // New windows requested by the page are opened in an external browser
        webView?.setWebChromeClient(object : WebChromeClient() {
            override fun onCreateWindow(
                view: WebView,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message
            ): Boolean {
                // requestFocusNodeHref fills the message's data bundle with the focused link's
                // href under "url"; with none, currentUrl is used, so a window opened by script
                // alone reopens the current page externally.
                val newWebView = view.handler.obtainMessage()
                view.requestFocusNodeHref(newWebView)

                var url: String? = newWebView.data.getString("url")
                if (url == null) {
                    url = currentUrl
                }

                if (url != null) {
                    val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    i.addCategory(Intent.CATEGORY_BROWSABLE)
                    i.setComponent(null)
                    i.setSelector(null)

                    try {
                        view.getContext().startActivity(i)
                    } catch (e: ActivityNotFoundException) {
                    }
                }

                // WebChromeClient's default returns false, so no new in-app window is created.
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
            }
        })

        // Exposed to page scripts under the name "WebInterface".
        WebInterface(this, object : WebResultCallback {
            override fun onResult(webResult: WebResult) {
                VmdLogger.log {
                    "V3WebAvtivity, webInterface, onResultCallback, result: " + webResult.result + ", dueDate: " + webResult.dueDate
                }

                // 210 only sets RESULT_OK, -1 closes the activity, 10 stores a due date; any other
                // value is ignored.
                when (webResult.result) {
                    210 -> setResult(RESULT_OK)

                    -1 -> finish()

                    10 -> {
                        // A missing or empty dueDate returns here, leaving the preference,
                        // database and result unchanged.
                        if (webResult.dueDate.isNullOrEmpty()) {
                            return
                        }

                        // 유효기간 설정
                        PreferenceStore.putString(this@V3WebActivity, "v3365_expired", webResult.dueDate)

                        // Runs only after the due date is stored; RESULT_OK is set last.
                        val db = ReportDbHandler()
                        db.updateAdFreeStatus365()

                        setResult(RESULT_OK)
                    }
                }
            }
        }, null).also {
            if (receivedType != null) {
                it.type = receivedType
            }

            // Both bridges are added before the final loadUrl, so the first page can already call
            // them.
            webView?.addJavascriptInterface(it, "WebInterface")
            webView?.addJavascriptInterface(AnalyticsJsBridge(), "AnalyticsWebInterface")
        }

        webView?.let {
            // ALGORITHMIC_DARKENING is preferred and FORCE_DARK is the fallback; if neither is
            // supported, the settings stay untouched.
            if (ThemeHelper().isDarkMode(this)) {
                if (WebViewFeature.isFeatureSupported("ALGORITHMIC_DARKENING")) {
                    WebSettingsCompat.setAlgorithmicDarkeningAllowed(it.settings, true)
                } else if (WebViewFeature.isFeatureSupported("FORCE_DARK")) {
                    WebSettingsCompat.setForceDark(it.settings, WebSettings.FORCE_DARK_ON)
                }
            } else {
                if (WebViewFeature.isFeatureSupported("ALGORITHMIC_DARKENING")) {
                    WebSettingsCompat.setAlgorithmicDarkeningAllowed(it.settings, false)
                } else if (WebViewFeature.isFeatureSupported("FORCE_DARK")) {
                    WebSettingsCompat.setForceDark(it.settings, WebSettings.FORCE_DARK_OFF)
                }
            }
        }

        // The progress view, possibly null, is attached as the WebView's tag.
        val view: View? = findViewById(R.id.web_progress)
        webView?.setTag(view)
        // Loaded last, after the clients, bridges and dark settings are in place.
        webView?.loadUrl(MAIN_URL_WEBVIEW)
    }
}
