/*
 * An overlay inflated from a layout holds a title and a positive and a negative button inside a
 * container. onMeasure derives the container size and both button sizes from fixed dp constants,
 * capping width and flooring height. setOnClickListener is redirected to the positive button, and
 * setNegativeClickListener wires the other one. startAnimation fades the whole view in.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import animation.AnimationInterpolators
import com.naver.ads.util.ViewMeasurer
import com.naver.gfpsdk.mediation.nda.R
import kotlin.math.max
import kotlin.math.min
import com.naver.gfpsdk.dpToPxInt

internal class PreventLeaveView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {
    /**
     * Converted from dp once at construction. maxWidth caps the container width, and minHeight
     * floors its height whenever the title has a measured height.
     */
    private val maxWidth = dpToPxInt(374f)
    private val minHeight = dpToPxInt(136f)
    private val verticalPadding = dpToPxInt(30f)
    private val horizontalPadding = dpToPxInt(20f)
    private val itemSpacing = dpToPxInt(20f)
    private val buttonGap = dpToPxInt(5f)
    private val buttonHeight = dpToPxInt(34f)

    private val container: LinearLayout
    private val positiveButton: TextView
    private val negativeButton: TextView
    private val titleView: TextView

    init {
        inflate(context, R.layout.gfp__ad__reward_video_prevent_leave, this)
        container = findViewById(R.id.gfp__ad__reward_video_prevent_leave_container)
        positiveButton =
            findViewById(R.id.gfp__ad__reward_video_prevent_leave_positive_btn)
        negativeButton =
            findViewById(R.id.gfp__ad__reward_video_prevent_leave_negative_btn)
        titleView = findViewById(R.id.gfp__ad__reward_video_prevent_leave_title)
        // The weight-500 Typeface.create overload exists only from API 28, so older devices keep
        // the layout's typeface.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            titleView.typeface = Typeface.create(null, 500, false)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Runs first so that titleView.measuredHeight is available below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val defaultWidth = resolveSize(suggestedMinimumWidth, widthMeasureSpec)
        // At density 3 with 1080px available, width = min(1080 - 120, 1122) = 960.
        val width = min(defaultWidth - horizontalPadding * 2, maxWidth)
        var height = resolveSize(suggestedMinimumHeight, heightMeasureSpec)

        // Height is recomputed only once the title has a measured height. At density 3 with a 60px
        // title, 180 + 60 + 60 + 102 = 402, which is below minHeight 408, so the height is 408.
        if (titleView.measuredHeight > 0) {
            height = max(
                verticalPadding * 2 + titleView.measuredHeight + itemSpacing + buttonHeight,
                minHeight
            )
        }
        // Each button gets half of the width left after horizontal padding, minus buttonGap: for
        // 960px, (960 - 120) / 2 = 420, minus 15 gives 405px.
        val buttonWidth = (width - horizontalPadding * 2) / 2f

        // Layout params are set during measure, before the container is measured with the computed
        // width and height.
        positiveButton.layoutParams.run {
            this.width = (buttonWidth - buttonGap).toInt()
            this.height = buttonHeight
        }
        negativeButton.layoutParams.run {
            this.width = (buttonWidth - buttonGap).toInt()
            this.height = buttonHeight
        }

        ViewMeasurer.measureExactly(container, width, height)
    }

    /**
     * Clicks register only on the positive button, not on this view itself.
     */
    override fun setOnClickListener(listener: View.OnClickListener?) {
        positiveButton.setOnClickListener(listener)
    }

    fun setNegativeClickListener(listener: View.OnClickListener?) {
        negativeButton.setOnClickListener(listener)
    }

    fun startAnimation() {
        // Alpha follows the animated fraction from 0 to 1 over 300 ms. On cancel it snaps to 1, so
        // the view is not left partly transparent.
        ValueAnimator.ofFloat(0f, 1f).run {
            addUpdateListener { animator ->
                alpha = animator.animatedFraction
            }
            duration = 300
            interpolator = AnimationInterpolators.FADE
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {
                    alpha = 1f
                }

                override fun onAnimationEnd(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}
            })
            start()
        }
    }
}
