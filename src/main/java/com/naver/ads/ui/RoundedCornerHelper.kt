package com.naver.ads.ui

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF

/**
 * Clips the view's drawing to a rounded rectangle of its size (InLineAd) and draws the border on
 * the same path (BorderPathDrawer). The path is rebuilt when the size or a radius changes.
 */
class RoundedCornerHelper(
    view: android.view.View,
    superDrawDispatcher: DrawDispatcher,
    superDispatchDrawDispatcher: DispatchDrawDispatcher
) : ViewDispatchBase(view) {

    private val clip = InLineAd(view, superDrawDispatcher, superDispatchDrawDispatcher)
    private val border = BorderPathDrawer(view, 0f)
    private val radii = FloatArray(8)

    override fun draw(canvas: Canvas) {
        clip.draw(canvas)
    }

    override fun dispatchDraw(canvas: Canvas) {
        clip.dispatchDraw(canvas)
        border.dispatchDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        updatePath(w, h)
    }

    fun setBorderColor(color: Int) {
        border.setBorderColor(color)
        view.invalidate()
    }

    fun setBorderWidth(width: Float) {
        border.setBorderWidth(width)
        view.invalidate()
    }

    fun setCornerRadius(radius: Float) {
        setCornerRadius(radius, radius, radius, radius)
    }

    fun setCornerRadius(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
        floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
            .copyInto(radii)
        updatePath(view.width, view.height)
    }

    private fun updatePath(w: Int, h: Int) {
        val path = Path()
        path.addRoundRect(RectF(0f, 0f, w.toFloat(), h.toFloat()), radii, Path.Direction.CW)
        clip.setClipPath(path)
        border.setPath(path)
        view.invalidate()
    }
}
