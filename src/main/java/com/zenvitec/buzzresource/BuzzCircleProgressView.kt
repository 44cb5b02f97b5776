/*
 * Draws a circular progress indicator as three layers: a filled background disc, a full guide
 * ring, and a progress arc that starts at the top and sweeps clockwise in proportion to progress
 * within minProgress..maxProgress. Colors, range, starting progress and stroke width come from XML
 * attributes, falling back to resource defaults. onLayout fits a square to the shorter side of the
 * view, and onDraw works out the sweep from the current values on every frame. The public setters
 * update the paints or the range and invalidate the view so the next draw uses them.
 */
package com.zenvitec.buzzresource

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import kotlin.jvm.JvmOverloads
import kotlin.math.min

@SuppressLint("ClassNamePrefixIssue")
class BuzzCircleProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private var defaultMinProgress = 0
    private val noColor = Color.WHITE
    private val defaultMaxProgress = 100

    /**
     * Recomputed on every onDraw from progress and the range.
     */
    private var sweepAngle = 0f

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val guidePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val progressRect = RectF()
    private val boundsRect = RectF()

    @ColorInt
    private var progressColor = 0
    @ColorInt
    private var guideColor = 0

    @ColorInt
    private var backgroundColor = 0

    private var minProgress = 0
    private var maxProgress = 0
    private var progress = 0
    /**
     * Fixed at construction; no setter changes it.
     */
    private val strokeWidth: Float

    init {
        val theme = context.theme

        progressColor = ContextCompat.getColor(context, R.color.bz_circle_progress_view_progress)
        guideColor = ContextCompat.getColor(context, R.color.bz_circle_progress_view_guide)
        backgroundColor = ContextCompat.getColor(context, android.R.color.transparent)

        val typedArray = theme.obtainStyledAttributes(
            attrs,
            R.styleable.BuzzCircleProgressView,
            0, 0
        )

        minProgress = typedArray.getInteger(R.styleable.BuzzCircleProgressView_bz_cpv_min_progress, defaultMinProgress)
        maxProgress = typedArray.getInteger(R.styleable.BuzzCircleProgressView_bz_cpv_max_progress, defaultMaxProgress)
        progress = typedArray.getInteger(R.styleable.BuzzCircleProgressView_bz_cpv_progress, 0)

        progressColor = typedArray.getColor(R.styleable.BuzzCircleProgressView_bz_cpv_color_progress, progressColor)
        guideColor = typedArray.getColor(R.styleable.BuzzCircleProgressView_bz_cpv_color_progress_guide, guideColor)
        backgroundColor = typedArray.getColor(R.styleable.BuzzCircleProgressView_bz_cpv_color_background, backgroundColor)

        val defaultWidth = typedArray.resources.getDimensionPixelSize(R.dimen.bz_circle_progress_view_stroke_border).toFloat()
        strokeWidth = typedArray.getDimension(R.styleable.BuzzCircleProgressView_bz_cpv_stroke_width, defaultWidth)
        // The TypedArray must be recycled once every attribute has been read.
        typedArray.recycle()

        progressPaint.color = progressColor
        progressPaint.strokeWidth = strokeWidth
        progressPaint.style = Paint.Style.STROKE

        guidePaint.color = guideColor
        guidePaint.strokeWidth = strokeWidth
        guidePaint.style = Paint.Style.STROKE

        backgroundPaint.color = backgroundColor

        // Clamps the progress read from XML against the range read just before it.
        setProgress(progress)
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.let { canvas ->
            sweepAngle = (progress - minProgress).coerceAtLeast(0).toFloat() / (maxProgress - minProgress) * 360f

            // useCenter true turns the background arc into a filled disc over the whole square.
            canvas.drawArc(boundsRect, 0f, 360f, true, backgroundPaint)
            canvas.drawArc(progressRect, 0f, 360f, false, guidePaint)
            // -90 degrees is the top of the circle, and a positive sweep runs clockwise on an
            // Android canvas.
            canvas.drawArc(progressRect, -90f, sweepAngle, false, progressPaint)
        }

        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Drawing uses a square anchored at the top-left corner, so a non-square view leaves the
        // extra space on the right or at the bottom empty.
        val size = min(width, height).toFloat()
        // Inset by half the stroke so the stroke stays inside the square: size 100 and stroke 10
        // give a ring from 5 to 95.
        progressRect.set(0f + strokeWidth / 2f, 0f + strokeWidth / 2f, size - strokeWidth / 2f, size - strokeWidth / 2f)
        boundsRect.set(0f, 0f, size, size)
    }

    fun setProgress(progress: Int) {
        var increment = progress

        when {
            // A value at or below min is stored as 0, not as minProgress; onDraw then still draws
            // a 0 sweep, because it clamps the difference at 0.
            increment <= minProgress -> this.progress = 0
            increment >= maxProgress -> this.progress = maxProgress
            else -> this.progress = increment
        }

        invalidate()
    }

    /**
     * The stored progress is kept as it is; only setProgress clamps values against the range.
     */
    fun setProgressSettings(minProgress: Int, maxProgress: Int) {
        this.minProgress = minProgress
        this.maxProgress = maxProgress

        invalidate()
    }

    /**
     * JvmOverloads also gives Java callers a one-argument form, and a null guide color leaves the
     * guide ring unchanged.
     */
    @JvmOverloads
    fun setProgressColor(@ColorInt colorProgress: Int, @ColorInt colorProgressGuide: Int? = null) {
        progressColor = colorProgress
        progressPaint.color = colorProgress

        if (colorProgressGuide != null) {
            guideColor = colorProgressGuide
            guidePaint.color = colorProgressGuide
        }

        invalidate()
    }

    fun setProgressBackgroundColor(@ColorInt colorProgressBackground: Int) {
        backgroundColor = colorProgressBackground
        backgroundPaint.color = colorProgressBackground

        invalidate()
    }
}
