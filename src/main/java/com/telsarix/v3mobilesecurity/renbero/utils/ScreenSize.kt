/*
 * Returns the current window size in pixels. It reads window metrics bounds on Android R and later
 * and the default display's getSize on older releases.
 */
package com.telsarix.v3mobilesecurity.renbero.utils

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.WindowManager

object ScreenSize {

    fun getScreenSize(context: Context): Point {
        val windowManager =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // defaultDisplay and Display.getSize are deprecated from R, so newer releases take the
        // WindowMetrics path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            with(windowManager.currentWindowMetrics) {
                val width = bounds.width()
                val height = bounds.height()
                return Point(width, height)
            }
        } else {
            val display = windowManager.defaultDisplay
            return Point().apply {
                display.getSize(this);
            }
        }
    }
}
