/*
 * Holds four layout rectangles (screen size, default position, max size, current position) in
 * pixels, each paired with a dp copy. Every setter writes the pixel rect and then recomputes its
 * dp twin, so the two stay in step as long as callers change them only through the setters. The
 * Rect fields are mutable objects exposed directly, not copies.
 */
package ads.mraid

import android.content.Context
import android.graphics.Rect
import com.naver.ads.util.pxToDpRounded

class LayoutRects(context: Context) {
    /**
     * The application context avoids holding on to an Activity and is used only for px-to-dp
     * conversion.
     */
    private val appContext = context.applicationContext

    val screenSize = Rect()
    val screenSizeDp = Rect()

    val defaultPosition = Rect()
    val defaultPositionDp = Rect()

    val maxSize = Rect()
    val maxSizeDp = Rect()

    val currentPosition = Rect()
    val currentPositionDp = Rect()

    /**
     * screenSize (px)
     */
    fun setScreenSize(width: Int, height: Int) {
        screenSize.set(0, 0, width, height)
        convertToDp(screenSize, screenSizeDp)
    }

    /**
     * currentPosition (px)
     */
    fun setCurrentPosition(left: Int, top: Int, width: Int, height: Int) {
        // Width and height become the right and bottom edges, e.g. left 10 and width 100 give
        // right 110.
        currentPosition.set(left, top, left + width, top + height)
        convertToDp(currentPosition, currentPositionDp)
    }

    /**
     * maxSize (px)
     */
    fun setMaxSize(left: Int, top: Int, width: Int, height: Int) {
        maxSize.set(left, top, left + width, top + height)
        convertToDp(maxSize, maxSizeDp)
    }

    /**
     * defaultPosition (px)
     */
    fun setDefaultPosition(left: Int, top: Int, width: Int, height: Int) {
        defaultPosition.set(left, top, left + width, top + height)
        convertToDp(defaultPosition, defaultPositionDp)
    }

    /**
     * source: px / dest: dp
     */
    private fun convertToDp(source: Rect, dest: Rect) {
        dest.set(
            pxToDpRounded(appContext, source.left),
            pxToDpRounded(appContext, source.top),
            pxToDpRounded(appContext, source.right),
            pxToDpRounded(appContext, source.bottom)
        )
    }
}
