package com.telsarix.v3mobilesecurity.view

import android.view.Window
import androidx.annotation.ColorInt
import androidx.core.view.WindowCompat

/**
 * Window helpers of the screens that show tooltips (the tooltips themselves are built by the
 * functions in TooltipKt.kt).
 */
object TooltipHelper {
    /** Colors the status bar and picks dark (lightStatusBar) or light status bar icons. */
    @JvmStatic
    fun setStatusBarColor(window: Window, @ColorInt color: Int, lightStatusBar: Boolean) {
        @Suppress("DEPRECATION")
        window.statusBarColor = color
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = lightStatusBar
    }
}
