/*
 * Returns the current window width in pixels. It uses the window-metrics API on Android 11 and
 * later, and the older Display size query on earlier releases.
 */
package com.telsarix.v3mobilesecurity.view

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.WindowManager

object ScreenSizeHelper {
    /**
     * 디바이스의 화면 너비 반환
     */
    fun screenWidth(context: Context): Int {
        val windowManager: WindowManager =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        // Display.getSize is deprecated from API 30, so it serves only the releases below that.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = windowManager.currentWindowMetrics
            windowMetrics.bounds.width()
        } else {
            val size = windowManager.defaultDisplay.let {
                Point().apply {
                    it.getSize(this)
                }
            }
            size.x
        }
    }
}
