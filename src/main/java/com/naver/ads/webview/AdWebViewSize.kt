package com.naver.ads.webview

import android.content.Context
import kotlin.math.roundToInt

/**
 * Size of an ad web view in dp; -1 (match parent) stays -1 in pixels.
 */
data class AdWebViewSize(val width: Int, val height: Int) {

    fun getWidthInPixels(context: Context): Int = toPixels(context, width)

    fun getHeightInPixels(context: Context): Int = toPixels(context, height)

    private fun toPixels(context: Context, dp: Int): Int =
        if (dp < 0) dp else (dp * context.resources.displayMetrics.density).roundToInt()
}
