package com.zenvitec.buzzad.benefit.presentation.feed.ad

import android.webkit.JavascriptInterface

/** HtmlAdView's page bridge: the page reports how many nodes its body holds. */
abstract class HtmlJavascriptInterface {
    @JavascriptInterface
    abstract fun childCount(count: Int)
}
