package com.naver.ads.webview

import android.content.Context
import android.net.Uri
import android.view.ViewGroup

/**
 * The native side of an ad page's own commands: its controller hands it the command URLs of the
 * page's schemes and tells it when the page has loaded.
 */
abstract class AdWebViewBridge(
    val context: Context,
    val adWebViewContainer: ViewGroup,
    val adWebView: AdWebView,
) {
    abstract fun handleCommand(uri: Uri)

    abstract fun handlePageLoad()

    abstract fun destroy()

    /** The command's query parameters by name. */
    protected fun resolveQueryParams(uri: Uri): Map<String, String> =
        uri.queryParameterNames.associateWith { uri.getQueryParameter(it).orEmpty() }
}
