/*
 * Builds the home screen: it inflates one scrolling layout, fills its cards with stored
 * preferences and device state, and forwards each tap as a MainMenuItem through menuHandler or to
 * one of the other lambda properties the host assigns. Start and update times arrive through
 * newInstance arguments, are read in onCreate, and can be replaced later with setTimes.
 * onCreateView creates job and binds every view field, and the fragment uses job as its coroutine
 * scope, so refreshAdView, startInitialBinding and the animation callbacks work only after
 * onCreateView. onActivityCreated waits for the first layout pass and then runs the staggered
 * entry animation. Ad state flows in from the ad module through onSodaAdCallback and from AdUtils
 * in updateBannerAd, and firstRun decides which of the two scan blocks is shown and kept up to
 * date.
 */
package com.telsarix.v3mobilesecurity.main.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.util.Property
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ad.AdUtils
import com.telsarix.v3mobilesecurity.ad.SodaAdListener
import com.telsarix.v3mobilesecurity.ad.SodaAdModuleImpl
import com.telsarix.v3mobilesecurity.applock.service.LockedAppStore
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.AppHelper
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.telsarix.v3mobilesecurity.main.MainMenuItem
import com.telsarix.v3mobilesecurity.main.MainValue
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.main.behavior.HeightAlphaBehavior
import com.telsarix.v3mobilesecurity.report.ReportUtils
import com.telsarix.v3mobilesecurity.view.dpToPx
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import applock.PowerDownPrefs
import ui.theme.ThemeHelper

/**
 * Acts as its own CoroutineScope, so every launch below runs on job plus the main dispatcher. It
 * also receives load results from the ad module built in onCreateView, through onSodaAdCallback.
 */
@TrackedScreen(name = "01_03_04 HOME_SAVE_RENW")
class MainSafeFragment : Fragment(), CoroutineScope, SodaAdListener {

    /**
     * Created in onCreateView and cancelled in onDestroy. Because it is lateinit, any launch
     * before onCreateView throws UninitializedPropertyAccessException.
     */
    private lateinit var job: Job
    private var rootView: View? = null
    private var protectionText: TextView? = null
    private var primaryGroup: ViewGroup? = null
    private var secondaryGroup: ViewGroup? = null
    private var webGroup: ViewGroup? = null
    private var adContainer: View? = null
    private var adFrame: FrameLayout? = null
    private var adModule: SodaAdModuleImpl? = null
    /**
     * Passed to formatRelativeTime. It is 0 until set from the arguments in onCreate or by
     * setTimes.
     */
    private var scanTime = 0L
    private var updateTime = 0L
    /**
     * Becomes true on the first LOAD_SUCCESS, so the one-shot layout listener in onSodaAdCallback
     * is added only once.
     */
    private var adLoaded = false
    /**
     * Set in onActivityCreated before the entry animation reads it. When it is false, tv_soda_list
     * is left out of the staggered animation.
     */
    private var isAdFree = false
    private var adEnabled = false
    /**
     * Holds the height of scan_expand_view from before runScanTransition stretches it, so the
     * height can be restored when the animation ends.
     */
    internal var targetHeight = 0
    /**
     * Screen height in pixels, read on the first runScanTransition and reused after that, because
     * it is fetched only while it is still 0 or less.
     */
    private var screenHeight = 0
    /**
     * Created lazily by updateBannerAd for status 0 on API N and above, then reused. onStop stops
     * it, and onDestroy removes its callback.
     */
    private var loadingDrawable: AnimatedVectorDrawableCompat? = null
    /**
     * Starts true, and checkFirstRun can only move it from true to false. While it is true,
     * primaryGroup is shown and updateBannerAd leaves secondaryGroup alone.
     */
    private var firstRun = true
    /**
     * Default is a no-op, so taps do nothing until the host assigns a handler.
     */
    var menuHandler: (MainMenuItem) -> Unit = { }
    /**
     * Fired by the menu_privacy_cleaner menu entry in bindMenuButtons.
     */
    var onSpecialClick: () -> Unit = { }
    /**
     * Fired by a tap on primaryGroup (block_scan_is_first).
     */
    var onBannerClick: () -> Unit = { }
    /**
     * Fired by btn_update in bindLockButtons.
     */
    var onNoticeClick: () -> Unit = { }
    /**
     * Fired by btn_scan in bindLockButtons.
     */
    var onUpdateClick: () -> Unit = { }
    /**
     * Fired by btn_s_gift in bindLockButtons.
     */
    var onScanClick: () -> Unit = { }
    /**
     * Fired by a tap on protectionText (tv_soda_list).
     */
    var onRewardClick: () -> Unit = { }

    /**
     * Lets ObjectAnimator.ofInt animate a view's layout height. A null view reads as height 0.
     */
    private inner class HeightProperty : Property<View, Int>(Int::class.java, "height") {
        override fun get(view: View?): Int = view?.height ?: 0

        override fun set(view: View?, height: Int) {
            val params = view?.layoutParams
            if (params != null) {
                params.height = height
            }
            // Assigning the params back makes the view request a new layout. Changing the height
            // field alone would not resize anything on screen.
            view?.layoutParams = params
        }
    }

