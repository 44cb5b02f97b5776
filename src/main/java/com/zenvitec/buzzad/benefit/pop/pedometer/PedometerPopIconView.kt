/*
 * Draws a small pedometer icon: a circular progress ring holding either the formatted step count
 * or, once rewardable, a full ring with a reward image centred inside. setPedometerPopIconParams
 * stores the params, pushes their config colours and icon into the helper views, and invalidates.
 * onDraw then chooses a branch from isRewardable. The progress view and the icon view are helpers:
 * onLayout sizes the ring to iconSize and copies the icon view's drawable, and the draw methods
 * paint both directly onto this view's canvas.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.pop.extension.toFormattedNumberString
import com.zenvitec.buzzad.benefit.presentation.theme.RewardIconView
import com.zenvitec.buzzresource.BuzzCircleProgressView
import kotlin.jvm.JvmOverloads

class PedometerPopIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val iconSize = context.resources.getDimensionPixelSize(R.dimen.bz_pop_icon_size)
    private val fontSize = context.resources.getDimensionPixelSize(R.dimen.bz_pop_icon_font_size)
    private val imageSize = context.resources.getDimensionPixelSize(R.dimen.bz_pop_icon_image_size)

    /**
     * This is the centre of the square icon. drawProgress uses it as the horizontal text anchor,
     * which works because textAlign is CENTER.
     */
    private val textX = iconSize / 2

    private val textY = iconSize / 2

    private val imageViewIcon =
        RewardIconView(context).apply {
            layoutParams = LayoutParams(imageSize, imageSize)
        }

    private val progressView = BuzzCircleProgressView(context)
    private val textPaint = Paint().apply {
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        isAntiAlias = true
        textSize = fontSize.toFloat()
        textAlign = Paint.Align.CENTER
    }

    private var popIconParams: PedometerPopIconParams? = null

    private lateinit var coinIconDrawable: Drawable

    /**
     * Nothing custom is drawn until params have been set, and the custom content is painted before
     * super.onDraw.
     */
    override fun onDraw(canvas: Canvas?) {
        val params = popIconParams

        if (params != null && canvas != null) {
            if (params.isRewardable) {
                drawRewardable(canvas, params)
            } else {
                drawProgress(canvas, params)
            }
        }
        super.onDraw(canvas)
    }

    private fun drawProgress(canvas: Canvas, params: PedometerPopIconParams) {
        progressView.setProgressSettings(0, params.maxProgress)
        progressView.setProgress(params.progress)
        progressView.draw(canvas)

        // Draw text
        val formattedStepCount = params.step.toFormattedNumberString()
        // ascent is negative and descent positive, so this is half the text height measured from
        // the baseline. For example, ascent -20 and descent 5 give -7.5, so with textY 24 the
        // baseline lands at 31.5 and the glyphs' vertical middle sits at the icon centre.
        val offsetY = (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText(formattedStepCount, textX.toFloat(), (textY - offsetY).toFloat(), textPaint)
    }

    private fun drawRewardable(canvas: Canvas, params: PedometerPopIconParams) {
        progressView.setProgressSettings(0, params.maxProgress)
        // Progress is pinned to the maximum, so the ring shows full whenever a reward is
        // available, whatever params.progress holds.
        progressView.setProgress(params.maxProgress)
        progressView.draw(canvas)

        // Draw point icon
        coinIconDrawable.setBounds(0, 0, imageSize, imageSize)
        // This centres the image in the icon: iconSize 48 and imageSize 24 give an offset of 12 on
        // both axes.
        val translationOffset = ((iconSize - imageSize) / 2.0f)
        canvas.save()
        canvas.translate(translationOffset, translationOffset)
        coinIconDrawable.draw(canvas)
        canvas.translate(-translationOffset, -translationOffset)
        canvas.restore()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        progressView.layout(0, 0, iconSize, iconSize)
        // onDraw paints whichever drawable was captured here at the latest layout pass.
        coinIconDrawable = imageViewIcon.drawable
    }

    fun setPedometerPopIconParams(pedometerPopIconParams: PedometerPopIconParams) {
        popIconParams = pedometerPopIconParams
        applyConfig(pedometerPopIconParams.pedometerConfig)
        invalidate()
    }

    private fun applyConfig(pedometerConfig: PedometerConfig) {
        // A null resource id leaves the previously set image in place.
        pedometerConfig.popIconRewardIconResId?.let {
            imageViewIcon.setImageResource(it)
        }
        progressView.setProgressBackgroundColor(pedometerConfig.popIconBackgroundColor)
        progressView.setProgressColor(pedometerConfig.popIconProgressColor, pedometerConfig.popIconProgressGuideColor)
        textPaint.color = pedometerConfig.popIconTextColor
    }
}
