/*
 * Draws an arc gauge made of a track arc, a main progress arc and a sub arc that share one start
 * angle, with an optional centred percent label and an optional attached TextView that shows the
 * same number. All sweeps are held in degrees. One shared ValueAnimator runs 0 to 100, 100 to 0,
 * or between two degree values, and the type field tells onAnimationUpdate how to turn that value
 * into trackSweep, mainProgress and subProgress before invalidating. The public setters and
 * animate calls set the bases and the type, then start the animator, while onDraw only paints the
 * current state. The arc rectangle is worked out on the first onDraw, so a start requested before
 * that is parked in startPending and run from there.
 */
package com.telsarix.v3mobilesecurity.view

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
import com.telsarix.v3mobilesecurity.R
import java.util.Locale

/**
 * The view is the update and end listener of every animator it creates, so all animated state
 * changes pass through onAnimationUpdate and onAnimationEnd.
 */
class ArcProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ValueAnimator.AnimatorUpdateListener,
    Animator.AnimatorListener {

    enum class AnimationType {
        TYPE_MAIN,              //메인 프로그레스 애니메이션
        TYPE_MAIN_CHANGE,       //메인 프로그레스를 변경시키는 애니메이션

        TYPE_SUB,               //서브 프로그레스 애니메이션
        TYPE_SUB_CHANGE,        //서브 프로그레스를 변경시키는 애니메이션

        TYPE_ROLLBACK           //모든 프로그레스 초기화 애니메이션
    }

    /**
     * Receives the type in force when an animation ended, including animations ended early by a
     * newer request.
     */
    interface OnCompletedListener {
        fun onCompleted(type: AnimationType?)
    }

    /**
     * Shared by all three arcs; each draw method sets its colour just before drawing.
     */
    private lateinit var mPaint: Paint
    private lateinit var mTextPaint: Paint

    private var textView: TextView? = null

    /**
     * Only moves the % sign 10 px lower in drawText; no decimal digits are ever drawn.
     */
    private var showDecimal = false

    /**
     * Stays empty until the first onDraw or updateArcRect, and that emptiness is the "not measured
     * yet" test used by onDraw, setMainStart, setArc and the start point getters.
     */
    private val drawingRect = Rect()
    private val numberBounds = Rect()
    private val percentBounds = Rect()
    /**
     * Square whose side is the view height minus arcWidth, centred in the view, so the stroke fits
     * inside the height.
     */
    private val arcRect = RectF()

    /**
     * Set when an animation is requested before drawingRect is known; onDraw consumes it.
     */
    private var startPending = false

    var subArcColor: Int = ContextCompat.getColor(context, R.color.arcSub)

    private var trackColor: Int =
        ContextCompat.getColor(context, R.color.arcTrack)
    private var progressColor: Int =
        ContextCompat.getColor(context, R.color.arcMain)
    private var textColor: Int =
        ContextCompat.getColor(context, R.color.arcText)

    var arcWidth =
        resources.getDimensionPixelOffset(R.dimen.arcWidth)
        set(arcWidth) {
            // Negative widths are ignored, and arcRect is not recomputed here, so updateArcRect
            // must follow a change.
            if (arcWidth >= 0) {
                field = arcWidth
                mPaint.strokeWidth = field.toFloat()
            }
        }

    /**
     * Degrees in canvas convention, with 0 at three o'clock and positive clockwise: -225 plus 270
     * ends at 45, leaving a gap at the bottom.
     */
    private var startAngle = -225f      //시작 각도
    private var sweepAngle = 270f       //그릴 각도
    /**
     * Held in degrees, not percent: setMainStart(0.5f) with a sweep of 270 stores 135.
     */
    private var mainBase = 0f           //메인 프로그레스 최대값 퍼센트(애니메이션을 위해 사용)
    private var subBase = 0f            //서브 프로그레스 최대값 퍼센트(애니메이션을 위해 사용)

    private var textSize =
        resources.getDimensionPixelOffset(R.dimen.textSize)
    private var smallTextSize =
        resources.getDimensionPixelOffset(R.dimen.smallTextSize)
    private var textVisible = false

    private var duration: Long = 1000
    /**
     * Shared by every animator this view listens to, so whichever animator updates is read with
     * the most recently set type.
     */
    private var type: AnimationType? = null
    private var animator: ValueAnimator? = null
    /**
     * Also in degrees; the track grows with the TYPE_MAIN animation and shrinks with rollback.
     */
    private var trackSweep = 0f
    private var mainProgress = 0f
    private var subProgress = 0f

    var onCompletedListener: OnCompletedListener? = null
        set(onCompletedListener) {
            // A null assignment is ignored, so once set the listener cannot be cleared through
            // this setter.
            if (onCompletedListener != null) {
                field = onCompletedListener
            }
        }

    /**
     * 원호를 그립니다.
     *
     * @param canvas  캔버스
     */
    private fun drawTrack(canvas: Canvas) {
        mPaint.color = trackColor
        // Drawn first so the main and sub arcs paint over it.
        canvas.drawArc(arcRect, startAngle, trackSweep, false, mPaint)
    }

    private fun drawMainArc(canvas: Canvas) {
        mPaint.color = progressColor
        canvas.drawArc(arcRect, startAngle, mainProgress, false, mPaint)
    }

    private fun drawSubArc(canvas: Canvas) {
        mPaint.color = subArcColor
        canvas.drawArc(arcRect, startAngle, subProgress, false, mPaint)
    }

    /**
     * 텍스트를 그립니다.
     *
     * @param canvas  캔버스
     */
    private fun drawText(canvas: Canvas) {
        // Percent of the full sweep, e.g. mainProgress 135 of sweepAngle 270 gives 50; clamping
        // covers overshoot from the interpolator.
        var percent = (mainProgress * 100 / sweepAngle).toInt()
        if (percent < 0) {
            percent = 0
        }
        if (percent > 100) {
            percent = 100
        }
        if (textSize != smallTextSize) {
            //퍼센트와 % 기호 크기가 다른경우
            val tmpText = percent.toString()
            mTextPaint.textSize = textSize.toFloat()
            mTextPaint.getTextBounds(tmpText, 0, tmpText.length, numberBounds)
            mTextPaint.textSize = smallTextSize.toFloat()
            mTextPaint.getTextBounds("%", 0, "%".length, percentBounds)
            // With textAlign CENTER, the number is shifted left by half the % width and the % sign
            // is placed half a number width plus half its own width right of centre; the %
            // baseline sits half the height difference above the number baseline.
            var xPosPadding = percentBounds.width() / 2.0f
            var yPosPadding = numberBounds.height() / 2.0f
            var xPosPadding2 = numberBounds.width() / 2.0f
            var yPosPadding2 = numberBounds.height() / 2.0f - percentBounds.height() / 2.0f
            mTextPaint.textSize = textSize.toFloat()
            canvas.drawText(
                tmpText,
                arcRect.centerX() - xPosPadding,
                arcRect.centerY() + yPosPadding,
                mTextPaint
            )
            // The only effect of showDecimal is this extra 10 px downward offset.
            if (showDecimal) {
                mTextPaint.textSize = smallTextSize.toFloat()
                canvas.drawText(
                    "%",
                    arcRect.centerX() + xPosPadding + xPosPadding2,
                    arcRect.centerY() + yPosPadding2 + 10,
                    mTextPaint
                )
            } else {
                mTextPaint.textSize = smallTextSize.toFloat()
                canvas.drawText(
                    "%",
                    arcRect.centerX() + xPosPadding + xPosPadding2,
                    arcRect.centerY() + yPosPadding2,
                    mTextPaint
                )
            }
        } else {
            //퍼센트와 % 기호 크기가 같은경우
            val tmpText = "$percent%"
            mTextPaint.textSize = textSize.toFloat()
            mTextPaint.getTextBounds(tmpText, 0, tmpText.length, numberBounds)
            var yPosPadding = numberBounds.height() / 2.0f
            // A single centred string, with the baseline lowered by half its height so the text
            // sits around the centre.
            canvas.drawText(
                tmpText,
                arcRect.centerX(),
                arcRect.centerY() + yPosPadding,
                mTextPaint
            )
        }
    }

    private fun initArcPaint() {
        mPaint = Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = arcWidth.toFloat()
            // Round caps extend past each arc end by half the stroke width.
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
        }
    }

    /**
     * Paint를 초기화 합니다.
     */
    private fun initPaints() {
        initArcPaint()
        initTextPaint()
    }

    /**
     * 부착된 TextView 의 값을 프로그레스와 매칭 시킵니다.
     *
     * 퍼센트를 구해 TextView에 set 됩니다.
     */
    private fun updateTextView() {
        var percent = (mainProgress * 100 / sweepAngle).toInt()
        if (percent < 0) {
            percent = 0
        }
        if (percent > 100) {
            percent = 100
        }
        // Writes only the number, without a % sign, formatted for the default locale.
        textView?.text = String.format(Locale.getDefault(), "%d", percent)
    }

    /**
     * 텍스트 Paint를 초기화 합니다.
     */
    private fun initTextPaint() {
        mTextPaint = Paint().apply {
            textAlign = Paint.Align.CENTER
            color = textColor
            isAntiAlias = true
        }
    }

    /**
     * 메인 프로그레스를 시작합니다.
     */
    private fun startAnimation() {
        // Cleared first so a later onDraw with an empty rect does not start it again.
        startPending = false
        setAnimationType(AnimationType.TYPE_MAIN)
        // 0 to 100 is a scale factor; onAnimationUpdate maps it onto mainBase and the full sweep.
        animator?.setFloatValues(0f, 100f)
        animator?.start()
    }

    /**
     * 애니메이션 타입에 따라 Duration과 Interpolator를 변경합니다.
     * */
    private fun setAnimationType(type: AnimationType) {
        this.type = type
        when (type) {
            // Full-length animations use the configurable duration and an overshooting
            // interpolator, so values briefly go below 0 and above 100.
            AnimationType.TYPE_MAIN, AnimationType.TYPE_SUB, AnimationType.TYPE_ROLLBACK -> {
                animator?.duration = duration
                animator?.interpolator = AnticipateOvershootInterpolator()
            }
            AnimationType.TYPE_MAIN_CHANGE, AnimationType.TYPE_SUB_CHANGE -> {
                // Change animations are fixed at 200 ms whatever setDuration stored.
                animator?.duration = 200
                animator?.interpolator = DecelerateInterpolator()
            }
        }
    }

    /**
     * 현재 진행중인 메인 프로그레스 를 인자로 입력받은 값으로 애니메이션 합니다.
     *
     * @param progress 백분률로 환산할 메인 프로그레스 ( 0 ~ 100 %)
     */
    fun animateMainTo(progress: Float) {
        // progress is a fraction of the sweep: 0.5 with a sweep of 270 targets 135 degrees; it is
        // not clamped.
        val sweepProgress = sweepAngle * progress
        if (animator?.isRunning == true) {
            // end() rather than cancel jumps the running animation to its final value and fires
            // onAnimationEnd with the old type, so mainProgress below is read from the finished
            // state.
            animator?.end()
        }
        setAnimationType(AnimationType.TYPE_MAIN_CHANGE)
        // Animates directly in degrees from the current sweep; each update also moves mainBase, so
        // a later rollback scales from the new value.
        animator?.setFloatValues(mainProgress, sweepProgress)
        animator?.start()
    }

    /**
     * 현재 진행중인 서브 프로그레스를 인자로 입력받은 값으로 애니메이션 합니다.
     *
     * [sweepAngle] * [progress] 로 계산해 애니메이션 합니다.
     *
     * @param progress 백분률로 환산할 서브 프로그레스 ( 0 ~ 100 %)
     */
    fun animateSubTo(progress: Float) {
        // Same fraction rule as animateMainTo, applied to subProgress and subBase.
        val sweepProgress = sweepAngle * progress
        if (animator?.isRunning == true) {
            animator?.end()
        }
        setAnimationType(AnimationType.TYPE_SUB_CHANGE)
        animator?.setFloatValues(subProgress, sweepProgress)
        animator?.start()
    }

    fun enableDecimal() {
        showDecimal = true
    }

    /**
     * Unlike drawText this is not clamped, so it can leave 0..100 during overshoot.
     */
    val currentPercent: Int
        get() = (mainProgress * 100 / sweepAngle).toInt()
    /**
     * Point at startAngle on a circle of radius half the height minus half the stroke, which is
     * the arc's radius, offset by the arc centre; each part is 0 while its rect is empty. With
     * startAngle -90 this is the top of the arc.
     */
    val startPointX: Float
        get() = (if (!drawingRect.isEmpty()) (drawingRect.height() / 2.0f - arcWidth / 2f) * kotlin.math.cos(
            Math.toRadians(startAngle.toDouble())
        )
            .toFloat() else 0f) + if (!arcRect.isEmpty) arcRect.centerX() else 0f
    val startPointY: Float
        get() = (if (!drawingRect.isEmpty()) (drawingRect.height() / 2.0f - arcWidth / 2f) * kotlin.math.sin(
            Math.toRadians(startAngle.toDouble())
        )
            .toFloat() else 0f) + if (!arcRect.isEmpty) arcRect.centerY() else 0f

    /**
     * View 의 사각형 영역을 업데이트 합니다.
     */
    fun updateArcRect() {
        // Example: a 200x100 view with arcWidth 10 gives half-side 50 and inset 5, so arcRect is
        // left 55, top 5, right 145, bottom 95.
        getDrawingRect(drawingRect)
        val padding = arcWidth / 2
        val horizontalPadding = drawingRect.height() / 2

        val mLeft = (drawingRect.centerX() - horizontalPadding + padding).toFloat() // box left
        val mRight = (drawingRect.centerX() + horizontalPadding - padding).toFloat() // box right
        val mTop = (drawingRect.centerY() - horizontalPadding + padding).toFloat() // box top
        val mBottom = (drawingRect.centerY() + horizontalPadding - padding).toFloat() // box bottom
        arcRect.set(mLeft, mTop, mRight, mBottom)
    }

    //모든 Progress를 초기화 합니다.
    fun animateRollback() {
        // While the shared animator runs, it is ended first and a second animator feeding the same
        // listeners does the rollback, so the ended one is not restarted.
        if (animator?.isRunning == true) {
            // Ending the shared animator fires its end callback with the previous type before the
            // type switches to rollback.
            animator?.end()
            setAnimationType(AnimationType.TYPE_ROLLBACK)
            val roll = ValueAnimator.ofFloat(100f, 0f)
            roll.duration = duration
            roll.interpolator = AnticipateOvershootInterpolator()
            roll.addUpdateListener(this)
            roll.addListener(this)
            roll.start()
        } else {
            // Starts from the bases as they are, so the arcs shrink from their last targets to
            // zero.
            setAnimationType(AnimationType.TYPE_ROLLBACK)
            animator?.setFloatValues(100f, 0f)
            animator?.start()
        }
    }

    /**
     * No invalidate here; the colours apply on the next draw.
     */
    fun setProgressColors(trackColor: Int, progressColor: Int) {
        this.trackColor = trackColor
        this.progressColor = progressColor
    }

    /**
     * Sizes of zero or less keep the current value, the colour is always applied, and calling this
     * turns the centre text on.
     */
    fun setTextStyle(textSize: Int, smallTextSize: Int, textColor: Int) {
        if (textSize > 0) {
            this.textSize = textSize
        }
        if (smallTextSize > 0) {
            this.smallTextSize = smallTextSize
        }
        this.textColor = textColor
        mTextPaint.color = this.textColor
        textVisible = true
    }

    /*
      Animator.AnimatorListener 를 구현합니다.
     */
    override fun onAnimationEnd(animation: Animator) {
        // Reports the shared type, which for an animator ended by a new request is still the type
        // it ran with.
        if (onCompletedListener != null) {
            onCompletedListener!!.onCompleted(type)
        }
    }

    /*
    Animator.AnimatorListener 를 구현합니다.
     */
    override fun onAnimationCancel(animation: Animator) {}

    /*
      Animator.AnimatorListener 를 구현합니다.
     */
    override fun onAnimationRepeat(animation: Animator) {}

    /*
      Animator.AnimatorListener 를 구현합니다.
     */
    override fun onAnimationStart(animation: Animator) {}

    /*
      ValueAnimator.AnimatorUpdateListener 를 구현합니다.
     */
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val value = valueAnimator.animatedValue
        if (value != null) {
            // The animators here are built from float values, so the cast holds for them.
            val floatValue = value as Float
            var sweepProgress: Float
            when (type) {
                AnimationType.TYPE_MAIN -> {
                    // Example: mainBase 135, sweep 270 and value 50 give trackSweep 135 and
                    // mainProgress 67.5.
                    sweepProgress = sweepAngle * floatValue
                    trackSweep = sweepProgress / 100
                    mainProgress = floatValue * mainBase / 100
                }
                AnimationType.TYPE_MAIN_CHANGE -> {
                    // Change animations carry degrees directly, so the base follows the current
                    // sweep.
                    mainProgress = floatValue
                    mainBase = floatValue
                }
                AnimationType.TYPE_SUB -> subProgress = floatValue * subBase / 100
                AnimationType.TYPE_SUB_CHANGE -> {
                    subProgress = floatValue
                    subBase = floatValue
                }
                AnimationType.TYPE_ROLLBACK -> {
                    // Scales both arcs and the track together from their bases; at value 0 all
                    // three are 0, while the bases themselves are kept.
                    sweepProgress = sweepAngle * floatValue
                    trackSweep = sweepProgress / 100
                    mainProgress = mainBase * floatValue / 100
                    subProgress = floatValue * subBase / 100
                }
                null -> {}
            }
        }
        // Runs even for a null value so every tick requests a redraw.
        invalidate()
    }

    /**
     * 커스텀 뷰를 그립니다.
     *
     * 각 원호들을 그리고 텍스트를 그린 후 TextView도 갱신합니다.
     *
     * @param canvas  캔버스
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // First draw: the rect is measured from the visible area and the arc box built as in
        // updateArcRect.
        if (drawingRect.isEmpty()) {
            getLocalVisibleRect(drawingRect)
            val padding = arcWidth / 2
            val horizontalPadding = drawingRect.height() / 2
            val mLeft = (drawingRect.centerX() - horizontalPadding + padding).toFloat()
            val mRight = (drawingRect.centerX() + horizontalPadding - padding).toFloat()
            val mTop = (drawingRect.centerY() - horizontalPadding + padding).toFloat()
            val mBottom = (drawingRect.centerY() + horizontalPadding - padding).toFloat()
            arcRect.set(mLeft, mTop, mRight, mBottom)

            if (startPending) {
                startAnimation()
            }

            // Nothing is painted on this pass; the pending animation's updates trigger the next
            // draws.
            return
        }

        // Order matters: track, then main arc, then sub arc, each drawn over the previous one.
        drawTrack(canvas)
        drawMainArc(canvas)
        drawSubArc(canvas)

        // draw center text
        if (textVisible) {
            drawText(canvas)
        }

        // apply change to TextView
        if (textView != null) {
            // Synced on every draw, so the TextView follows each animation frame.
            updateTextView()
        }
    }

    /**
     * 메인 프로그레스를 설정합니다.
     *
     * 설정 후 메인 프로그레스 애니메이션을 시작합니다.
     *
     * @param maxPercentage     최대값을 나타낼 백분률
     */
    fun setMainStart(maxPercentage: Float) {
        var maxPerc = maxPercentage
        if (maxPerc < 0) maxPerc = 0f    //최소값 보정
        // Clamped to 0..1 because the value is a fraction of the sweep.
        if (maxPerc > 1) maxPerc = 1f    //최대값 보정

        mainBase = sweepAngle * maxPerc

        // Before the first draw the arc box is unknown, so the start waits for onDraw.
        if (drawingRect.isEmpty()) {
            startPending = true
            return
        }
        startAnimation()
    }

    /**
     * 원호 범위와 기준점을 설정합니다.
     *
     * @param startAngle  시작 오프셋 (각도, 기본값 -90)
     * @param sweepAngle  그릴 각도 범위 (기본값 360)
     * @param maxPerc 기준점 퍼센트 (기본값 0f)
     */
    fun setArc(startAngle: Float = -90f, sweepAngle: Float = 360f, maxPerc: Float = 0f) {
        // Defaults give a full circle starting at the top, which differ from the initial -225 and
        // 270 of the fields.
        this.startAngle = startAngle
        this.sweepAngle = sweepAngle

        var finalMaxPerc = maxPerc
        if (finalMaxPerc < 0) finalMaxPerc = 0f
        if (finalMaxPerc > 1) finalMaxPerc = 1f
        mainBase = sweepAngle * finalMaxPerc

        if (drawingRect.isEmpty) {
            startPending = true
        } else {
            startAnimation()
        }
    }

    /**
     * 메인 프로그레스를 즉시 설정합니다.
     *
     * @param progress 프로그레스 값
     */
    fun setMainProgress(progress: Float) {
        // Ending a running animation first fires onAnimationEnd and applies its final value, which
        // the lines below then overwrite.
        if (animator != null && animator!!.isRunning) animator!!.end()
        // The track is shown in full at once; progress is a fraction of the sweep and is not
        // clamped.
        trackSweep = sweepAngle
        mainProgress = progress * sweepAngle
        mainBase = mainProgress
        invalidate()
    }

    /**
     * 서브 프로그레스를 설정합니다.
     *
     * 첫 설정시 애니메이션을 시작하며, 이후에는 애니메이션 업데이트를 수행합니다.
     *
     * @param maxPercentage 최대 퍼센트 값
     */
    fun setSubProgress(maxPercentage: Float) {
        // A zero subBase means the sub arc has not been started, so it grows from 0; a first call
        // clamped to 0 leaves it zero, and the next call takes this path again.
        if (subBase == 0F) {
            var maxPerc = maxPercentage
            if (maxPerc < 0) maxPerc = 0f
            if (maxPerc > 1) maxPerc = 1f
            subBase = sweepAngle * maxPerc

            if (animator != null && animator!!.isRunning) {
                animator!!.end()
            }
            setAnimationType(AnimationType.TYPE_SUB)
            animator?.setFloatValues(0f, 100f)
            animator?.start()
        } else {
            // Later calls animate from the current sub sweep without the 0..1 clamp.
            animateSubTo(maxPercentage)
        }
    }

    fun setDuration(duration: Long) {
        // Values of zero or less are ignored; change animations still use 200 ms.
        if (duration > 0) {
            this.duration = duration
            animator?.duration = duration
        }
    }

    /**
     * Passing null stops the per-draw text updates.
     */
    fun setTextView(textView: TextView?) {
        this.textView = textView
    }

    fun setTextVisible(textVisible: Boolean) {
        this.textVisible = textVisible
    }

    init {
        // init paints
        initPaints()

        // Default type so the first animation is read as a main animation.
        type = AnimationType.TYPE_MAIN

        // Created without values; every start path sets its float values first.
        animator = ValueAnimator().apply {
            addUpdateListener(this@ArcProgressView)
            addListener(this@ArcProgressView)
            duration = this@ArcProgressView.duration
        }
        trackSweep = 0f
        mainProgress = 0f
        subProgress = 0f
    }
}
