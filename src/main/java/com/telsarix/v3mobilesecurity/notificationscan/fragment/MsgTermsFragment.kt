/*
 * Shows a bundled privacy agreement HTML page in a WebView. The page has JavaScript on, zoom and
 * horizontal scrollbar off, and WebView darkening set from the app theme. AppHelper's flag chooses
 * which of two asset files is loaded.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.AppHelper
import ui.theme.ThemeHelper

@TrackedScreen(name = "27_02_01 MSG_TERMS")
class MsgTermsFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(
            R.layout.fragment_msg_terms, container, false
        )
        return view
    }

    /**
     * setForceDark is deprecated, and enabling JavaScript raises a lint warning; both are
     * suppressed here.
     */
    @Suppress("DEPRECATION")
    @SuppressLint(value = ["SetJavaScriptEnabled"])
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val mWebView = view.findViewById<WebView>(R.id.web_view)
        mWebView.settings.javaScriptEnabled = true

        mWebView.settings.defaultTextEncodingName = "utf-8"
        mWebView.settings.setSupportZoom(false)
        mWebView.setHorizontalScrollBarEnabled(false)

        // Force Dark Mode
        val isDarkMode = ThemeHelper().isDarkMode(requireContext())
        // Algorithmic darkening is preferred. FORCE_DARK is the fallback, and when neither feature
        // exists the WebView keeps its default rendering.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
            WebSettingsCompat.setAlgorithmicDarkeningAllowed(
                mWebView.settings,
                isDarkMode
            )
        } else {
            if(WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                WebSettingsCompat.setForceDark(
                    mWebView.settings,
                    if (isDarkMode) WebSettingsCompat.FORCE_DARK_ON else WebSettingsCompat.FORCE_DARK_OFF
                )
            }
        }

        // A true flag loads the _ko_ asset; false loads the _en_ asset.
        if(AppHelper().isFlagEnabled(requireContext())){
            mWebView.loadUrl("file:///android_asset/PRIVACY/privacy_agreement_ko_211130.html")
        } else {
            mWebView.loadUrl("file:///android_asset/PRIVACY/privacy_agreement_en_211130.html")
        }
    }
}
