package com.naver.ads.ui

import android.graphics.Canvas
import android.view.View

/**
 * A helper that a view hands its measure, draw and size calls to; each call does nothing unless
 * the helper overrides it. The dispatchers call back into the view's own (super) implementation.
 */
abstract class ViewDispatchBase(protected val view: View) {

    open fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {}

    open fun draw(canvas: Canvas) {}

    open fun dispatchDraw(canvas: Canvas) {}

    open fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {}

    fun interface OnMeasureDispatcher {
        fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int)
    }

    fun interface DrawDispatcher {
        fun draw(canvas: Canvas)
    }

    fun interface DispatchDrawDispatcher {
        fun dispatchDraw(canvas: Canvas)
    }
}
