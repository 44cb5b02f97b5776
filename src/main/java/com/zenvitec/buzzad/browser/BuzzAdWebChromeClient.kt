package com.zenvitec.buzzad.browser

import android.webkit.WebChromeClient

/** The chrome client of the SDK's ad WebViews (HtmlAdView); it keeps the platform's handling. */
open class BuzzAdWebChromeClient : WebChromeClient()
