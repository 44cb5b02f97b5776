/*
 * A FrameLayout that keeps a permanent inner layer of a blurred image under a dim overlay, beneath
 * any children added later. setBlurDrawable fills that layer and clearBlurDrawable empties it.
 * When other children exist, onMeasure sizes the view from those children alone and then forces
 * the layer to match. The removal overrides keep the layer attached.
 */
package com.naver.gfpsdk.internal.provider

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.ImageView
import com.naver.ads.util.measureExactly
import kotlin.jvm.JvmOverloads

class NdaMediaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context,
    attrs,
    defStyleAttr
) {

    internal val rootLayout = FrameLayout(context).apply {
        layoutParams = LayoutParams(MATCH_PARENT, MATCH_PARENT)
    }

    internal val blurView: ImageView = ImageView(context).apply {
        layoutParams = LayoutParams(MATCH_PARENT, MATCH_PARENT)
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    internal val dimView = View(context).apply {
        layoutParams = LayoutParams(MATCH_PARENT, MATCH_PARENT)
    }

    init {
        rootLayout.addView(blurView)
        rootLayout.addView(dimView)

        // Added through super in init, so the layer is child 0 and draws behind every later child.
        super.addView(rootLayout)
    }

    fun setBlurDrawable(blurDrawable: Drawable) {
        blurView.setImageDrawable(blurDrawable)

        // Half of 255 truncates to 127, a half-opaque black over the image.
        val alpha = (255f * 0.5f).toInt()
        dimView.setBackgroundColor(Color.argb(alpha, 0, 0, 0))
    }

    fun clearBlurDrawable() {
        blurView.setImageDrawable(null)
        dimView.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With only the layer attached, plain FrameLayout measuring applies.
        if (childCount == 1)  {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            var maxWidth = 0
            var maxHeight = 0
            for (i in 0 until childCount) {
                getChildAt(i).apply {
                    // Skipping the layer keeps the blur image from driving the size.
                    if (this == rootLayout) return@apply
                    measureChild(this, widthMeasureSpec, heightMeasureSpec)

                    val measuredWidth = measuredWidth
                    val measuredHeight = measuredHeight
                    // Width keeps the largest resolved value, counting suggestedMinimumWidth;
                    // height ignores the minimum.
                    maxWidth = resolveSize(
                        maxOf(this@NdaMediaView.suggestedMinimumWidth, measuredWidth),
                        widthMeasureSpec
                    ).coerceAtLeast(maxWidth)
                    maxHeight = resolveSize(measuredHeight, heightMeasureSpec).coerceAtLeast(maxHeight)
                }
            }
            rootLayout.measureExactly(maxWidth, maxHeight)
            setMeasuredDimension(maxWidth, maxHeight)
        }
    }

    override fun removeAllViews() {
        super.removeAllViews()
        // Clearing also drops the layer, so it is put back at once.
        super.addView(rootLayout)
    }

    override fun removeView(view: View?) {
        // A request to remove the layer itself is ignored.
        if (rootLayout != view) {
            super.removeView(view)
        }
    }
}
