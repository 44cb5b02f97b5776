package com.zenvitec.buzzad.browser

import android.webkit.WebView

/** A JavaScript interface a landing page's WebView is given under [interfaceName]. */
abstract class BuzzAdJavascriptInterface(protected val webView: WebView) {
    abstract val interfaceName: String
}
