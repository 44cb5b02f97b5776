/*
 * Screen that shows a bundled HTML document (the EULA, the privacy policy or the open-source
 * license list) in a WebView, chosen by an int extra from the launching intent. onCreate sets up
 * the WebView, matches its dark styling to the app theme, loads the asset and sets the matching
 * toolbar title. A loading spinner is hidden once the page finishes. Any action mode that starts
 * here is tracked so it can be closed when the screen pauses.
 */
package com.telsarix.v3mobilesecurity.setting

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.ActionMode
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.AppHelper
import com.telsarix.v3mobilesecurity.main.EulaManager
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import ui.theme.ThemeHelper

@TrackedScreen(name = "오픈소스 라이선스")
class LicenseActivity : BaseActivity() {

    /**
     * Holds the last action mode started on this screen, such as text selection in the WebView, so
     * that onPause can close it.
     */
    private var actionMode: ActionMode? = null
    private var progressBar: ProgressBar? = null

    /**
     * Clears the reference after finishing the mode so it is not finished a second time.
     */
    private fun dismissActionMode() {
        actionMode?.finish()
        actionMode = null
    }

    override fun finish() {
        super.finish()
        overrideEnterTransition(
            R.anim.close_enter,
            R.anim.close_exit
        )
    }

    override fun onActionModeStarted(mode: ActionMode) {
        super.onActionModeStarted(mode)
        actionMode = mode
    }

    @SuppressLint("SetJavaScriptEnabled")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_license)
        overrideExitTransition(
            R.anim.open_enter,
            R.anim.open_exit
        )

        // If the extra is missing, LicenseType.DEFAULT is used, which leads to the EULA branch
        // below.
        val licenseType = intent.getIntExtra(LicenseType.EXTRA_KEY, LicenseType.DEFAULT)

        progressBar = findViewById(R.id.progress_bar)
        val webView: WebView? = findViewById(R.id.web_view)
        // Without a WebView the method returns early, which also leaves the toolbar and title
        // unset.
        if (webView == null) return

        with(webView) {
            // JavaScript is enabled for the bundled pages, while zoom and horizontal scrolling are
            // turned off.
            settings.javaScriptEnabled = true
            settings.defaultTextEncodingName = "utf-8"
            settings.setSupportZoom(false)
            isHorizontalScrollBarEnabled = false

            webViewClient = object : WebViewClient() {
                // Runs when a page load ends and hides the spinner; nothing shows the spinner
                // again.
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    progressBar?.visibility = View.GONE
                }
            }
        }

        // 다크 모드에 맞춰 WebView 색상 적용
        val darkMode = ThemeHelper().isDarkMode(this)
        // Algorithmic darkening is preferred where the WebView supports it. Older WebViews fall
        // back to force-dark, and if neither is supported the page keeps its own colors.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
            WebSettingsCompat.setAlgorithmicDarkeningAllowed(webView.settings, darkMode)
        } else if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            WebSettingsCompat.setForceDark(webView.settings,
                if (darkMode) WebSettingsCompat.FORCE_DARK_ON
                else WebSettingsCompat.FORCE_DARK_OFF
            )
        }

        val title: String
        // Each branch sets the title and loads a file from the app's assets; any code that matches
        // nothing, including an unknown extra, ends up on the open-source license page.
        when(licenseType) {
            LicenseType.legacyCode(),
            LicenseType.DEFAULT -> {
                title = getString(R.string.eula_title)
                webView.loadUrl("file:///android_asset/" + EulaManager().getEulaFileName(this))
            }
            LicenseType.PRIVACY -> {
                title = getString(R.string.privacy_policy_title)
                // AppHelper().isFlagEnabled chooses between the Korean and the English policy
                // file.
                if (AppHelper().isFlagEnabled(this)) {
                    webView.loadUrl("file:///android_asset/PRIVACY/privacy_policy_ko_211210.html")
                } else {
                    webView.loadUrl("file:///android_asset/PRIVACY/privacy_policy_en_211210.html")
                }
            }
            else -> {
                title = getString(R.string.opensource_license_title)
                webView.loadUrl("file:///android_asset/opensource_license.html")
            }
        }

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // The toolbar must become the action bar before supportActionBar is read, so that the
        // title and up arrow apply to it.
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.let {
            it.title = title
            it.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow goes through the back callback before the default handling runs.
        if (item.itemId == android.R.id.home) onBackPressedCallback()
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Closing the action mode on pause keeps a selection toolbar from staying open after the
        // screen is no longer in front.
        dismissActionMode()
    }
}
