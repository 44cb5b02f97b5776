package com.naver.ads.util

import android.content.Context
import android.webkit.WebSettings

/**
 * The default user agent of the device's WebView; the system http agent where the WebView gives
 * none.
 */
internal object ContextStringProvider {
    fun provide(context: Context): String =
        runCatching { WebSettings.getDefaultUserAgent(context) }.getOrNull()
            ?: System.getProperty("http.agent").orEmpty()
}
