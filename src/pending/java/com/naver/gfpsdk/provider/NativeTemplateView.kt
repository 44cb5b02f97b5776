/*
 * Frame layout that sizes itself from a base dp size and an aspect ratio, then lets subclasses lay
 * out children in proportion. onMeasure fixes the height first through calculateHeight, measures
 * the frame with that exact height, and then passes the resulting size to
 * measureAllChildrenWithRatio.
 */
package com.naver.gfpsdk.provider

import core.ViewHelper
import android.content.Context
import android.util.AttributeSet
import com.naver.ads.ui.NasFrameLayout
import kotlin.jvm.JvmOverloads

internal abstract class NativeTemplateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NasFrameLayout(context, attrs, defStyleAttr), ViewHelper {

    abstract val baseWidthInDp: Float
    abstract val baseHeightInDp: Float
    abstract val aspectRatio: Float

    abstract fun measureAllChildrenWithRatio(width: Int, height: Int)

    val baseWidthInPixels: Int
        get() = dpToPixels(baseWidthInDp)
    val baseHeightInPixels: Int
        get() = dpToPixels(baseHeightInDp)

    val measuredWidthInDp: Float
        get() = pixelsToDp(measuredWidth.toFloat())

    val measuredHeightInDp: Float
        get() = pixelsToDp(measuredHeight.toFloat())

    fun calculateHeight(heightMeasureSpec: Int): Int {
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // Without a height bound from the parent, the height comes from the base width, not the
        // measured width: a 320 dp base at density 2 is 640 px, and a ratio of 6.4 gives 100 px.
        return when (heightMode) {
            MeasureSpec.AT_MOST, MeasureSpec.EXACTLY -> MeasureSpec.getSize(heightMeasureSpec)
            else -> (baseWidthInPixels / aspectRatio).toInt()
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val calculatedHeight = calculateHeight(heightMeasureSpec)
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(calculatedHeight, MeasureSpec.EXACTLY)
        )
        measureAllChildrenWithRatio(measuredWidth, measuredHeight)
        // Re-applies the frame's own measured size, so measuring the children cannot change it.
        setMeasuredDimension(measuredWidth, measuredHeight)
    }
}