    /**
     * Stores both times in the arguments Bundle under the keys that onCreate reads back, so they
     * survive when the fragment is recreated.
     */
    companion object {
        @JvmStatic
        fun newInstance(scanTime: Long, updateTime: Long): MainSafeFragment {
            val fragment = MainSafeFragment()
            val bundle = Bundle()
            bundle.putLong("scan_time", scanTime)
            bundle.putLong("update_time", updateTime)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Returns early on a null container. The reward group and its button are shown and wired only
     * while the cash reward service is enabled. When hidden, the button's listener is cleared so a
     * stale handler cannot fire.
     */
    private fun bindCashRewardCard(container: ViewGroup?) {
        container ?: return

        if (AdUtils().isCashRewardServiceEnabled(context)) {
            container.findViewById<Group>(R.id.group_cash_reward)?.visibility = View.VISIBLE
            container.findViewById<AppCompatButton>(R.id.btn_cash_reward)
                ?.setOnClickListener { menuHandler(MainMenuItem.MENU_CASH_REWARD) }
        } else {
            container.findViewById<Group>(R.id.group_cash_reward)?.visibility = View.GONE
            container.findViewById<AppCompatButton>(R.id.btn_cash_reward)
                ?.setOnClickListener(null)
        }
        // Clips child drawing to the container's outline.
        container.clipToOutline = true
        // These three buttons are looked up without a null check, so they must exist in the
        // container or setOnClickListener throws.
        container.findViewById<AppCompatButton>(R.id.btn_cash_update)
            .setOnClickListener { menuHandler(MainMenuItem.MENU_UPDATE) }
        container.findViewById<AppCompatButton>(R.id.btn_cash_scan)
            .setOnClickListener { menuHandler(MainMenuItem.MENU_SCAN) }
        container.findViewById<AppCompatButton>(R.id.btn_cash_qrcode)
            .setOnClickListener { menuHandler(MainMenuItem.MENU_QRCODE) }
    }

    /**
     * The restart goes through this fragment's scope, so it stops once job is cancelled in
     * onDestroy. The callback belongs to the single drawable created in updateBannerAd.
     */
    private val animationCallback = object : Animatable2Compat.AnimationCallback() {
        override fun onAnimationEnd(drawable: Drawable?) {
            super.onAnimationEnd(drawable)
            launch(Dispatchers.Main) {
                // Replays the loading animation once it has finished
                (drawable as? Animatable)?.start()
            }
        }
    }

    /**
     * Joins the stored start and expiry times, each formatted as a medium date, around " ~ ". A
     * missing key leaves that side empty, giving for example "<start date> ~ ". A stored value
     * that is not a number makes toLong throw.
     */
    private fun getPeriodText(): String = buildString {
        PreferenceStore.getString(requireContext(), "prefer_adfree_starttime", null)?.let {
            append(AppHelper().formatMediumDate(context, it.toLong()))
        }
        append(" ~ ")
        PreferenceStore.getString(requireContext(), "prefer_adfree_expiredtime", null)?.let {
            append(AppHelper().formatMediumDate(context, it.toLong()))
        }
    }

    /**
     * Reruns the banner state and asks the ad module to show its view, on the main thread. It
     * needs job, so it must be called after onCreateView.
     */
    fun refreshAdView() {
        launch(Dispatchers.Main) {
            updateBannerAd()
            showAdView(context)
        }
    }

    private fun showAdView(context: Context?) {
        adModule?.showAdView(context)
    }

    /**
     * Has two parts. The status card in secondaryGroup is refreshed only after the first run, from
     * getAdFreeStatus codes 0 to 4 (any other code falls to else). The ad container, the web
     * banner visibility and the HeightAlphaBehavior alpha are then set on every call from the
     * MAIN_BOTTOM ad status.
     */
    private fun updateBannerAd() {
        adEnabled = AdUtils().getAdStatus(requireContext(), AdUtils.SodaAdSpotType.MAIN_BOTTOM)

        // While firstRun is true, onCreateView hides secondaryGroup, so its content is not
        // touched.
        if (!firstRun) {
            when (DeviceInfo().getAdFreeStatus(requireContext())) {
                0 -> {
                    secondaryGroup?.findViewById<AppCompatImageView>(R.id.icon)
                        ?.let {
                            // On API N and above, code 0 shows the looping animated drawable,
                            // which is created once and shared across calls. Older versions get
                            // the static image.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                if (loadingDrawable == null) {
                                    loadingDrawable = AnimatedVectorDrawableCompat
                                        .create(requireContext(), R.drawable.square_inside)
                                    loadingDrawable
                                        ?.registerAnimationCallback(animationCallback)
                                }
                                it.setImageDrawable(loadingDrawable)
                                // Starts the drawable only if it is idle, so repeated refreshes do
                                // not restart a running loop.
                                if (loadingDrawable?.isRunning == false)
                                    loadingDrawable?.start()
                            } else {
                                it.setImageResource(R.drawable.round_square_inside)
                            }
                        }
                    secondaryGroup?.findViewById<TextView>(R.id.main_title)
                        ?.text = getString(R.string.main_ad_not_loaded)
                    secondaryGroup?.findViewById<TextView>(R.id.main_desc)
                        ?.visibility = View.GONE
                }
                // Codes 1 and 2 differ only in the title string. Both show the date range from
                // getPeriodText under the title.
                1 -> {
                    secondaryGroup?.findViewById<AppCompatImageView>(R.id.icon)
                        ?.setImageResource(R.drawable.circle_inside)
                    secondaryGroup?.findViewById<TextView>(R.id.main_title)
                        ?.text = String.format(Locale.getDefault(), "%s %s",
                        getString(R.string.main_ad_point),
                        getString(R.string.noun_using))
                    secondaryGroup?.findViewById<TextView>(R.id.main_desc)?.let {
                        it.text = getPeriodText()
                        it.visibility = View.VISIBLE
                    }
                }
                2 -> {
                    secondaryGroup?.findViewById<AppCompatImageView>(R.id.icon)
                        ?.setImageResource(R.drawable.circle_inside)
                    secondaryGroup?.findViewById<TextView>(R.id.main_title)
                        ?.text = String.format(Locale.getDefault(), "%s %s",
                        getString(R.string.main_ad_expired),
                        getString(R.string.noun_using))
                    secondaryGroup?.findViewById<TextView>(R.id.main_desc)?.let {
                        it.text = getPeriodText()
                        it.visibility = View.VISIBLE
                    }
                }
                3 -> {
                    secondaryGroup?.findViewById<AppCompatImageView>(R.id.icon)
                        ?.setImageResource(R.drawable.rectangle_inside)
                    secondaryGroup?.findViewById<TextView>(R.id.main_title)
                        ?.setText(R.string.main_ad_deprecated)
                    secondaryGroup?.findViewById<TextView>(R.id.main_desc)
                        ?.visibility = View.GONE
                }
                4 -> {
                    secondaryGroup?.findViewById<AppCompatImageView>(R.id.icon)
                        ?.setImageResource(R.drawable.circle_inside)
                    secondaryGroup?.findViewById<TextView>(R.id.main_title)
                        ?.text = String.format(Locale.getDefault(), "%s %s",
                        getString(R.string.main_ad_max_limit),
                        getString(R.string.noun_using))
                    secondaryGroup?.findViewById<TextView>(R.id.main_desc)
                        ?.visibility = View.GONE
                }
                else -> {
                    secondaryGroup?.findViewById<AppCompatImageView>(R.id.icon)
                        ?.setImageResource(R.drawable.rectangle_inside)
                    secondaryGroup?.findViewById<TextView>(R.id.main_title)
                        ?.text = getString(R.string.main_ad_not_loaded)
                    secondaryGroup?.findViewById<TextView>(R.id.main_desc)
                        ?.visibility = View.GONE
                }
            }
        }

        // The cast requires af_ad to sit in a CoordinatorLayout. Its behavior must be a
        // HeightAlphaBehavior or null, or a ClassCastException is thrown.
        val behavior = (adFrame?.layoutParams as CoordinatorLayout.LayoutParams?)
            ?.behavior as HeightAlphaBehavior?

        if (!AdUtils().getAdStatus(requireContext(), AdUtils.SodaAdSpotType.MAIN_BOTTOM)) {
            // With the ad spot off, the status block is hidden too, except on the first run, when
            // onCreateView already hid it.
            if (!firstRun) {
                secondaryGroup?.visibility = View.GONE
            }
            // The web banner follows the ad status only when the flag is on. When the flag is off,
            // loadWebBanner has already hidden the WebView.
            if (AppHelper().isFlagEnabled(requireContext())) {
                webGroup?.findViewById<WebView>(R.id.webView)
                    ?.visibility = View.GONE
                webGroup?.findViewById<View>(R.id.tvNoAD)
                    ?.visibility = View.VISIBLE
            }
            adContainer?.visibility = View.GONE
            behavior?.setAlphaEnabled(false)
        } else {
            if (!firstRun) {
                secondaryGroup?.visibility = View.VISIBLE
            }
            if (AppHelper().isFlagEnabled(requireContext())) {
                webGroup?.findViewById<WebView>(R.id.webView)
                    ?.visibility = View.VISIBLE
                webGroup?.findViewById<View>(R.id.tvNoAD)
                    ?.visibility = View.GONE
            }
            adContainer?.visibility = View.VISIBLE
            behavior?.setAlphaEnabled(true)
        }

        (adFrame?.layoutParams as CoordinatorLayout.LayoutParams?)?.behavior = behavior
    }

