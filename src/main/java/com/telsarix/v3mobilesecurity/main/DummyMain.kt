/*
 * Entry activity that optionally shows a splash ad, reads launch extras, then forwards to
 * MainActivity or resolves an https dynamic link, finishing itself first. onCreate decides on the
 * splash, parses "from"/"M_FROM", "scan_find", "SEQ" and "EXTRA_REPORT_ETM", may vibrate, and then
 * either navigates at once or starts a timer coroutine whose completion triggers navigation. The
 * splash ad listener ends that wait early by cancelling the timer job. onDestroy cancels the timer
 * and releases the ad.
 */
package com.telsarix.v3mobilesecurity.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.telsarix.security.antivirus.AntiVirusModuleManager
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ad.AdUtils
import com.telsarix.v3mobilesecurity.ad.SodaAdListener
import com.telsarix.v3mobilesecurity.ad.splash.SodaSplash
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.service.StaticService
import com.telsarix.v3mobilesecurity.utils.VibrationHelper
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import com.google.firebase.Firebase
import com.google.firebase.dynamiclinks.dynamicLinks
import java.lang.ref.WeakReference
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ui.theme.ThemeHelper

@TrackedScreen(name = "DummyMain")
class DummyMain : BaseActivity() {

    private var splash: SodaSplash? = null
    private var splashListener: SodaAdListener? = null
    private var splashJob: Job? = null
    private var splashRef: WeakReference<DummyMain>? = null
    /**
     * -1 means no origin was given; navigateAfterSplash adds clear-top/single-top flags only when
     * this is 0 or more.
     */
    private var from: Int = -1
    private var noticeSeq: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The result chooses both the splash layout and whether navigation waits for the timer.
        val useSplash = shouldShowSplash()

        super.onCreate(savedInstanceState)

        if (useSplash) {
            setContentView(R.layout.splash_lay)
            initSplashAd()
        }

        ThemeHelper().applyNightMode()

        // A relaunch from recents would otherwise replay the stale origin extras, repeating the
        // origin-based exit, vibration and routing.
        if ((intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            intent.removeExtra("from")
            intent.removeExtra("M_FROM")
        }
        from = intent.getIntExtra("from", -1)
        val mFrom = intent.getStringExtra("M_FROM")
        // A digits-only "M_FROM" overrides the int extra, so "21" gives from = 21; null, "" or
        // "abc" keep the "from" value or -1.
        if (!mFrom.isNullOrEmpty() && TextUtils.isDigitsOnly(mFrom)) {
            from = mFrom.toInt()
        }

        // Launched with origin 1 while a scan is running, the activity closes without starting
        // anything.
        if (from == 1 && AntiVirusModuleManager.isScanning(this)) {
            finish()
            return
        }

        val scanExtra = intent.getIntExtra("scan_find", -1)
        noticeSeq = intent.getStringExtra("SEQ")
        val reportEtm = intent.getLongExtra("EXTRA_REPORT_ETM", -1)

        vibrateForScanResult(from)

        if (useSplash) {
            val adTime = AdUtils().getAdImpressionTime(AdUtils.SodaAdSpotType.SPLASH)
            // The timer is the upper bound of the splash wait: with an impression time of 3000 ms
            // the wait is 8000 ms unless the listener cancels the job sooner.
            splashJob = CoroutineScope(Dispatchers.Main).launch {
                VmdLogger.debug { "DummyMain, onCreate, delay start, delayTime: $adTime" }
                findViewById<AppCompatImageView>(R.id.splash_progress)?.visibility = View.VISIBLE
                delay(adTime + 5000L)
                VmdLogger.debug { "DummyMain, onCreate, delay end" }
            }.also { job ->
                job.invokeOnCompletion {
                    if (!isDestroyed) {
                        navigateAfterSplash(scanExtra, reportEtm)
                    }
                }
            }
        } else {
            navigateAfterSplash(scanExtra, reportEtm)
        }
    }

    /**
     * navigateAfterSplash calls finish first, so the splash views are hidden before the next
     * activity starts.
     */
    override fun finish() {
        super.finish()
        findViewById<AppCompatImageView>(R.id.splash_progress)?.visibility = View.GONE
        findViewById<ViewGroup>(R.id.splash_container)?.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here also fires the completion handler, which the isDestroyed check turns
        // into a no-op.
        splashJob?.cancel()
        splash?.destroy()
        splashListener = null
        splash = null
    }

    private fun shouldShowSplash(): Boolean {
        // The splash is used only when the SPLASH ad spot is enabled and the launch did not set
        // "from_security_challenge" to true.
        return if (!AdUtils().getAdStatus(this, AdUtils.SodaAdSpotType.SPLASH)) {
            false
        } else {
            !intent.getBooleanExtra("from_security_challenge", false)
        }
    }

