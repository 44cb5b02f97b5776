/*
 * Shows either the notice page or security-news pages in a web view, chosen by the notification
 * type extra on the launching intent. onCreate reads the intent's type and seq, then builds the
 * web view, the toolbar and the ad module in that order, because each later step reads notiType,
 * seq or webView. Page-load events come back through a listener that reaches the activity through
 * a weak reference. That listener toggles the loading header and shows the security challenge view
 * on news article pages. The first load, the retry click and each new intent build the page URL
 * from baseUrl and seq by the same rule. Back navigation walks web history for news before falling
 * back to up navigation.
 */
package com.telsarix.v3mobilesecurity.notice

import android.content.Intent
import android.os.Bundle
import android.view.ActionMode
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.NavUtils
import androidx.core.app.TaskStackBuilder
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ad.AdUtils
import com.telsarix.v3mobilesecurity.ad.SodaAdModuleImpl
import com.telsarix.v3mobilesecurity.ad.challenge.SecurityChallengeType
import com.telsarix.v3mobilesecurity.ahnlabshop.TelsarixShopEventMgr
import com.telsarix.v3mobilesecurity.ahnlabshop.TelsarixShopFloating
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsEvent
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLabels
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.google.messaging.InAppMessagingController
import com.telsarix.v3mobilesecurity.urlscan.UrlScanUtil
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import android.annotation.SuppressLint
import ui.theme.ThemeHelper
import java.lang.ref.WeakReference

@TrackedScreen(name = "29_00_00 NEWS")
class NoticeActivity : BaseActivity(), View.OnClickListener {
    /**
     * Set from the launching intent in handleIntent; until then it is 0, which matches neither
     * TYPE_NOTICE nor TYPE_NEWS.
     */
    private var notiType = 0

    private var webView: NoticeWebView? = null
    /**
     * Assigned in initWebView; the retry click and the page-finished callback both use it, so they
     * rely on initWebView having run in onCreate.
     */
    private lateinit var webViewClient: NoticeWebViewClient
    private var actionMode: ActionMode? = null
    private var retryButton: TextView? = null
    private var titleView: TextView? = null
    private var iconView: ImageView? = null
    private var adModule: SodaAdModuleImpl? = null
    /**
     * Set in initWebView; callbacks that find it unset or cleared return without touching the UI.
     */
    private var activityRef: WeakReference<NoticeActivity>? = null

    /**
     * Receives the web view client's page events. Each handler first resolves the activity through
     * activityRef and does nothing if that fails.
     */
    private val webViewClientListener: NoticeWebViewClient.PageLoadListener =
        object : NoticeWebViewClient.PageLoadListener {
            override fun onPageStarted(url: String?) {
                val activity = activityRef?.get() ?: return

                activity.updateLoadingUi(true)
                // The challenge view is cancelled at every page start, so it reappears only when a
                // qualifying page finishes.
                activity.adModule?.cancelChallengeView()
            }

            override fun onPageFinished(url: String?) {
                val activity = activityRef?.get() ?: return

                activity.updateLoadingUi(false)

                // For notices the new-notice flag is cleared only when the page loaded without
                // error, so a failed load keeps the flag until a successful retry.
                if (activity.notiType == TYPE_NOTICE) {
                    if (!activity.webViewClient.isErrorOccurred()) {
                        NoticeManager().clearNewNotice(activity)
                    }
                } else {
                    // Only article pages get the challenge view. The query URL used for a given
                    // seq starts with URL_NEWS_VIEW, so it qualifies, while the list URL does not.
                    // The value passed is content height minus view height, e.g. 3000 − 1200 =
                    // 1800; with no web view it is 0.
                    if (url?.startsWith(URL_NEWS_VIEW) == true) {
                        activity.adModule?.showSecurityChallengeView(
                            (activity.webView?.computeVerticalScrollRange ?: 0) -
                                    (activity.webView?.height ?: 0),
                        )
                    } else {
                        activity.adModule?.cancelChallengeView()
                    }
                }

                // Runs for both types: if the controller maps this URL to a trigger, the in-app
                // message is fired for it.
                messagingHelper?.getTriggerUrl(NoticeActivity::class.java, url)?.let { trigger ->
                    messagingHelper?.triggerInAppMessage(activity, trigger)
                }
            }
        }

    /**
     * Created in initWebView; until then the page-finished callback skips the messaging step.
     */
    private var messagingHelper: InAppMessagingController? = null

    /**
     * Built in initWebView and, for news, recomputed in onNewIntent; each load appends seq to it.
     */
    private var baseUrl: String = ""
    /**
     * Empty when the intent carries no SEQ extra.
     */
    private var seq: String = ""

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        // Notices use the server key plus a fixed path, and later get '/' and seq appended, so an
        // empty seq leaves a trailing slash. News uses the list URL when seq is empty. Otherwise
        // it uses the view URL whose query ends in view_seq=, so seq becomes that parameter's
        // value, e.g. seq 42 gives ...view_seq=42.
        baseUrl = if (notiType == TYPE_NOTICE) {
            UrlScanUtil().buildSafeMessageClient(this).getServerKey() + "/NOTICE/10001"
        } else if (seq.isEmpty()) {
            URL_NEWS_LIST
        } else {
            URL_NEWS_VIEW_QUERY
        }

