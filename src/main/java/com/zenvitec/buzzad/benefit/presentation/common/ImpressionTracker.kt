package com.zenvitec.buzzad.benefit.presentation.common

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Tells once when [view] is on screen with at least [minVisibleRatio] of its area visible, checked
 * before each draw of its window.
 */
class ImpressionTracker(
    private val view: View,
    private val minVisibleRatio: Float,
    private val listener: OnImpressListener
) {
    constructor(view: View, listener: OnImpressListener) : this(view, DEFAULT_VISIBLE_RATIO, listener)

    interface OnImpressListener {
        fun onImpress(view: View)
    }

    var isImpressed: Boolean = false
        private set

    private val preDrawListener = ViewTreeObserver.OnPreDrawListener {
        if (!isImpressed && isVisibleEnough()) {
            isImpressed = true
            destroy()
            listener.onImpress(view)
        }
        true
    }

    init {
        view.viewTreeObserver.addOnPreDrawListener(preDrawListener)
    }

    private fun isVisibleEnough(): Boolean {
        if (!view.isShown || view.width == 0 || view.height == 0) return false
        val visible = Rect()
        if (!view.getGlobalVisibleRect(visible)) return false
        return visible.width().toLong() * visible.height() >= minVisibleRatio * view.width * view.height
    }

    fun destroy() {
        view.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
    }

    companion object {
        private const val DEFAULT_VISIBLE_RATIO = 0.5f
    }
}
