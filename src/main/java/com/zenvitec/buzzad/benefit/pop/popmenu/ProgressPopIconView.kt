/*
 * Draws a round progress icon onto its own canvas: a ring from a progress view, with either an
 * icon or a short text in the middle. `init` styles the helper views and the text paint from a
 * config. `onLayout` sizes the ring and takes the icon drawables from the image views.
 * `setProgressPopIconParams` stores the state to show and asks for a redraw, and `onDraw` then
 * picks the reward or default look. `init` must run before the first layout, and layout before the
 * first draw.
 */
package com.zenvitec.buzzad.benefit.pop.popmenu

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.presentation.theme.RewardIconView
import com.zenvitec.buzzresource.BuzzCircleProgressView

internal class ProgressPopIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Pixel sizes from resources: the whole square icon, the label text, and the centred image
     * inside it.
     */
    private val iconSize = context.resources.getDimensionPixelSize(R.dimen.bz_pop_icon_size)
    private val fontSize = context.resources.getDimensionPixelSize(R.dimen.bz_pop_icon_font_size)
    private val imageSize = context.resources.getDimensionPixelSize(R.dimen.bz_pop_icon_image_size)
    /**
     * Centre of the square icon, used for both axes; an icon size of 40 puts the text centre at
     * (20, 20).
     */
    private val textX = iconSize / 2
    private val textY = textX

    /**
     * These three views are never drawn as children here: the image views only supply drawables,
     * and the progress view is painted by hand in `onDraw`.
     */
    private val rewardIconView = RewardIconView(context)
    private val defaultIconView = ImageView(context)
    private val progressView = BuzzCircleProgressView(context)
    private val textPaint = Paint()

    /**
     * Stays null until `setProgressPopIconParams` is called; while null, `onDraw` paints nothing.
     */
    private var progressPopIconParams: ProgressPopIconParams? = null
    /**
     * Assigned in `onLayout`; reading it before the first layout throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var rewardIconDrawable: Drawable
    private lateinit var defaultIconDrawable: Drawable

    /**
     * Reward state: setting progress equal to the max of a 0..max range fills the ring completely,
     * whatever the real progress is.
     */
    private fun drawRewardState(canvas: Canvas, progressPopIconParams: ProgressPopIconParams) {
        progressView.setProgressSettings(0, progressPopIconParams.maxProgress)
        progressView.setProgress(progressPopIconParams.maxProgress)
        progressView.draw(canvas)
        drawIcon(rewardIconDrawable, canvas)
    }

    /**
     * Centres the image in the icon: icon 40 and image 24 give an offset of (40 - 24) / 2 = 8 on
     * both axes. The save/restore pair keeps that shift from reaching later drawing.
     */
    private fun drawIcon(drawable: Drawable, canvas: Canvas) {
        drawable.setBounds(0, 0, imageSize, imageSize)
        val translateValue: Float = (iconSize - imageSize).toFloat() / 2f

        canvas.save()
        canvas.translate(translateValue, translateValue)
        drawable.draw(canvas)
        canvas.translate(-translateValue, -translateValue)
        canvas.restore()
    }

    /**
     * Default state: the ring shows progress out of max, with the default icon when the text is
     * empty and the text otherwise.
     */
    private fun drawDefaultState(canvas: Canvas, progressPopIconParams: ProgressPopIconParams) {
        progressView.setProgressSettings(0, progressPopIconParams.maxProgress)
        progressView.setProgress(progressPopIconParams.progress)
        progressView.draw(canvas)
        if (progressPopIconParams.text.isEmpty()) {
            drawIcon(defaultIconDrawable, canvas)
        } else {
            // The baseline sits below the centre by half of ascent plus descent. With ascent -12
            // and descent 4, that is 20 - (-8 / 2) = 24, so the glyphs end up vertically centred.
            canvas.drawText(
                progressPopIconParams.text,
                textX.toFloat(),
                textY - (textPaint.descent() + textPaint.ascent()) / 2,
                textPaint
            )
        }
    }

    /**
     * The two image views share one `LayoutParams` object. The reward image is set only when the
     * config gives a resource id.
     */
    fun init(progressPopIconConfig: ProgressPopIconConfig) {
        val layoutParams = LayoutParams(imageSize, imageSize)
        rewardIconView.layoutParams = layoutParams
        progressPopIconConfig.rewardIconResId?.let { rewardIconView.setImageResource(it) }
        defaultIconView.layoutParams = layoutParams
        defaultIconView.setImageResource(progressPopIconConfig.defaultIconResId)
        defaultIconView.setColorFilter(progressPopIconConfig.defaultIconTintColor)

        progressView.setProgressBackgroundColor(progressPopIconConfig.backgroundColor)
        progressView.setProgressColor(progressPopIconConfig.progressColor, progressPopIconConfig.progressGuideColor)

        val defaultText = progressPopIconConfig.defaultText

        textPaint.color = progressPopIconConfig.textColor
        textPaint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        textPaint.isAntiAlias = true
        textPaint.textSize = fontSize.toFloat()
        // CENTER alignment makes `textX` the horizontal middle of the text rather than its left
        // edge.
        textPaint.textAlign = Paint.Align.CENTER
    }

    /**
     * A null canvas skips the state drawing. With no params, even `super.onDraw` is not called.
     */
    override fun onDraw(canvas: Canvas?) {
        progressPopIconParams?.let {
            canvas?.let { canvas ->
                if (it.isRewardable) {
                    drawRewardState(canvas, it)
                } else {
                    drawDefaultState(canvas, it)
                }
            }
            super.onDraw(canvas)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        // The ring always fills the square icon at the origin, whatever bounds this view gets. The
        // drawables are taken again on every layout.
        progressView.layout(0, 0, iconSize, iconSize)
        rewardIconDrawable = rewardIconView.drawable
        defaultIconDrawable = defaultIconView.drawable
    }

    fun setProgressPopIconParams(progressPopIconParams: ProgressPopIconParams) {
        this.progressPopIconParams = progressPopIconParams
        // Only stores the new state; the drawing happens in the next `onDraw` pass.
        invalidate()
    }
}
