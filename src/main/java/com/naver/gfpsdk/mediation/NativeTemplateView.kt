/*
 * Frame layout for native ad templates that sizes itself from a base width and an aspect ratio,
 * and converts its base and measured sizes between dp and pixels. During measurement the height is
 * worked out first and forced as an exact spec for the frame's own measure. Subclasses then lay
 * out their children against the resulting width and height.
 */
package com.naver.gfpsdk.mediation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.naver.ads.ui.NasFrameLayout
import ad.omid.DragLayout
import ad.omid.dpToPx
import ad.omid.pxToDp

abstract class NativeTemplateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NasFrameLayout(context, attrs, defStyleAttr),
    DragLayout {

    abstract val baseWidthInDp: Float
    abstract val baseHeightInDp: Float
    abstract val aspectRatio: Float
    open val baseWidthInPixels: Int get() = dpToPx(this, baseWidthInDp)
    open val baseHeightInPixels: Int get() = dpToPx(this, baseHeightInDp)
    abstract fun measureAllChildrenWithRatio(
        outerContainerWidth: Int,
        outerContainerHeight: Int
    )

    val measuredHeightInDp: Float get() = pxToDp(this, measuredHeight.toFloat())
    val measuredWidthInDp: Float get() = pxToDp(this, measuredWidth.toFloat())

    fun calculateHeight(heightMeasureSpec: Int): Int {
        // Example: a base width of 320 px and an aspect ratio of 1.6 give 200 px. An AT_MOST size
        // of 150 caps this to 150, EXACTLY uses the spec size, and UNSPECIFIED keeps 200.
        var height = (baseWidthInPixels / aspectRatio).toInt()
        when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.AT_MOST -> height = MeasureSpec.getSize(heightMeasureSpec).coerceAtMost(height)
            MeasureSpec.EXACTLY -> height = View.MeasureSpec.getSize(heightMeasureSpec)
        }
        return height
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = calculateHeight(heightMeasureSpec)
        val adjustedHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, adjustedHeightMeasureSpec)
        measureAllChildrenWithRatio(measuredWidth, measuredHeight)
        setMeasuredDimension(measuredWidth, measuredHeight)
    }

}
