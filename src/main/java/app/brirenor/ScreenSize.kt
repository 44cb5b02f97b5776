/*
 * Returns the width and height in pixels of the current window on API 30 and above, or of the
 * default display on older releases.
 */
package app.brirenor

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.view.Display
import android.view.WindowManager

/**
 * 화면 크기 조회 (WindowMetrics (R+) / getSize (레거시)).
 */
object ScreenSize {

    fun getScreenSize(context: Context): Point {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                val bounds: Rect = wm.currentWindowMetrics.bounds
                Point(bounds.width(), bounds.height())
            }
            else -> {
                val display: Display = wm.defaultDisplay
                // getSize fills the passed Point in place.
                Point().apply { display.getSize(this) }
            }
        }
    }
}