    /**
     * Configures the banner WebView and loads the page only when the flag is on and a network is
     * reported. Otherwise tvNoAD stands in for it. The WebView is looked up without a null check,
     * so block_web_banner must contain it.
     */
    private fun loadWebBanner() {
        webGroup?.let { group ->
            val webView = group.findViewById<WebView>(R.id.webView)
            val tvNoAD = group.findViewById<View>(R.id.tvNoAD)

            webView.settings.javaScriptEnabled = true
            webView.settings.domStorageEnabled = true
            webView.settings.setSupportMultipleWindows(true)
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

            if (AppHelper().isFlagEnabled(requireContext())) {
                webView.visibility = View.VISIBLE
                tvNoAD?.visibility = View.GONE
                // Connectivity is checked once, at load time. A connection lost later is handled
                // only through onReceivedError.
                if (!DeviceInfo().isNetworkConnected(requireContext())) {
                    webView.visibility = View.GONE
                    tvNoAD?.visibility = View.VISIBLE
                } else {
                    // The query carries the current dark mode state from isDarkModeEnabled.
                    webView.loadUrl("https://banner.example/banner/main.do" +
                            "?appversion=4246" +
                            "&darkmode=${isDarkModeEnabled()}")
                    tvNoAD?.visibility = View.GONE
                }
                webView.webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(view: WebView?,
                                                          request: WebResourceRequest?): Boolean {
                        // A null request or URL returns false, so the WebView handles that
                        // navigation itself. Every other link goes to openIntentUri and returns
                        // true, so the page never navigates inside the banner.
                        val url = request?.url?.toString() ?: return false
                        openIntentUri(view?.context, url)
                        return true
                    }

                    override fun onReceivedError(view: WebView?, request: WebResourceRequest?,
                                                 error: WebResourceError?) {
                        super.onReceivedError(view, request, error)
                        // Only a failure of the main page swaps in tvNoAD. Failed sub-resources
                        // leave the banner visible.
                        if (request?.isForMainFrame == true) {
                            webView.visibility = View.GONE
                            tvNoAD?.visibility = View.VISIBLE
                        }
                    }
                }
                webView.webChromeClient = object : WebChromeClient() {}
            } else {
                webView.visibility = View.GONE
                tvNoAD?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * URI_INTENT_SCHEME parsing accepts both intent: URIs and plain URLs. Any exception, from
     * parsing or from starting the activity, is swallowed, so a bad link does nothing.
     */
    internal fun openIntentUri(context: Context?, uri: String) {
        try {
            // Opens the link only as a browsable intent without an explicit target
            val intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.flags = 0x10000400
            intent.component = null
            intent.selector = null
            // A null context means nothing is started.
            context?.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    private fun isDarkModeEnabled() = ThemeHelper().isDarkMode(requireContext())

    /**
     * Queries isNewFuncBanner only while firstRun is still true. For example, true followed by a
     * false result gives false, and every later call returns false without a query.
     */
    private fun checkFirstRun(): Boolean {
        if (firstRun) firstRun = MainValue.isNewFuncBanner(requireContext())
        return firstRun
    }

    /**
     * A negative argument keeps the previous value. For example, setTimes(-1, t) changes only
     * updateTime. Before the view exists, updateScanUpdateTexts does nothing because rootView is
     * null.
     */
    fun setTimes(scanTime: Long, updateTime: Long) {
        if (scanTime >= 0) this.scanTime = scanTime
        if (updateTime >= 0) this.updateTime = updateTime
        updateScanUpdateTexts()
    }

    /**
     * Each text is a label, a space and a relative time. Both views are cast without a null check,
     * so they must exist and be TextViews.
     */
    private fun updateScanUpdateTexts() {
        rootView?.let { view ->
            val scanText = resources.getString(R.string.main_days_scan) + " " +
                    AppHelper().formatRelativeTime(context, scanTime)
            val updateText = resources.getString(R.string.main_days_update) + " " +
                    AppHelper().formatRelativeTime(context, updateTime)
            view.findViewById<View>(R.id.tv_scan_time)
                .let { (it as TextView).text = scanText }
            view.findViewById<View>(R.id.tv_update_time)
                .let { (it as TextView).text = updateText }
        }
    }

    /**
     * Rebinds the banner state, time texts and cards on the main thread. rootView is passed
     * through as nullable, so if there is no view each bind gets null and returns early. It needs
     * job, so it must be called after onCreateView.
     */
    fun startInitialBinding() {
        launch(Dispatchers.Main) {
            updateBannerAd()
            updateScanUpdateTexts()
            rootView.let { view ->
                bindCashRewardCard(view?.findViewById(R.id.cl_main_cash))
                bindLockCards(view?.findViewById(R.id.block_app_lock))
                bindCleanerCard(view?.findViewById(R.id.main_privacy_cleaner))
                bindWeakScan(view?.findViewById(R.id.main_lock_vulnerability_card))
            }
        }
    }

    /**
     * The app lock badge shows the locked app count while PowerDown is enabled, for example "999"
     * for 999 apps, and the capped string for 1000. The gallery lock badge shows only on or off,
     * from the "pg_set_start" preference.
     */
    private fun bindLockCards(container: ViewGroup?) {
        container ?: return

        container.findViewById<Button>(R.id.btn_app_lock)
            .setOnClickListener { menuHandler(MainMenuItem.MENU_APP_LOCK) }
        val appLockEnabled = PowerDownPrefs.isPowerDownEnabled(requireContext())
        val lockedCount = LockedAppStore.getPreferLockedCount(requireContext())
        val appLockStatus = container.findViewById<TextView>(R.id.tv_app_lock_status)
        if (appLockEnabled) {
            // Counts above 999 are shown with a capped label
            appLockStatus.text = if (lockedCount <= 999) lockedCount.toString()
            else getString(R.string.app_lock_count_over)
            appLockStatus.setBackgroundResource(R.drawable.bg_lock_status_on)
        } else {
            appLockStatus.text = getString(R.string.lock_status_off)
            appLockStatus.setBackgroundResource(R.drawable.bg_lock_status_off)
        }

        container.findViewById<Button>(R.id.btn_gallery_lock)
            .setOnClickListener { menuHandler(MainMenuItem.MENU_GALLERY_LOCK) }
        val galleryLockStarted = PreferenceStore.getBoolean(context, "pg_set_start", false)
        val galleryLockStatus = container.findViewById<TextView>(R.id.tv_gallery_lock_status)
        if (galleryLockStarted) {
            galleryLockStatus.text = getString(R.string.lock_status_on)
            galleryLockStatus.setBackgroundResource(R.drawable.bg_lock_status_on)
        } else {
            galleryLockStatus.text = getString(R.string.lock_status_off)
            galleryLockStatus.setBackgroundResource(R.drawable.bg_lock_status_off)
        }
    }

    /**
     * The storage percent drives both the text and the chart. When "cleaner_inform" is set, the
     * percent inside the description is colored and drawn as secondaryProgress. Otherwise it is
     * plain text drawn as progress.
     */
    private fun bindCleanerCard(container: ViewGroup?) {
        container ?: return

        container.setOnClickListener { menuHandler(MainMenuItem.MENU_PRIVACY_CLEANER) }
        container.findViewById<ImageView>(R.id.icon)
            .setImageResource(R.drawable.main_cleaner_icon)
        container.findViewById<TextView>(R.id.main_title).text =
            getString(R.string.main_cleaner_title)

        val percent = DeviceInfo().getStorageUsedPercent()
        val descView = container.findViewById<TextView>(R.id.tv_menu_greencard)
        val percentText = getString(R.string.main_cleaner_percent, percent)
        val cleanerInform = PreferenceStore.getBoolean(requireContext(), "cleaner_inform", false)
        val desc: CharSequence = if (cleanerInform) {
            val fullText = getString(R.string.main_cleaner_desc, percentText)
            SpannableString(fullText).apply {
                // This relies on the formatted description containing percentText word for word.
                // If indexOf returns -1, setSpan throws on the negative start.
                val startIdx = fullText.indexOf(percentText)
                setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(),
                    R.color.main_highlight)),
                    startIdx, percentText.length + startIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else {
            getString(R.string.main_cleaner_desc, percentText)
        }
        descView.text = desc

        container.findViewById<ProgressBar>(R.id.clean_chart).let {
            // On a scale of 1000 the percent is multiplied by 10, so 42% becomes 420.
            // startEntryAnimation later reads this value as its animation end point, so it must be
            // set before that runs.
            it.max = 1000
            if (PreferenceStore.getBoolean(requireContext(), "cleaner_inform", false)) {
                it.progress = 0
                it.secondaryProgress = percent * 10
            } else {
                it.progress = percent * 10
                it.secondaryProgress = 0
            }
        }
    }

    /**
     * Only wires the tap. The card's content comes from the layout.
     */
    private fun bindWeakScan(container: ViewGroup?) {
        container ?: return

        container.setOnClickListener { menuHandler(MainMenuItem.MENU_WEAK_SCAN) }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isAdFree = DeviceInfo().isProtectionEnabled(requireContext())
        observeFirstLayout()
    }

    /**
     * Order matters. job is created first so launches work, firstRun is settled before the scan
     * blocks are chosen, and secondaryGroup, webGroup, adContainer and adFrame are assigned before
     * updateBannerAd and loadWebBanner read them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        job = Job()
        rootView =
            inflater.inflate(R.layout.fragment_main_scroll_safe, container, false)
        rootView?.findViewById<TextView>(R.id.tv_menu)?.setOnClickListener { runScanTransition() }
        rootView?.findViewById<ImageView>(R.id.scan_anim)?.setOnClickListener { runScanTransition() }
        updateScanUpdateTexts()
        bindCashRewardCard(rootView?.findViewById(R.id.cl_main_cash))

        protectionText = rootView?.findViewById(R.id.tv_soda_list)
        protectionText?.setOnClickListener { onRewardClick() }
        // Formats the message with the cancel phrase and colors that phrase. For example, "Tap %s
        // to stop" with "cancel" puts the span at 4 to 10. If the message has no slot for the
        // phrase, indexOf returns -1 and setSpan throws.
        val adCancel = getString(R.string.main_ad_cancel)
        val adMessage = getString(R.string.main_ad_message)
        val adTxt = String.format(adMessage, adCancel)
        val startIdx = adTxt.indexOf(adCancel)
        val adCancelLen = adCancel.length
        val ssb = SpannableStringBuilder(adTxt)
        ssb.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.main_blue)),
            startIdx, startIdx + adCancelLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        protectionText?.text = ssb

        bindCleanerCard(rootView?.findViewById(R.id.main_privacy_cleaner))
        bindWeakScan(rootView?.findViewById(R.id.main_lock_vulnerability_card))

        // Decides whether the first-run block (primaryGroup) or the status block (secondaryGroup)
        // is visible.
        firstRun = checkFirstRun()
        primaryGroup = rootView?.findViewById(R.id.block_scan_is_first)
        primaryGroup?.setOnClickListener { onBannerClick() }
        secondaryGroup = rootView?.findViewById(R.id.block_scan)
        secondaryGroup?.setOnClickListener { menuHandler(MainMenuItem.MENU_ADFREE) }
        if (firstRun) {
            primaryGroup?.visibility = View.VISIBLE
            secondaryGroup?.visibility = View.GONE
        } else {
            primaryGroup?.visibility = View.GONE
            secondaryGroup?.visibility = View.VISIBLE
        }

        bindLockCards(rootView?.findViewById(R.id.block_app_lock))
        webGroup = rootView?.findViewById(R.id.block_web_banner)

        bindMenuButtons()
        bindLockButtons(rootView?.findViewById(R.id.block_a_menu))
        AdUtils().setBannerSizeFromFB()
        adContainer = rootView?.findViewById(R.id.cl_container)
        // The module is given this fragment as its listener, so its results arrive in
        // onSodaAdCallback. It is kept in adModule for later showAdView calls.
        adFrame = rootView?.findViewById<FrameLayout>(R.id.af_ad)
            ?.also { frame ->
                SodaAdModuleImpl(AdUtils.SodaAdSpotType.MAIN_BOTTOM, null, this).apply {
                    initAdView(this@MainSafeFragment.context, frame, true)
                    adModule = this
                }
            }
        updateBannerAd()
        loadWebBanner()
        return rootView
    }

    /**
     * Fills three menu entries. The report entry shows its next due month and week only after
     * "initscancompleted" is set and getNextDueTime returns 0 or more. Otherwise, including a
     * negative result, it shows the ready text.
     */
    private fun bindMenuButtons() {
        rootView?.findViewById<ViewGroup>(R.id.menu_app_report)?.let {
            it.setOnClickListener { menuHandler(MainMenuItem.MENU_REPORT) }

            it.findViewById<ImageView>(R.id.icon)
                ?.setImageResource(R.drawable.main_menu_app_report)

            it.findViewById<TextView>(R.id.main_title)?.let { tv ->
                val nextDue = if (PreferenceStore.getBoolean(requireContext(),
                        "initscancompleted", false))
                    ReportDbHandler().getNextDueTime()
                else -1L
                tv.text = if (nextDue >= 0) getString(R.string.menu_item_next_due,
                    ReportUtils.getMonth(nextDue),
                    ReportUtils.getWeekOfMonth(nextDue)) else getString(R.string.menu_item_ready)
            }

            it.findViewById<TextView>(R.id.tv_menu_greencard)?.text =
                    getString(R.string.applock_title)
        }

        rootView?.findViewById<ViewGroup>(R.id.menu_privacy_advisor)?.let {
            it.setOnClickListener { menuHandler(MainMenuItem.MENU_PRIVACY_ADVISOR) }

            it.findViewById<ImageView>(R.id.icon)
                ?.setImageResource(R.drawable.main_menu_privacy)

            it.findViewById<TextView>(R.id.main_title)?.text =
                    getString(R.string.advisor_menu_title)

            it.findViewById<TextView>(R.id.tv_menu_greencard)?.text =
                    getString(R.string.advisor_menu_greencard)

            // The advisor badge simply follows the flag.
            if (!AppHelper().isFlagEnabled(requireContext())) {
                it.findViewById<View>(R.id.v_badge)?.visibility = View.GONE
            } else {
                it.findViewById<View>(R.id.v_badge)?.visibility = View.VISIBLE
            }
        }

        rootView?.findViewById<ViewGroup>(R.id.menu_privacy_cleaner)?.let {
            // With the flag off, the entry is hidden and return@let skips all of its binding, so
            // onSpecialClick cannot fire.
            if (!AppHelper().isFlagEnabled(requireContext())) {
                it.visibility = View.GONE
                return@let
            }

            it.visibility = View.VISIBLE
            it.setOnClickListener { onSpecialClick() }

            it.findViewById<ImageView>(R.id.icon)
                ?.setImageResource(R.drawable.main_menu_privacy_hr)

            it.findViewById<TextView>(R.id.main_title)
                ?.text = getString(R.string.main_menu_title_cleaner)

            it.findViewById<TextView>(R.id.tv_menu_greencard)
                ?.text = getString(R.string.main_menu_greencard_cleaner)
        }
    }

    /**
     * Slides the coordinator container down from -230dp, then reveals each listed view in turn.
     * Each view starts 40dp lower and fully transparent. Each one is 50ms later and 10ms shorter
     * than the one before: 350/350, then 400/340, and so on. With all 11 animated entries present,
     * the last one starts at 850ms and runs 250ms.
     */
    fun startEntryAnimation() {

        rootView?.let { rootView ->
            val safeView = if (firstRun) R.id.block_scan_is_first else R.id.block_scan
            val slidePx = dpToPx(context, 40.0f)
            val viewArray = arrayListOf(
                R.id.scan_anim,
                R.id.cl_main_cash,
                R.id.tv_soda_list,
                R.id.main_privacy_cleaner,
                R.id.main_lock_vulnerability_card,
                safeView,
                R.id.block_app_lock,
                R.id.block_web_banner,
                R.id.menu_app_report,
                R.id.menu_privacy_advisor
            )
            // These two entries are animated only when the flag is on, because bindMenuButtons and
            // bindLockButtons hide them otherwise.
            if (AppHelper().isFlagEnabled(requireContext())) {
                viewArray.add(R.id.menu_privacy_cleaner)
                viewArray.add(R.id.block_a_menu)
            }

            rootView.findViewById<View>(R.id.coordinator_container).apply {
                translationY = dpToPx(context, -230f)
                animate()
                    .translationY(0f)
                    .setDuration(350L)
                    .setStartDelay(100)
                    .start()
            }

            var nextDelay = 350L
            var nextDuration = 350L
            for (it in viewArray) {
                // Skipped entries use `continue` before the delay is increased, so they take no
                // slot in the stagger.
                if (it == R.id.tv_soda_list && !isAdFree)
                    continue
                if (it == R.id.scan_anim) {
                    // scan_anim does not slide in. Instead it shakes on translationX, 0 to 7dp to
                    // 0 to 7dp to 0, over 1500ms after 600ms, and it also leaves the stagger
                    // untouched.
                    val btnTransY =
                        ObjectAnimator.ofFloat(rootView.findViewById<View>(it),
                            "translationX",
                            0f, dpToPx(context, 7.0f),
                            0f, dpToPx(context, 7.0f),
                            0f)
                        .apply {
                            duration = 1500
                            startDelay = 600
                            interpolator = LinearInterpolator()
                        }
                    btnTransY.start()
                    continue
                }
                // Every listed id must exist in the layout, because target is used without a null
                // check.
                val target = rootView.findViewById<View>(it)

                // The chart is reset to 0 and animated back to the value bindCleanerCard set, for
                // example 0 to 420. The chart animation lasts 200ms longer than the card's slide.
                // The value animated is whichever of secondaryProgress or progress the same
                // preference selected.
                if (it == R.id.main_privacy_cleaner) {
                    target.findViewById<ProgressBar>(R.id.clean_chart).let { chart ->
                        if (PreferenceStore
                                .getBoolean(requireContext(), "cleaner_inform", false)) {
                            val endProgress = chart.secondaryProgress
                            chart.secondaryProgress = 0
                            val chartAnim = ObjectAnimator.ofInt(chart,
                                "secondaryProgress", endProgress)
                            chartAnim.duration = nextDuration + 200L
                            chartAnim.startDelay = nextDelay
                            chartAnim.interpolator = DecelerateInterpolator()
                            chartAnim.start()
                        } else {
                            val endProgress = chart.progress
                            chart.progress = 0
                            val chartAnim = ObjectAnimator
                                .ofInt(chart, "progress", endProgress)
                            chartAnim.duration = nextDuration + 200L
                            chartAnim.startDelay = nextDelay
                            chartAnim.interpolator = DecelerateInterpolator()
                            chartAnim.start()
                        }
                    }
                }

                target.apply {
                    translationY = slidePx
                    alpha = 0f
                    animate()
                        .translationY(0f)
                        .alpha(1f)
                        .setDuration(nextDuration)
                        .setStartDelay(nextDelay)
                        .setInterpolator(DecelerateInterpolator())
                        .start()
                }
                nextDelay += 50L
                nextDuration -= 10L
            }
        }
    }

    /**
     * Every launch in this fragment uses job, so cancelling it in onDestroy drops pending work.
     * Reading it before onCreateView throws because job is lateinit.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing key gives 0 for that time.
        arguments?.let {
            scanTime = it.getLong("scan_time", 0)
            updateTime = it.getLong("update_time", 0)
        }
    }

    /**
     * Shows the scan overlay and hides the bottom navigation, then stretches scan_expand_view from
     * height 0 to the full screen height over 500ms. When the animation ends it reports
     * MENU_ALL_SCAN and puts the overlay, the navigation and the height back.
     */
    private fun runScanTransition() {
        val cashCard = rootView?.findViewById<CardView>(R.id.cl_main_cash)
        cashCard?.elevation = 0f
        val updateContainer = rootView?.findViewById<ViewGroup>(R.id.layout_scan_overlay)
        updateContainer?.visibility = View.VISIBLE
        val nav = requireActivity().findViewById<BottomNavigationView>(R.id.bottom_nav_view)
        nav?.visibility = View.GONE
        // The height is fetched from the display only once, and the cached value is reused after
        // that.
        if (screenHeight <= 0) {
            val dm = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(dm)
            screenHeight = dm.heightPixels
        }

        rootView?.findViewById<View>(R.id.scan_expand_view)?.let {
            // Saved before the animator overwrites the height, because the end listener restores
            // it.
            targetHeight = it.height

            ObjectAnimator.ofInt(it, HeightProperty(),
                0, screenHeight).apply {
                duration = 500L
                interpolator = AccelerateDecelerateInterpolator()
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                        // The handler runs first. The restore is posted through launch, so it
                        // happens after the handler returns, and it is dropped if job has been
                        // cancelled.
                        menuHandler(MainMenuItem.MENU_ALL_SCAN)
                        launch(Dispatchers.Main) {
                            updateContainer?.visibility = View.GONE
                            nav?.visibility = View.VISIBLE
                            it.layoutParams?.let { params ->
                                params.height = targetHeight
                                it.layoutParams = params
                            }
                        }
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                        // empty implementation
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        // empty implementation
                    }

                    override fun onAnimationStart(animation: Animator) {
                        // empty implementation
                    }
                })
            }.start()
        }
    }

    private var viewHeight : Int? = 0
    /**
     * A one-shot listener that removes itself on the first layout pass, records the ad frame
     * height, and starts the entry animation once the views have been laid out.
     */
    private fun observeFirstLayout() {
        view?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                viewHeight = adFrame?.height
                startEntryAnimation()
            }
        })
    }

    override fun onStart() {
        // Runs on every start, so a protection state that changed while the screen was away shows
        // up when it returns.
        super.onStart()
        refreshAdFreeVisibility()
    }

    /**
     * The tv_soda_list text is shown only while isProtectionEnabled reports true.
     */
    private fun refreshAdFreeVisibility() {
        if (DeviceInfo().isProtectionEnabled(requireContext())) {
            protectionText?.visibility = View.VISIBLE
        } else {
            protectionText?.visibility = View.GONE
        }
    }

    override fun onStop() {
        super.onStop()
        // updateBannerAd starts the drawable again when it finds it idle.
        loadingDrawable?.stop()
    }

    override fun onDestroyView() {
        // Runs before super, while the fragment's view can still be reached, to release the banner
        // WebView.
        view?.findViewById<WebView>(R.id.webView)?.destroy()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Removing the callback and cancelling job together stop any further loading animation
        // restarts and pending launches.
        super.onDestroy()
        loadingDrawable?.unregisterAnimationCallback(animationCallback)
        job.cancel()
    }

    private fun bindLockButtons(container: ViewGroup?) {
        container ?: return

        // With the flag off, the whole block is hidden and no buttons are wired.
        if (!AppHelper().isFlagEnabled(requireContext())) {
            container.visibility = View.GONE
            return
        }

        container.visibility = View.VISIBLE
        // The three buttons are looked up without a null check, so each must exist in the
        // container.
        container.findViewById<AppCompatButton>(R.id.btn_update).let {
            it.setOnClickListener { onNoticeClick() }
        }
        container.findViewById<AppCompatButton>(R.id.btn_scan).let {
            it.setOnClickListener { onUpdateClick() }
        }
        container.findViewById<AppCompatButton>(R.id.btn_s_gift).let {
            it.setOnClickListener { onScanClick() }
        }
    }

    /**
     * Only LOAD_SUCCESS and LOAD_FAIL are handled, and every other result is ignored.
     */
    override fun onSodaAdCallback(result: AdUtils.SodaAdResult) {
        when (result) {
            AdUtils.SodaAdResult.LOAD_SUCCESS -> {
                // On the first success only, waits for the next layout and moves the ad frame down
                // by its own height, so it starts pushed out of its slot. Later successes change
                // nothing.
                if (!adLoaded) {
                    adLoaded = true
                    adFrame?.viewTreeObserver?.addOnGlobalLayoutListener(object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            adFrame?.viewTreeObserver
                                ?.removeOnGlobalLayoutListener(this)
                            adFrame?.translationY = adFrame?.height?.toFloat() ?: 0f
                        }
                    })
                }
            }
            AdUtils.SodaAdResult.LOAD_FAIL -> {
                // Does the same as the no-ad branch of updateBannerAd: hides the container and
                // turns off the behavior's alpha.
                adContainer?.visibility = View.GONE
                val behavior =
                    ((adFrame?.layoutParams as CoordinatorLayout.LayoutParams?)
                        ?.behavior as HeightAlphaBehavior?)
                behavior?.setAlphaEnabled(false)
                val params = adFrame?.layoutParams as CoordinatorLayout.LayoutParams?
                params?.behavior = behavior
            }
            else -> {}
        }
    }
}
