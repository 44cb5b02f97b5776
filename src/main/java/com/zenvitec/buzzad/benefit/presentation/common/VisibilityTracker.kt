package com.zenvitec.buzzad.benefit.presentation.common

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Tells its listeners each time [view] goes from hidden to shown on screen or back, shown meaning
 * at least [minVisibleRatio] of its (scaled) area is visible; checked before each draw.
 */
class VisibilityTracker(
    private val view: View,
    private val minVisibleRatio: Float,
    private var scaleX: Float,
    private var scaleY: Float
) {
    interface OnVisibilityChangeListener {
        fun onVisibilityChanged(visible: Boolean)
    }

    private val listeners = mutableListOf<OnVisibilityChangeListener>()
    var isVisible: Boolean = false
        private set

    private val preDrawListener = ViewTreeObserver.OnPreDrawListener {
        val visible = isVisibleEnough()
        if (visible != isVisible) {
            isVisible = visible
            listeners.toList().forEach { it.onVisibilityChanged(visible) }
        }
        true
    }

    private val attachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            v.viewTreeObserver.addOnPreDrawListener(preDrawListener)
        }

        override fun onViewDetachedFromWindow(v: View) {
            v.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
        }
    }

    init {
        view.addOnAttachStateChangeListener(attachListener)
        if (view.isAttachedToWindow) view.viewTreeObserver.addOnPreDrawListener(preDrawListener)
    }

    fun addOnVisibilityChangeListener(listener: OnVisibilityChangeListener) {
        listeners.add(listener)
    }

    fun updateScale(scaleX: Float, scaleY: Float) {
        this.scaleX = scaleX
        this.scaleY = scaleY
    }

    private fun isVisibleEnough(): Boolean {
        if (!view.isShown || view.width == 0 || view.height == 0) return false
        val visible = Rect()
        if (!view.getGlobalVisibleRect(visible)) return false
        val area = view.width * scaleX * view.height * scaleY
        return visible.width().toLong() * visible.height() >= minVisibleRatio * area
    }
}
