/*
 * Combines two helpers for one host view. An AspectRatioMeasurer handles measuring and the ratio,
 * listener and resize-mode setters. A RoundedCornerHelper receives draw, dispatchDraw, size
 * changes and the border and corner setters. Each override forwards its arguments unchanged to one
 * of them, so the host only needs to route its view callbacks here.
 */
package com.naver.ads.ui

import android.graphics.Canvas
import android.view.View
import com.naver.ads.ui.AspectRatioView.AspectRatioListener

class RoundedAspectView(
    view: View,
    superOnMeasureDispatcher: ViewDispatchBase.OnMeasureDispatcher,
    superDrawDispatcher: ViewDispatchBase.DrawDispatcher,
    superDispatchDrawDispatcher: ViewDispatchBase.DispatchDrawDispatcher
) : ViewDispatchBase(view), RoundedCornerView {

    /**
     * Both helpers share the same host view; the measurer is given the super-measure dispatcher,
     * and the corner helper gets the two drawing dispatchers.
     */
    private val aspectDelegate = AspectRatioMeasurer(view, superOnMeasureDispatcher)
    private val borderDelegate =
        RoundedCornerHelper(view, superDrawDispatcher, superDispatchDrawDispatcher)

    override fun dispatchDraw(canvas: Canvas) {
        borderDelegate.dispatchDraw(canvas)
    }

    override fun draw(canvas: Canvas) {
        borderDelegate.draw(canvas)
    }

    /**
     * The two specs are passed on in the same order, with the first used as width and the second
     * as height.
     */
    override fun onMeasure(orientation: Int, widthSpec: Int) {
        aspectDelegate.onMeasure(orientation, widthSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        borderDelegate.onSizeChanged(w, h, oldW, oldH)
    }

    override fun setAspectRatio(ratio: Float) {
        aspectDelegate.setAspectRatio(ratio)
    }

    override fun setAspectRatioListener(listener: AspectRatioListener?) {
        aspectDelegate.setAspectRatioListener(listener)
    }

    override fun setBorderColor(value: Int) {
        borderDelegate.setBorderColor(value)
    }

    override fun setBorderWidth(width: Float) {
        borderDelegate.setBorderWidth(width)
    }

    override fun setCornerRadius(radius: Float) {
        borderDelegate.setCornerRadius(radius)
    }

    override fun setResizeMode(resizeMode: AspectRatioView.ResizeMode) {
        aspectDelegate.setResizeMode(resizeMode)
    }

    override fun setCornerRadius(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
        borderDelegate.setCornerRadius(topLeft, topRight, bottomRight, bottomLeft)
    }
}
