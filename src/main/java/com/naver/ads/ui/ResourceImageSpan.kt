/*
 * An image span that loads its drawable once and sizes it from the given bounds or from its
 * intrinsic size. It reports its width plus the paddings to text layout. When drawn, it may shrink
 * the drawable to the text's ascent height, and it centres the drawable vertically in the line.
 */
package com.naver.ads.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import androidx.annotation.DrawableRes
import androidx.annotation.FloatRange
import com.naver.ads.util.Preconditions

class ResourceImageSpan @JvmOverloads constructor(
    val context: Context,
    @DrawableRes val drawableRes: Int,
    val drawBounds: Rect? = null,
    @FloatRange(from = 0.0) val startPadding: Float = 0f,
    @FloatRange(from = 0.0) val endPadding: Float = 0f
) : ImageSpan(context, drawableRes) {

    private val drawable: Drawable =
        Preconditions.checkNotNull(context.getDrawable(drawableRes), "Unable to find resource: $drawableRes")

    init {
        if (drawBounds != null) {
            drawable.bounds = drawBounds
        } else {
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        }
    }

    override fun getDrawable(): Drawable {
        return drawable
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fontMetricsInt: Paint.FontMetricsInt?
    ): Int {
        try {
            val size = (startPadding + endPadding).toInt()
            val drawableBounds = drawable.bounds
            // Copying the paint's metrics keeps the span from changing the line's ascent, descent,
            // top and bottom.
            fontMetricsInt?.let {
                val fmPaint = paint.fontMetricsInt
                fontMetricsInt.ascent = fmPaint.ascent
                fontMetricsInt.descent = fmPaint.descent
                fontMetricsInt.top = fmPaint.top
                fontMetricsInt.bottom = fmPaint.bottom
            }
            // The width is the drawable's right edge plus both paddings truncated together, e.g.
            // right 30 with paddings 4.5 and 4.5 gives 39.
            return drawableBounds.right + size

        } catch (e: Throwable) {
            // no-op
        }
        // Reached only when measuring threw, and the span then takes only its padding width.
        return (startPadding + endPadding).toInt()
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        canvas.save()

        // Scale Drawable on demand
        val drawableRatio = drawable.intrinsicWidth / drawable.intrinsicHeight.toFloat()
        val drawableHeight = -paint.fontMetricsInt.ascent
        val calculatedWidth = (drawableHeight * drawableRatio).toInt()
        // This only ever shrinks the drawable. For example, intrinsic 40x20 with ascent -15 gives
        // a height of 15 and a width of 30, so the bounds become 30x15. A wider result leaves the
        // bounds unchanged.
        if (calculatedWidth < drawable.intrinsicWidth) {
            val drawableWidth = calculatedWidth
            drawable.setBounds(0, 0, drawableWidth, drawableHeight)
        }

        // Centres the drawable in the line using integer halves, e.g. top 0, bottom 40 and height
        // 15 give 20 - 7 = 13.
        val transY =
            (top + (bottom - top) / 2 - drawable.bounds.height() / 2)

        canvas.translate(x + startPadding, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }
}
