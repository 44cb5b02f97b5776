/*
 * Holds one markup string with the base URL and size stored beside it, keyed through KeyedObject.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import com.naver.ads.webview.AdWebViewSize as VisualAdResponse

data class MarkupResource(
    override val key: String,
    val markup: String,
    val baseUrl: String,
    val responseSize: VisualAdResponse
) : KeyedObject
