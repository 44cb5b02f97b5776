/*
 * Draws a gauge on a 270-degree ring that is open at the bottom. It draws a track arc, a main
 * progress arc and a sub progress arc, all starting at the same angle, plus an optional percent
 * label drawn on the canvas or copied into a TextView. One ValueAnimator drives every animation,
 * and animationType selects which sweep fields each animated value is written into.
 * onAnimationUpdate then invalidates, so onDraw repaints from those fields. The first onDraw only
 * sizes the arc box and starts the intro animation, so an animateMainTo call made before then
 * waits in pendingStart. Every animation end reports its type to the completion listener.
 */
package com.telsarix.boostermodule.internal.ui.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnticipateOvershootInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.brirenor.DensityConverter
import com.telsarix.boostermodule.R
import java.util.Locale

internal class ArcProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr), ValueAnimator.AnimatorUpdateListener,
    Animator.AnimatorListener {

    enum class AnimationType {
        TYPE_MAIN,
        TYPE_MAIN_CHANGE,
        TYPE_SUB,
        TYPE_SUB_CHANGE,
        TYPE_ROLLBACK
    }

    private var textVisible = false
    private var visibleRect: Rect? = null
    private var textBounds: Rect? = null
    private var percentBounds: Rect? = null
    private var arcRect: RectF? = null
    /**
     * Canvas angles run clockwise from 3 o'clock, so -225 starts the ring at the lower left. A
     * sweep of 270 ends at the lower right, which leaves the bottom quarter open.
     */
    private var startAngle = -225f
    private var sweepRange = 270f
    /**
     * Targets are in degrees of the ring, from 0 to sweepRange; animateMainTo(0.5) makes
     * mainTarget 135.
     */
    private var mainTarget = 0f
    private var subTarget = 0f
    /**
     * Only positive values are kept. The value applies to the animator at once, but every change
     * of animationType resets the animator's duration, either to this value or to 200 ms for the
     * change types.
     */
    var duration: Long = 1000L
        set(value) {
            if(value > 0) {
                field = value
                progressAnimator.duration = value
            }
        }
    /**
     * Stroke width in pixels; negative values are ignored. The arc box is inset by half of it only
     * when setArcBounds runs.
     */
    var arcWidth: Int = DensityConverter.dpToPx(context, 9f).toInt()
        set(value) {
            if(value >= 0) {
                field = value
                arcPaint.strokeWidth = value.toFloat()
            }
        }
    /**
     * Current drawn sweeps in degrees: mainArcSweep is the track, and mainProgress and subProgress
     * are the two progress arcs. onAnimationUpdate and setMainProgress write them, and onDraw
     * reads them.
     */
    private var mainArcSweep = 0f
    private var mainProgress = 0f
    private var subProgress = 0f
    private val mainTextSize: Int = DensityConverter.spToPx(context, 45f).toInt()
    private val subTextSize: Int = DensityConverter.spToPx(context, 20f).toInt()
    private val progressAnimator: ValueAnimator = ValueAnimator()
    private var completedListener: ((type: AnimationType) -> Unit)? = null
    private val arcPaint: Paint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = arcWidth.toFloat()
        strokeCap = Paint.Cap.ROUND
        isAntiAlias = true
    }

    private val textColor: Int = ContextCompat.getColor(context, R.color.arc_text)
    private val textPaint: Paint = Paint().apply {
        textAlign = Paint.Align.CENTER
        color = textColor
        isAntiAlias = true
    }
    private var textView: TextView? = null
    /**
     * Starts true, so the first onDraw runs the intro animation even if animateMainTo was never
     * called. That animation grows the track to the full ring and the main arc to the current
     * mainTarget.
     */
    private var pendingStart = true
    private var trackColor: Int = ContextCompat.getColor(context, R.color.arc_track)
    private var mainColor: Int = ContextCompat.getColor(context, R.color.arc_main)
    private var subColor: Int = ContextCompat.getColor(context, R.color.arc_sub)

    /**
     * The animator runs from 0 to 100 as a percentage of the way to the targets, and
     * onAnimationUpdate scales it into degrees.
     */
    private fun startMainAnimation() {
        pendingStart = false
        animationType = AnimationType.TYPE_MAIN
        progressAnimator.setFloatValues(0f, 100f)
        progressAnimator.start()
    }

    /**
     * Setting the type also configures the animator. Full animations use duration with an
     * anticipate-overshoot curve, so values briefly dip below 0 and pass 100. Change types use a
     * fixed 200 ms decelerating curve. The initial value here does not run the setter.
     */
    private var animationType: AnimationType = AnimationType.TYPE_MAIN
        set(value) {
            field = value
            when(value) {
                AnimationType.TYPE_MAIN, AnimationType.TYPE_SUB, AnimationType.TYPE_ROLLBACK -> {
                    progressAnimator.duration = duration
                    progressAnimator.interpolator = AnticipateOvershootInterpolator()
                }
                AnimationType.TYPE_SUB_CHANGE, AnimationType.TYPE_MAIN_CHANGE -> {
                    progressAnimator.duration = 200
                    progressAnimator.interpolator = DecelerateInterpolator()
                }
            }
        }

    init {
        progressAnimator.addUpdateListener(this)
        progressAnimator.addListener(this)
        progressAnimator.setDuration(progressAnimator.duration)
    }

    /**
     * The draw methods read the colors, so they show from the next repaint.
     */
    fun setColors(trackColor: Int, mainColor: Int) {
        this.trackColor = trackColor
        this.mainColor = mainColor
    }

    /**
     * Input is clamped to 0..1 and stored as degrees: 0.5 gives 135 and 2 gives 270. Before the
     * first draw the arc box does not exist yet, so the start is deferred to onDraw.
     */
    fun animateMainTo(value: Float) {
        val normalized = value.coerceIn(0f, 1f)
        mainTarget = normalized * sweepRange
        if(visibleRect == null) {
            pendingStart = true
            return
        }
        startMainAnimation()
    }

    /**
     * Runs in degrees straight from the current subProgress to value times sweepRange, so the arc
     * moves on from where it is instead of restarting at zero. The value is used as given. The
     * running animator is ended first, so its final update and end report still use the old type.
     */
    private fun animateSubTo(value: Float) {
        val current = value * sweepRange
        if(progressAnimator.isRunning) progressAnimator.end()
        animationType = AnimationType.TYPE_SUB_CHANGE
        progressAnimator.setFloatValues(subProgress, current)
        progressAnimator.start()
    }

    /**
     * end() calls made from the setters also arrive here, reporting whichever type was running at
     * that moment.
     */
    override fun onAnimationEnd(animator: Animator) {
        completedListener?.invoke(animationType)
    }

    private fun drawTrack(canvas: Canvas) {
        arcPaint.color = trackColor
        canvas.drawArc(arcRect!!, startAngle, mainArcSweep, false, arcPaint)
    }

    private fun drawMainArc(canvas: Canvas) {
        arcPaint.color = mainColor
        canvas.drawArc(arcRect!!, startAngle, mainProgress, false, arcPaint)
    }

    private fun drawSubArc(canvas: Canvas) {
        arcPaint.color = subColor
        canvas.drawArc(arcRect!!, startAngle, subProgress, false, arcPaint)
    }

    private fun drawPercentText(canvas: Canvas) {
        // Percent of the ring covered by the main arc. It is clamped because overshoot can push
        // mainProgress outside 0..sweepRange. 135 degrees gives 50, and truncation makes 134
        // degrees show 49.
        var percent = (mainProgress * 100 / sweepRange).toInt()
        if (percent < 0) percent = 0
        if (percent > 100) percent = 100

        // With two sizes, the number is drawn at the main size and a smaller % beside it. The
        // number is centered half the % width left of the arc center. The % is centered half the
        // number width plus half its own width right of that center, which leaves a gap of half
        // the % width. The % baseline sits half its own height above the number's baseline.
        if(mainTextSize != subTextSize) {
            val percentStr = percent.toString()
            textPaint.textSize = mainTextSize.toFloat()
            // getTextBounds measures into the rects created on the first draw; this method runs
            // only after that.
            textPaint.getTextBounds(percentStr, 0, percentStr.length, textBounds!!)
            textPaint.textSize = subTextSize.toFloat()
            textPaint.getTextBounds("%", 0, 1, percentBounds!!)

            val center = percentBounds!!.width() / 2f
            val y = textBounds!!.height() / 2f
            val percentTextCenter = textBounds!!.width() / 2f
            val percentTextY = textBounds!!.height() / 2f - percentBounds!!.height() / 2f

            textPaint.textSize = mainTextSize.toFloat()
            canvas.drawText(percentStr, arcRect!!.centerX() - center, arcRect!!.centerY() + y, textPaint)

            textPaint.textSize = subTextSize.toFloat()
            canvas.drawText("%", arcRect!!.centerX() + center + percentTextCenter, arcRect!!.centerY() + percentTextY, textPaint)
        } else {
            // With equal sizes, the number and sign are measured and centered as one string.
            val percentStr = "$percent%"
            textPaint.textSize = mainTextSize.toFloat()
            textPaint.getTextBounds(percentStr, 0, percentStr.length, textBounds!!)
            val y = textBounds!!.height() / 2f

            canvas.drawText(percentStr, arcRect!!.centerX(), arcRect!!.centerY() + y, textPaint)
        }
    }

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        (valueAnimator.animatedValue as Float?)?.let {
            when(animationType) {
                // Here the value is a 0..100 percentage. At 50 with mainTarget 135, the track
                // reaches 135 and the main arc 67.5.
                AnimationType.TYPE_MAIN -> {
                    mainArcSweep = it * sweepRange / 100
                    mainProgress = it * mainTarget / 100
                }
                AnimationType.TYPE_SUB -> {
                    subProgress = it * subTarget / 100
                }
                AnimationType.TYPE_ROLLBACK -> {
                    mainArcSweep = it * sweepRange / 100
                    mainProgress = it * mainTarget / 100
                    subProgress = it * subTarget / 100
                }
                // Change types animate degrees directly and copy the value into the target, so
                // later percentage-based types scale from the new position.
                AnimationType.TYPE_MAIN_CHANGE -> {
                    mainProgress = it
                    mainTarget = it
                }
                AnimationType.TYPE_SUB_CHANGE -> {
                    subProgress = it
                    subTarget = it
                }
            }
        }

        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The first pass only measures the arc bounds; drawing starts with the next frame.
        if(visibleRect == null) {
            visibleRect = Rect()
            textBounds = Rect()
            percentBounds = Rect()
            arcRect = RectF()

            setArcBounds(this.width, this.height)
            // This frame draws nothing. The animation's first update invalidates, and drawing
            // begins with the next frame.
            if (pendingStart) {
                startMainAnimation()
            }
        } else {
            // Order matters: track, then main, then sub, so the sub arc paints over the main arc
            // wherever both cover the same angles.
            drawTrack(canvas)
            drawMainArc(canvas)
            drawSubArc(canvas)
            if (textVisible) {
                drawPercentText(canvas)
            }
            if (textView != null) {
                updatePercentText()
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Before the first draw there are no rects to fill; the first onDraw then sizes them from
        // the current width and height.
        if (visibleRect != null) setArcBounds(w, h)
    }

    /**
     * Fills in the full bounds of the view in its own coordinates, and the arc box: a square with
     * the view's height as its side, centered horizontally and inset by half the stroke so the
     * stroke stays inside. For a height of 300 and an arcWidth of 27, the inset is 13 and the box
     * is 274 wide.
     */
    private fun setArcBounds(w: Int, h: Int) {
        visibleRect!!.set(0, 0, w, h)
        val half = arcWidth / 2
        arcRect!!.set((w / 2 - h / 2 + half).toFloat(), (h / 2 - h / 2 + half).toFloat(),
            (w / 2 + h / 2 - half).toFloat(), (h / 2 + h / 2 - half).toFloat())
    }

    override fun onAnimationStart(animator: Animator) {
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }

    /**
     * Jumps without animation. The track is made full and the main arc is set to value times
     * sweepRange degrees, so 0.25 gives 67.5. The value is used as given, and mainTarget keeps its
     * old value. end() must run first, because its final update would otherwise overwrite the
     * values set here, and it also reports completion.
     */
    fun setMainProgress(value: Float) {
        if (progressAnimator.isRunning) progressAnimator.end()
        mainArcSweep = sweepRange
        mainProgress = value * sweepRange
        invalidate()
    }

    fun setOnCompletedListener(l: (type: AnimationType) -> Unit) {
        completedListener = l
    }

    fun setTextView(v: TextView?) { textView = v }

    fun setTextVisible(value: Boolean) { textVisible = value }

    /**
     * The TextView gets only the clamped number, without a percent sign, refreshed on every draw.
     */
    private fun updatePercentText() {
        var percent = (mainProgress * 100 / sweepRange).toInt()
        if (percent < 0) percent = 0
        if (percent > 100) percent = 100
        textView?.text = String.format(Locale.getDefault(), "%d", percent)
    }

    /**
     * Unlike the drawn text, this is not clamped, so it can leave 0..100 while the curve
     * overshoots.
     */
    val percent: Int
        get() = (mainProgress * 100 / sweepRange).toInt()

    /**
     * The first call, while subTarget is 0, runs the full sub animation from 0 to the clamped
     * target. Later calls go through animateSubTo's short change animation. A clamped value of 0
     * leaves subTarget at 0, so the next call takes the full path again.
     */
    fun setSubProgress(easel: Float) {
        if(subTarget == 0f) {
            val clamped = easel.coerceIn(0f, 1f)
            subTarget = clamped * sweepRange

            // Ended before the type changes, so its final update and end report still use the old
            // type.
            if (progressAnimator.isRunning) progressAnimator.end()

            animationType = AnimationType.TYPE_SUB
            progressAnimator.setFloatValues(0f, 100f)
            progressAnimator.start()
        } else {
            animateSubTo(easel)
        }

    }
}
