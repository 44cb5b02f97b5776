/*
 * Draws a filled circle that grows or shrinks around a chosen point, optionally over a full-view
 * background color. expand and collapse set the center, the colors and the radius range, then
 * start one shared ValueAnimator. The view listens to that animator itself: each update is stored
 * in radius and redrawn, and the end reports whether the circle now covers the area or has
 * vanished.
 */
package com.telsarix.v3mobilesecurity.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import androidx.core.content.ContextCompat

class CircleRevealView : View, ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
    enum class RevealType {
        TYPE_COVER,
        TYPE_DISCOVER
    }

    interface OnCompletedListener {
        fun onCompleted(type: RevealType?)
    }

    private lateinit var paint: Paint
    private lateinit var metrics: DisplayMetrics
    /**
     * Holds a color resource id, not a color; the -1 set in init makes onDraw skip the background
     * fill.
     */
    private var backgroundColor = 0
    /**
     * Current circle radius in pixels; its value when the animation ends decides which RevealType
     * is reported.
     */
    private var radius = 0
    private var centerX = 0
    private var centerY = 0
    private var animator: ValueAnimator? = null
    private var listener: OnCompletedListener? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * Shared by both constructors. The animator is created with no values, so expand or collapse
     * must set them before it runs.
     */
    private fun init(context: Context) {
        paint = Paint()
        paint.setColor(ContextCompat.getColor(context, android.R.color.holo_red_dark))
        metrics = context.resources.displayMetrics
        radius = 0
        centerX = 0
        centerY = 0
        val mAnimator = ValueAnimator.ofInt()
        mAnimator.addUpdateListener(this)
        mAnimator.addListener(this)
        animator = mAnimator
        backgroundColor = -1
    }

    fun expand(x: Int, y: Int, duration: Long, backgroundRes: Int, curtainRes: Int) {
        centerX = x
        centerY = y
        // Distances from the center to the four screen corners
        val a = Math.sqrt(Math.pow(-x.toDouble(), 2.0) + Math.pow(-centerY.toDouble(), 2.0)).toInt()
        val b =
            Math.sqrt(Math.pow((metrics.widthPixels - centerX).toDouble(), 2.0) + Math.pow(
                -centerY.toDouble(),
                2.0
            )).toInt()
        val c =
            Math.sqrt(Math.pow(-centerX.toDouble(), 2.0) + Math.pow((metrics.heightPixels - centerY).toDouble(), 2.0))
                .toInt()
        val d =
            Math.sqrt(
                Math.pow((metrics.widthPixels - centerX).toDouble(), 2.0) + Math.pow(
                    (metrics.heightPixels - centerY).toDouble(),
                    2.0
                )
            ).toInt()
        // Corners come from the display metrics, not the view size. On a 1080x1920 display with
        // center (100, 200), the four distances are 223, 1000, 1722 and 1979, so the radius runs
        // up to 1979 and the circle reaches the farthest corner.
        val largestRadius = Math.max(Math.max(a, b), Math.max(c, d))
        backgroundColor = backgroundRes
        // A negative curtainRes keeps the previous circle color, which is holo red from init until
        // changed.
        if (curtainRes >= 0) {
            paint.setColor(ContextCompat.getColor(context, curtainRes))
        }
        // Each call reuses and restarts the same animator with new end values.
        animator?.setIntValues(0, largestRadius)
        animator?.setDuration(duration)
        animator?.start()
    }

    fun collapse(x: Int, y: Int, duration: Long, backgroundRes: Int, curtainRes: Int) {
        centerX = x
        centerY = y
        // Distances from the center to the four screen corners
        val a = Math.sqrt(Math.pow(-x.toDouble(), 2.0) + Math.pow(-centerY.toDouble(), 2.0)).toInt()
        val b =
            Math.sqrt(Math.pow((metrics.widthPixels - centerX).toDouble(), 2.0) + Math.pow(
                -centerY.toDouble(),
                2.0
            )).toInt()
        val c =
            Math.sqrt(Math.pow(-centerX.toDouble(), 2.0) + Math.pow((metrics.heightPixels - centerY).toDouble(), 2.0))
                .toInt()
        val d =
            Math.sqrt(
                Math.pow((metrics.widthPixels - centerX).toDouble(), 2.0) + Math.pow(
                    (metrics.heightPixels - centerY).toDouble(),
                    2.0
                )
            ).toInt()
        val largestRadius = Math.max(Math.max(a, b), Math.max(c, d))
        backgroundColor = backgroundRes
        if (curtainRes >= 0) {
            paint.setColor(ContextCompat.getColor(context, curtainRes))
        }
        // The range runs from the corner distance down to 0, so the circle shrinks to nothing and
        // the end callback reports TYPE_DISCOVER.
        animator?.setIntValues(largestRadius, 0)
        animator?.setDuration(duration)
        animator?.start()
    }

    /**
     * Reuses the center from the last expand or collapse; before any such call it is (0, 0).
     */
    fun collapseAtCenter(duration: Long, backgroundRes: Int, curtainRes: Int) {
        collapse(centerX, centerY, duration, backgroundRes, curtainRes)
    }

    override fun onAnimationStart(animation: Animator) {}
    /**
     * Expand ends above zero and reports TYPE_COVER; collapse ends at zero and reports
     * TYPE_DISCOVER. Android also calls this after a cancel, so a cancelled run reports from
     * wherever the radius stopped.
     */
    override fun onAnimationEnd(animation: Animator) {
        if (radius > 0) {
            listener?.onCompleted(RevealType.TYPE_COVER)
        } else {
            listener?.onCompleted(RevealType.TYPE_DISCOVER)
        }
    }

    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue
        if (value != null) {
            // The cast holds because the animator was built with ofInt.
            radius = value as Int
        }
        // Schedules onDraw so the circle is painted at the new radius.
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (backgroundColor >= 0) {
            canvas.drawColor(ContextCompat.getColor(context, backgroundColor))
        }
        canvas.drawCircle(
            centerX.toFloat(),
            centerY.toFloat(),
            radius.toFloat(),
            paint
        )
    }

    /**
     * A null argument is ignored and leaves the current listener in place.
     */
    fun setOnCompletedListener(l: OnCompletedListener?) {
        if (l != null) {
            listener = l
        }
    }
}
