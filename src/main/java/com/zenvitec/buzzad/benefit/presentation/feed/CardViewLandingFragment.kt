package com.zenvitec.buzzad.benefit.presentation.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment

/** A landing page shown as a card over the feed (CardViewLauncher puts it there). */
class CardViewLandingFragment : Fragment() {
    private var webView: WebView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).also {
            it.webViewClient = WebViewClient()
            it.loadUrl(requireArguments().getString(KEY_URL).orEmpty())
            webView = it
        }

    override fun onDestroyView() {
        webView = null
        super.onDestroyView()
    }

    /** Goes back in the page's history; false when there is no earlier page. */
    fun onBackPressed(): Boolean {
        val view = webView ?: return false
        if (!view.canGoBack()) return false
        view.goBack()
        return true
    }

    companion object {
        private const val KEY_URL = "com.zenvitec.buzzad.benefit.presentation.feed.CardViewLandingFragment.KEY_URL"

        fun newInstance(url: String) = CardViewLandingFragment().apply {
            arguments = Bundle().apply { putString(KEY_URL, url) }
        }
    }
}
