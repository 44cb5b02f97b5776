/*
 * Draws a filled circle over an optional solid background and animates its radius, either growing
 * from a point until it covers the whole screen or shrinking back to nothing. expand and shrink
 * each set the center and colors, compute the largest center-to-corner distance, then reconfigure
 * and restart one shared ValueAnimator between 0 and that distance. On each frame
 * onAnimationUpdate stores the radius and invalidates, and onDraw paints the background and then
 * the circle. When the animator ends, its update listeners are removed and the registered
 * OnCompletedListener is told which direction the run went.
 */
package com.telsarix.security.antivirus.view

import com.telsarix.security.antivirus.R
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

class CircularView : View, ValueAnimator.AnimatorUpdateListener {
    /**
     * Direction of a finished run: TYPE_COVER after the circle grew to a positive radius,
     * TYPE_DISCOVER after it shrank to 0.
     */
    enum class AnimationType {
        TYPE_COVER,
        TYPE_DISCOVER
    }

    private lateinit var mPaint: Paint
    private lateinit var mAnimator: ValueAnimator
    private lateinit var mMetrics: DisplayMetrics
    /**
     * Color resource ID for the fill drawn under the circle; any negative value, including the
     * initial -1, means no background, since onDraw only resolves non-negative IDs.
     */
    @ColorRes
    private var backgroundColor = 0

    interface OnCompletedListener {
        fun onCompleted(type: AnimationType)
    }

    private var onCompletedListener: OnCompletedListener? = null
    /**
     * Current radius in pixels; onAnimationUpdate writes it on every frame, and onDraw and the end
     * listener read it.
     */
    private var radius = 0
    private var centerX = 0
    private var centerY = 0

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        init(context)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        init(context)
    }

    private fun init(context: Context) {
        mPaint = Paint().also {
            it.color = ContextCompat.getColor(context, R.color.circle_foreground)
        }
        mMetrics = context.resources.displayMetrics
        radius = 0
        centerX = 0
        centerY = 0
        // Created with no values; expand and shrink supply the range through setIntValues before
        // each start, and this one end listener serves both.
        mAnimator = ValueAnimator.ofInt().apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Clearing update listeners here is what allows expand and shrink to add this
                    // view again on every run without registrations piling up and delivering
                    // duplicate frames.
                    animation.also {
                        (it as ValueAnimator).removeAllUpdateListeners()
                    }
                    // The final radius picks the direction: an expand ends at the positive corner
                    // distance, and a shrink ends at 0.
                    if (radius > 0) {
                        onCompletedListener?.onCompleted(AnimationType.TYPE_COVER)
                    } else {
                        onCompletedListener?.onCompleted(AnimationType.TYPE_DISCOVER)
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }

        backgroundColor = -1
    }

    fun expand(x: Int, y: Int, duration: Long, @ColorRes endBgColor: Int, @ColorRes endFgColor: Int) {
        centerX = x
        centerY = y

        // Distances to the four screen corners; the largest one is the radius that covers the whole screen
        val d0 = Math.sqrt(Math.pow(0 - centerX.toDouble(), 2.0) + Math.pow(0 - centerY.toDouble(), 2.0)).toInt()
        val d1 = Math.sqrt(Math.pow(mMetrics.widthPixels - centerX.toDouble(), 2.0) + Math.pow(0 - centerY.toDouble(), 2.0)).toInt()
        val d2 = Math.sqrt(Math.pow(0 - centerX.toDouble(), 2.0) + Math.pow(mMetrics.heightPixels - centerY.toDouble(), 2.0)).toInt()
        val d3 = Math.sqrt(Math.pow(mMetrics.widthPixels - centerX.toDouble(), 2.0) + Math.pow(mMetrics.heightPixels - centerY.toDouble(), 2.0)).toInt()

        // Example on a 1080x1920 display: a center at (0, 0) gives d3 = sqrt(1080^2 + 1920^2) ≈
        // 2202, the largest of the four, while a center at (540, 960) gives about 1101 for every
        // corner.
        val maxLen = d0.coerceAtLeast(d1).coerceAtLeast(d2.coerceAtLeast(d3))

        backgroundColor = endBgColor

        // A negative resource ID keeps the paint's current color, so a caller can change only the
        // background.
        if (endFgColor >= 0) mPaint.color = ContextCompat.getColor(context, endFgColor)

        mAnimator.setIntValues(0, maxLen)
        mAnimator.duration = duration
        // Added again on every run because onAnimationEnd removes all update listeners.
        mAnimator.addUpdateListener(this)
        mAnimator.start()
    }

    fun shrink(x: Int, y: Int, duration: Long, @ColorRes startBgColor: Int, @ColorRes startFgColor: Int) {
        centerX = x
        centerY = y

        val d0 = Math.sqrt(Math.pow(0 - centerX.toDouble(), 2.0) + Math.pow(0 - centerY.toDouble(), 2.0)).toInt()
        val d1 = Math.sqrt(Math.pow(mMetrics.widthPixels - centerX.toDouble(), 2.0) + Math.pow(0 - centerY.toDouble(), 2.0)).toInt()
        val d2 = Math.sqrt(Math.pow(0 - centerX.toDouble(), 2.0) + Math.pow(mMetrics.heightPixels - centerY.toDouble(), 2.0)).toInt()
        val d3 = Math.sqrt(Math.pow(mMetrics.widthPixels - centerX.toDouble(), 2.0) + Math.pow(mMetrics.heightPixels - centerY.toDouble(), 2.0)).toInt()

        val maxLen = d0.coerceAtLeast(d1).coerceAtLeast(d2.coerceAtLeast(d3))

        backgroundColor = startBgColor

        if (startFgColor >= 0) mPaint.color = ContextCompat.getColor(context, startFgColor)

        // Same corner distance as expand, but animated from full coverage down to 0, which makes
        // onAnimationEnd report TYPE_DISCOVER.
        mAnimator.setIntValues(maxLen, 0)
        mAnimator.duration = duration
        mAnimator.addUpdateListener(this)
        mAnimator.start()
    }

    /**
     * Reuses the center left by the last expand or shrink; before either has run, that center is
     * (0, 0).
     */
    fun shrinkAtLastCenter(duration: Long, @ColorRes startBgColor: Int, @ColorRes startFgColor: Int) {
        shrink(centerX, centerY, duration, startBgColor, startFgColor)
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        radius = animation.animatedValue as Int
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The resource is resolved on every frame, so a background color set by the latest expand
        // or shrink shows at once, underneath the circle.
        if (backgroundColor >= 0) canvas.drawColor(ContextCompat.getColor(context, backgroundColor))
        canvas.drawCircle(centerX.toFloat(), centerY.toFloat(), radius.toFloat(), mPaint)
    }

    fun setOnCompletedListener(onCompletedListener: OnCompletedListener?) {
        // A null argument is ignored, so a listener that is already set stays registered.
        if (onCompletedListener != null)
            this.onCompletedListener = onCompletedListener
    }
}
