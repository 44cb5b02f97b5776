package com.naver.ads.ui

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The ad SDK's frame layout: keeps an aspect ratio when measured and clips its content to rounded
 * corners (RoundedAspectView does both).
 */
open class NasFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), RoundedCornerView {

    private val delegate = RoundedAspectView(
        this,
        { w, h -> super.onMeasure(w, h) },
        { super.draw(it) },
        { super.dispatchDraw(it) }
    )

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        delegate.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun draw(canvas: Canvas) {
        delegate.draw(canvas)
    }

    override fun dispatchDraw(canvas: Canvas) {
        delegate.dispatchDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        delegate.onSizeChanged(w, h, oldw, oldh)
    }

    override fun setAspectRatio(ratio: Float) = delegate.setAspectRatio(ratio)

    override fun setAspectRatioListener(listener: AspectRatioView.AspectRatioListener?) =
        delegate.setAspectRatioListener(listener)

    override fun setResizeMode(resizeMode: AspectRatioView.ResizeMode) = delegate.setResizeMode(resizeMode)

    override fun setBorderColor(value: Int) = delegate.setBorderColor(value)

    override fun setBorderWidth(width: Float) = delegate.setBorderWidth(width)

    override fun setCornerRadius(radius: Float) = delegate.setCornerRadius(radius)

    override fun setCornerRadius(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) =
        delegate.setCornerRadius(topLeft, topRight, bottomRight, bottomLeft)
}
