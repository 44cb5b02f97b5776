package com.naver.ads.util

import android.content.Context
import android.os.Build
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Device lookups of the ad SDK: display density conversions and the locale; a lookup that fails gives null.
 */
object DeviceInfo {

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

    @JvmStatic
    fun dpToPxRounded(context: Context, dp: Float): Int = dpToPx(context, dp).roundToInt()

    @JvmStatic
    fun dpToPxRounded(context: Context, dp: Int): Int = dpToPxRounded(context, dp.toFloat())

    @JvmStatic
    fun getLocale(context: Context): Locale? = runCatching {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.resources.configuration.locales[0]
        } else {
            @Suppress("DEPRECATION")
            context.resources.configuration.locale
        }
    }.getOrNull()
}
