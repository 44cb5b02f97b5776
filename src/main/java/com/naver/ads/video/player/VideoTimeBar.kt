/*
 * Draws a horizontal progress bar with unplayed, buffered and played layers, driven by the
 * progress updates it receives as an AdStateListener. The update method stores the duration and
 * positions, updateBounds turns them into right edges inside barBounds, and onDraw paints the
 * layers in that order, so later layers cover earlier ones. barBounds is set in onLayout, so the
 * segment edges only take effect after the first layout. Colors and the corner radius come from
 * styled attributes with resource defaults and can be changed later through the setters.
 */
package com.naver.ads.video.player

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import com.naver.ads.util.DeviceInfo
import app.video.ads.PlayerState
import app.video.ads.ResourceIds
import app.video.ads.VideoProgressUpdate

internal class VideoTimeBar
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle), AdStateListener {

    companion object {
        private const val DEFAULT_BAR_HEIGHT = 4f
        private const val DEFAULT_CORNER_RADIUS = 2f
    }

    // barBounds is the full track; the other two share its left, top and bottom and differ only in
    // their right edge.
    private val barBounds = RectF()
    private val playedBounds = RectF()
    private val bufferedBounds = RectF()

    @VisibleForTesting
    internal val playedPaint = Paint()

    @VisibleForTesting
    internal val bufferedPaint = Paint()

    @VisibleForTesting
    internal val unplayedPaint = Paint()

    private val barHeight: Int

    private var cornerRadius: Int

    private var duration: Long = 0
    private var bufferedPosition: Long = 0
    private var position: Long = 0

    // Each attribute falls back to a color resource or to a dp value converted to rounded pixels;
    // the TypedArray is recycled only after every read.
    init {

        val a = context.obtainStyledAttributes(attrs, ResourceIds.styleable.atvp_timeBar)
        playedPaint.color = a.getColor(ResourceIds.styleable.atvp_timeBarPlayedColor, ContextCompat.getColor(context, ResourceIds.color.atvp_default_color_videoPlayedTimeBar))
        bufferedPaint.color = a.getInt(ResourceIds.styleable.atvp_timeBarBufferedColor, ContextCompat.getColor(context, ResourceIds.color.atvp_default_color_videoBufferedTimeBar))
        unplayedPaint.color = a.getInt(ResourceIds.styleable.atvp_timeBarUnplayedColor, ContextCompat.getColor(context, ResourceIds.color.atvp_default_color_videoUnplayedTimeBar))
        barHeight = a.getDimensionPixelSize(ResourceIds.styleable.atvp_timeBarHeight, DeviceInfo.dpToPxRounded(context, DEFAULT_BAR_HEIGHT))
        cornerRadius = a.getDimensionPixelSize(ResourceIds.styleable.atvp_timeBarCornerRadius, DeviceInfo.dpToPxRounded(context, DEFAULT_CORNER_RADIUS))
        duration = 0L
        bufferedPosition = 0L
        position = 0L
        a.recycle()
    }

    // Each segment starts as a copy of the full track, and its right edge is moved to left plus
    // track width times the fraction of duration, clamped to the track's right. For a track from
    // 10 to 210 at 30 of 60, the edge lands at 110. With no duration, both segments collapse to
    // zero width.
    private fun updateBounds() {
        bufferedBounds.set(barBounds)
        playedBounds.set(barBounds)
        if (duration > 0L) {
            val playedWidth = (barBounds.width() * position / duration).toInt()
            bufferedBounds.right = (barBounds.left + playedWidth).coerceAtMost(barBounds.right)

            val bufferWidth = barBounds.width() * bufferedPosition / duration
            playedBounds.right = (barBounds.left + bufferWidth).coerceAtMost(barBounds.right)
        } else {
            bufferedBounds.right = barBounds.left
            playedBounds.right = barBounds.left
        }
        invalidate()
    }

    // With no duration, only the unplayed rectangle is drawn. Otherwise a segment is drawn only
    // when it is wider than zero. A segment that reaches the track's right end gets square
    // corners, and any other segment rounds only its right side. A negative radius is treated as
    // zero.
    private fun drawBar(canvas: Canvas) {
        var cornerRadiusF = cornerRadius.toFloat()
        if (cornerRadiusF <= 0) cornerRadiusF = 0f
        val height = barBounds.height()
        val barTop = barBounds.centerY() - height / 2
        val barBottom = barTop + height
        if (duration <= 0L) {
            canvas.drawRect(barBounds.left, barBounds.top, barBounds.right, barBounds.bottom, unplayedPaint)
            return
        }
        val barLeft = barBounds.left
        val barRight = barBounds.right
        if (barLeft < barRight) {
            canvas.drawRect(barLeft, barTop, barRight, barBottom, unplayedPaint)
        }
        val bufferedRight = bufferedBounds.right
        if (barLeft < bufferedRight) {
            val bufferedRadius = if (barRight == bufferedRight) 0f else cornerRadiusF
            val path = Path()
            path.addRoundRect(
                RectF(barLeft, barTop, bufferedRight, barBottom), rightCornerRadii(bufferedRadius), Path.Direction.CW
            )
            canvas.drawPath(path, bufferedPaint)
        }
        val playedRight = playedBounds.right
        if (barLeft < playedRight) {
            val playedRadius = if (barRight == playedRight) 0f else cornerRadiusF
            val path = Path()
            path.addRoundRect(
                RectF(barLeft, barTop, playedRight, barBottom), rightCornerRadii(playedRadius), Path.Direction.CW
            )
            canvas.drawPath(path, playedPaint)
        }
    }

    // Radii for top-left, top-right, bottom-right and bottom-left: only the right corners are rounded.
    private fun rightCornerRadii(radius: Float): FloatArray {
        return floatArrayOf(0f, 0f, radius, radius, radius, radius, 0f, 0f)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        drawBar(canvas)
        canvas.restore()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Centers the track vertically: a 40px-tall view with a 4px bar puts the bar's top at 18.
        // Left and right are inset by the padding.
        val barY = ((bottom - top - barHeight) / 2f)
        val barLeft = paddingLeft.toFloat()
        val barRight = (right - left - paddingRight).toFloat()
        barBounds.set(barLeft, barY, barRight, barY + barHeight.toFloat())
        updateBounds()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width always takes the spec size. Height is the exact size when one is required, the bar
        // height capped by the spec under AT_MOST, and the bar height otherwise.
        val mode = MeasureSpec.getMode(heightMeasureSpec)
        val measuredHeight = when (mode) {
            MeasureSpec.EXACTLY -> MeasureSpec.getSize(heightMeasureSpec)
            MeasureSpec.AT_MOST -> barHeight.coerceAtMost(MeasureSpec.getSize(heightMeasureSpec))
            else -> barHeight
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), measuredHeight)
    }

    fun setBufferedColor(@ColorInt color: Int) {
        bufferedPaint.color = color
        invalidate()
    }

    // Only triggers a redraw; the new radius is read in drawBar.
    fun setCornerRadius(radius: Int) {
        cornerRadius = radius
        invalidate()
    }

    fun setPlayedColor(@ColorInt color: Int) {
        playedPaint.color = color
        invalidate()
    }

    fun setUnplayedColor(@ColorInt color: Int) {
        unplayedPaint.color = color
        invalidate()
    }

    override fun update(state: PlayerState, progressUpdate: VideoProgressUpdate, fromUser: Boolean) {
        // An UNSET update clears everything, so the bar draws as a single unplayed track. Any
        // other update copies the progress fields and recomputes the segment edges, which also
        // invalidates the view.
        if (progressUpdate == VideoProgressUpdate.UNSET) {
            duration = 0L
            bufferedPosition = 0L
            position = 0L
        } else {
            duration = progressUpdate.durationTime
            bufferedPosition = progressUpdate.currentTime
            position = progressUpdate.bufferedTime
        }
        updateBounds()
    }
}
