package com.naver.ads.visibility

import android.graphics.Rect

/**
 * Default implementation of the [ViewObserverEntry].
 *
 * @property intersectingRect The visible rectangle of the view in global coordinates, or `null` if there is none. See [android.view.View.getGlobalVisibleRect] for more details.
 * @property intersectingRatio The visible part of the view in [0..1]; 0 -> it is not visible, 1 -> it is fully visible.
 * @property intersectingPx The visible area of the view in pixels.
 * @property attached The view is attached to a window and shown. See [android.view.View.isAttachedToWindow] for more details.
 * @property isFullyIntersectingCenterHorizontal `true` if the visible rectangle spans the horizontal center of the screen.
 * @property isFullyIntersectingCenterVertical `true` if the visible rectangle spans the vertical center of the screen.
 * @property inBackground `true` if the entire app is in background.
 */
data class DefaultViewObserverEntry(
    val intersectingRect: Rect?,
    val intersectingRatio: Double,
    val intersectingPx: Int,
    val attached: Boolean,
    val isFullyIntersectingCenterHorizontal: Boolean,
    val isFullyIntersectingCenterVertical: Boolean,
    val inBackground: Boolean
) : ViewObserverEntry {

    /**
     * Checks the pixel area, not the rect, so a non-null rect with zero width or height still
     * counts as no intersection.
     */
    fun hasIntersection(): Boolean = intersectingPx > 0

    companion object {
        /**
         * Nothing is visible: no rect, zero ratio and area, not attached. inBackground is false
         * here, unlike the background entries built by computeEntry.
         */
        val EMPTY = DefaultViewObserverEntry(null, 0.0, 0, false, false, false, false)
    }
}
