package com.naver.ads.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView

/**
 * The SDK's text view: a text view that can draw a one-dp border in the given colour (the
 * templates' badges and CTA).
 */
open class NasTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = resources.displayMetrics.density
    }
    private var hasBorder = false

    fun setBorderColor(color: Int) {
        borderPaint.color = color
        hasBorder = true
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (hasBorder) {
            val inset = borderPaint.strokeWidth / 2
            canvas.drawRect(inset, inset, width - inset, height - inset, borderPaint)
        }
    }
}