    private fun handleDynamicLink(it: Intent) {
        Firebase.dynamicLinks
            .getDynamicLink(it)
            .addOnSuccessListener { pendingDynamicLinkData ->
                // Get deep link from result (may be null if no link is found)
                var deepLink: Uri? = it.data
                // A link resolved by Dynamic Links replaces the intent's own data URI.
                if (pendingDynamicLinkData != null) {
                    pendingDynamicLinkData.link?.let { uri ->
                        VmdLogger.debug { "DummyMain, handleLink, pendingDynamicLinkData not null: ${uri}" }
                       deepLink = uri
                    }
                }

                deepLink?.let { uri ->
                    val from = uri.getQueryParameter("from")
                    // Reads the lowercase "seq" query parameter.
                    val seq = uri.getQueryParameter("SEQ".lowercase(Locale.getDefault()))
                    VmdLogger.debug { "DummyMain, handleLink, from: $from, seq: $seq" }

                    Intent(this, MainActivity::class.java).apply {
                        setPackage(packageName)
                        // A non-numeric "from" parameter is dropped rather than passed on.
                        from?.toIntOrNull()?.let { putExtra("from", it) }
                        seq?.let { putExtra("SEQ", it) }
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    }.let {
                        startActivity(it)
                    }
                }
            }
            .addOnFailureListener { e ->
                VmdLogger.error { "DummyMain, handleLink, OnFailureListener: $e" }
            }
    }

    private fun initSplashAd() {
        // The listener reaches the activity only through this reference, and each call is skipped
        // once it has been cleared.
        splashRef = WeakReference(this)
        splashListener = object : SodaAdListener {
            override fun onSodaAdCallback(result: AdUtils.SodaAdResult) {
                when (result) {
                    AdUtils.SodaAdResult.LOAD_SUCCESS -> {
                        VmdLogger.debug { "DummyMain, initSplashAd, LOAD_SUCCESS" }
                        splashRef?.get()?.showSplashAd()
                        // After the ad is shown, the timer is cancelled once the impression time
                        // has passed, e.g. 3000 ms instead of the 8000 ms fallback.
                        CoroutineScope(Dispatchers.IO).launch {
                            val adTime = AdUtils().getAdImpressionTime(AdUtils.SodaAdSpotType.SPLASH)
                            delay(adTime)
                            splashRef?.get()?.splashJob?.cancel()
                        }
                    }

                    AdUtils.SodaAdResult.LOAD_FAIL -> {
                        VmdLogger.error { "DummyMain, initSplashAd, LOAD_FAIL" }
                        // When loadNext returns true, another load is under way and the timer
                        // keeps running; otherwise the timer is cancelled so navigation happens
                        // now.
                        if (splashRef?.get()?.splash?.loadNext() == true) {
                            // Logic handled in SodaSplash
                        } else {
                            splashRef?.get()?.splashJob?.cancel()
                        }
                    }

                    else -> {}
                }
            }
        }
        val sodaSplash = SodaSplash()
        // The listener is assigned just above, so the non-null assertion holds here.
        sodaSplash.initView(this, splashListener!!)
        splash = sodaSplash
    }

    private fun showSplashAd() {
        splash?.show(findViewById<ViewGroup>(R.id.splash_container))
    }

    /**
     * Runs at most once per launch: either directly from onCreate or from the timer's completion
     * handler.
     */
    private fun navigateAfterSplash(scanExtra: Int, reportEtm: Long) {
        finish()
        VmdLogger.debug { "DummyMain, onCreate, from: $from, noticeSeq: $noticeSeq, scanExtra: $scanExtra" }

        // "scan_find" of 0 opens MainActivity with no extras; the default of -1 falls to the else
        // branch.
        if (scanExtra == 0) {
            Intent(this, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                setPackage(packageName)
            }.let {
                startActivity(it)
            }
        } else {
            val uri = intent.data
            val scheme = intent.scheme
            // An https data URI is resolved as a dynamic link, and MainActivity starts only if a
            // deep link is found.
            if (!uri?.toString().isNullOrEmpty() && !scheme.isNullOrEmpty() && scheme == "https") {
                VmdLogger.debug { "DummyMain, onCreate, uri: $uri, scheme: $scheme" }
                handleDynamicLink(intent)
            } else {
                Intent(this, MainActivity::class.java).apply {
                    putExtra("from", from)
                    putExtra("EXTRA_REPORT_ETM", reportEtm)
                    setPackage(packageName)
                    if (noticeSeq != null) {
                        putExtra("SEQ", noticeSeq)
                    }
                    // Without a known origin, MainActivity is started without the
                    // clear-top/single-top flags.
                    if (from >= 0) {
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    }
                }.let {
                    startActivity(it)
                }
            }
        }
    }

    private fun vibrateForScanResult(from: Int) {
        when (from) {
            // Origins 1, 21 and 14 always vibrate with 50; origin 15 does so only when the status
            // icon is enabled, and any other origin does nothing.
            1, 21, 14 -> {
                VibrationHelper(this).vibrate(50)
            }

            15 -> {
                if (StaticService.isStatusIconEnabled(this)) {
                    VibrationHelper(this).vibrate(50)
                }
            }
        }
    }
}