        // Set before any load starts, so the listener can reach the activity once callbacks
        // arrive.
        activityRef = WeakReference(this)

        titleView = findViewById(R.id.titleView)
        iconView = findViewById(R.id.iconView)

        retryButton = findViewById<TextView?>(R.id.retryButton)?.apply {
            setOnClickListener(this@NoticeActivity)
        }

        messagingHelper = InAppMessagingController()
        // The client gets the same server key that the notice base URL is built from.
        webViewClient = NoticeWebViewClient(
            webViewClientListener,
            UrlScanUtil().buildSafeMessageClient(this).getServerKey(),
        )

        webView = findViewById<NoticeWebView>(R.id.webView).also {
            it.settings.javaScriptEnabled = true
            it.settings.domStorageEnabled = true
            it.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            it.webViewClient = webViewClient
        }

        val isDarkTheme: Boolean = ThemeHelper().isDarkMode(this)
        webView?.settings?.apply {
            // Algorithmic darkening is preferred and force-dark is the fallback; where neither
            // feature is supported, the page's colours are left unchanged.
            if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
                WebSettingsCompat.setAlgorithmicDarkeningAllowed(this, isDarkTheme)
            } else if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                WebSettingsCompat.setForceDark(
                    this,
                    if (isDarkTheme) {
                        WebSettingsCompat.FORCE_DARK_ON
                    } else {
                        WebSettingsCompat.FORCE_DARK_OFF
                    },
                )
            }
        }

        val loadingView = findViewById<View>(R.id.loadingView)
        // The web view starts invisible and carries the loading view in its tag.
        webView?.visibility = View.INVISIBLE
        webView?.tag = loadingView

        AnalyticsLabels().notice.main.notice.withValue("").send(this)

        // Same URL rule as in onClick and onNewIntent; all three must change together.
        if (notiType == TYPE_NOTICE) {
            webView?.loadUrl("$baseUrl/$seq")
        } else {
            if (seq.isEmpty()) {
                webView?.loadUrl(baseUrl)
            } else {
                webView?.loadUrl(baseUrl + seq)
            }
        }
    }

    private fun clearActionMode() {
        actionMode?.finish()
        actionMode = null
    }

    private fun handleIntent(intent: Intent?) {
        if (intent == null) {
            return
        }

        // A missing extra defaults to the notice type.
        notiType = intent.getIntExtra(EXTRA_NOTI_TYPE, TYPE_NOTICE)

        // Both notiType and seq are set here, before initWebView builds the URL from them.
        readSeq(intent)

        // Only when started with start_from 1001: shows the floating event over the root view and
        // logs the launch.
        if (intent.getIntExtra("start_from", -1) == 1001) {
            launch {
                TelsarixShopFloating().showFloatingEvent(
                    this@NoticeActivity,
                    this@NoticeActivity.window.decorView.rootView as ViewGroup,
                    TelsarixShopEventMgr.imageUrl,
                )
            }

            AnalyticsEvent()
                .telsarixShopCategory()
                .floatingAction()
                .launchingLabel()
                .label("notice")
                .send(this)
        }
    }

    /**
     * Shared by handleIntent and onNewIntent; a missing SEQ extra becomes the empty string.
     */
    private fun readSeq(intent: Intent?) {
        seq = intent?.getStringExtra("SEQ") ?: ""
    }

    /**
     * Posts the change to the main dispatcher and re-reads the weak reference inside the
     * coroutine, so an activity cleared by then is skipped. Loading hides the retry button and
     * icon and shows the loading title; finishing shows both again with the default title.
     */
    private fun updateLoadingUi(isLoading: Boolean) {
        CoroutineScope(Dispatchers.Main).launch {
            val activity = activityRef?.get() ?: return@launch

            if (isLoading) {
                activity.retryButton?.visibility = View.INVISIBLE
                activity.iconView?.visibility = View.INVISIBLE
                activity.titleView?.setText(R.string.loadingTitle)
            } else {
                activity.retryButton?.visibility = View.VISIBLE
                activity.iconView?.visibility = View.VISIBLE
                activity.titleView?.setText(R.string.defaultTitle)
            }
        }
    }

    /**
     * Any type other than TYPE_NOTICE, including the unset 0, gets the news title.
     */
    private fun updateTitle() {
        supportActionBar?.title = getString(
            when (notiType) {
                TYPE_NOTICE -> {
                    R.string.noticeTitle
                }

                else -> {
                    R.string.newsTitle
                }
            },
        )
    }

    /**
     * Runs after handleIntent, since updateTitle reads notiType.
     */
    private fun initToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        updateTitle()
    }

    override fun finish() {
        super.finish()

        overrideEnterTransition(
            R.anim.finishAnimIn,
            R.anim.finishAnimOut,
        )
    }

    /**
     * Kept so that onPause can close an action mode that is still open.
     */
    override fun onActionModeStarted(mode: ActionMode?) {
        super.onActionModeStarted(mode)

        actionMode = mode
    }

    /**
     * News pages with web history go back inside the web view; every other case falls through to
     * up navigation.
     */
    override fun onBackPressedCallback() {
        val parent = webView
        val currentURL = parent?.url

        if (parent == null || currentURL == null) {
            super.onBackPressedCallback()
            return
        }

        if (notiType == TYPE_NEWS) {
            // A URL ending in '#' gets one extra goBack before the canGoBack check, so one press
            // on such a page can step back two history entries.
            if (currentURL.endsWith("#")) {
                webView?.goBack()
            }

            if (webView?.canGoBack() == true) {
                webView?.goBack()
                return
            }
        }

        // With no parent activity declared, the default back handling runs.
        val upIntent = NavUtils.getParentActivityIntent(this)

        if (upIntent == null) {
            super.onBackPressedCallback()
            return
        }

        if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
            // This activity is NOT part of this app's task, so create a new task
            // when navigating up, with a synthesized back stack.
            TaskStackBuilder.create(this)
                // Add all of this activity's parents to the back stack
                .addNextIntentWithParentStack(upIntent)
                // Navigate up to the closest parent
                .startActivities()
        } else {
            super.onBackPressedCallback()
        }
    }

    /**
     * Retry first clears the client's error flag, so that a successful reload can clear the
     * new-notice flag in onPageFinished. It then reloads the URL built from baseUrl and seq.
     */
    override fun onClick(view: View?) {
        if (view?.id == R.id.retryButton) {
            webViewClient.resetErrorOccurred()

            if (notiType == TYPE_NOTICE) {
                webView?.loadUrl("$baseUrl/$seq")
            } else {
                if (seq.isEmpty()) {
                    webView?.loadUrl(baseUrl)
                } else {
                    webView?.loadUrl(baseUrl + seq)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overrideExitTransition(
            R.anim.createAnimIn,
            R.anim.createAnimOut,
        )

        setContentView(R.layout.notice)

        // Order matters: handleIntent sets notiType and seq, initWebView builds the URL from them,
        // and initToolbar picks the title from notiType.
        handleIntent(intent)
        initWebView()
        initToolbar()

        // Created after initWebView so that the challenge view can attach to the web view. Page
        // callbacks that arrive before this assignment see a null adModule and skip the ad calls.
        // Notices get no challenge type.
        adModule = SodaAdModuleImpl(
            if (notiType == TYPE_NOTICE) {
                AdUtils.SodaAdSpotType.NOTICE
            } else {
                AdUtils.SodaAdSpotType.NEWS
            },
            if (notiType == TYPE_NOTICE) {
                null
            } else {
                SecurityChallengeType.NEWS
            },
        )
        .also {
            it.initAdView(
                this,
                findViewById<FrameLayout>(R.id.adContainer),
                true,
            )
            it.initSecurityChallengeView(
                this,
                findViewById<FrameLayout>(R.id.challengeContainer),
                webView,
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Releases the web view once the activity is destroyed.
        webView?.destroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Only seq is re-read. notiType keeps the value chosen in onCreate; the news baseUrl follows
        // the new seq.
        readSeq(intent)

        // Notices keep their baseUrl; for news it switches between the list URL and the view URL.
        if (notiType != TYPE_NOTICE) {
            baseUrl = if (seq.isEmpty()) URL_NEWS_LIST else URL_NEWS_VIEW_QUERY
        }

        if (notiType == TYPE_NOTICE) {
            webView?.loadUrl("$baseUrl/$seq")
        } else {
            if (seq.isEmpty()) {
                webView?.loadUrl(baseUrl)
            } else {
                webView?.loadUrl(baseUrl + seq)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)

        // On news, home closes the activity directly without walking web history; notices go
        // through the back handler.
        if (item.itemId == android.R.id.home) {
            when (notiType) {
                TYPE_NEWS -> {
                    finish()
                }

                else -> {
                    onBackPressedCallback()
                }
            }
        }

        // Returns true for every item, whether or not it was handled here.
        return true
    }

    override fun onPause() {
        super.onPause()

        // Any open action mode is closed when the activity pauses.
        clearActionMode()
    }

    companion object {
        /**
         * List page, loaded when no seq is given.
         */
        private const val URL_NEWS_LIST =
            "https://portal.example/portal/m/service/secuNewsListVm.do?menu_dist=2&flag=true"
        /**
         * Prefix that marks article pages in onPageFinished.
         */
        private const val URL_NEWS_VIEW =
            "https://portal.example/portal/m/service/secuNewsViewVm.do"
        /**
         * Article URL; seq is appended as the value of its last query parameter.
         */
        private const val URL_NEWS_VIEW_QUERY =
            "https://portal.example/portal/m/service/secuNewsViewVm.do?view_menu_dist=2&flag=true&view_seq="

        /**
         * The values read from EXTRA_NOTI_TYPE.
         */
        const val TYPE_NOTICE = 100
        const val TYPE_NEWS = 101

        const val EXTRA_NOTI_TYPE = "noti_type"
    }
}
