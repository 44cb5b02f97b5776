/*
 * Draws a thin horizontal progress bar for reward video playback, fed by AdStateListener updates.
 * update stores the duration and two progress values, and updateBounds turns them into pixel
 * rectangles over the track and requests a redraw. onDraw then paints the track, two filled
 * segments and an optional thumb. The track rectangle is set only in onLayout, so the bounds stay
 * empty until the view has been laid out.
 */
package com.naver.gfpsdk.internal.mediation.nda.fullscreen

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.naver.ads.util.DeviceInfo
import com.naver.ads.video.player.AdStateListener
import com.naver.gfpsdk.mediation.nda.R
import app.video.ads.PlayerState
import app.video.ads.VideoProgressUpdate

class RewardVideoTimeBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), AdStateListener {

    private val trackBounds = RectF()
    private val bufferedBounds = RectF()
    private val progressBounds = RectF()
    /**
     * Bar height in pixels (5 dp, rounded). onMeasure uses it for the view height, and onLayout
     * uses it for the track height.
     */
    private var barHeight: Int = 0
    private val playingPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.gfp__ad__reward_video_time_bar_playing)
    }
    private val bufferPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.gfp__ad__reward_video_time_bar_buff)
    }
    private val trackPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.gfp__ad__reward_video_time_bar_def)
    }
    private var duration: Long = 0
    private var buffered: Long = 0
    private var position: Long = 0
    /**
     * Read only by drawThumb. The setter below does not invalidate, so a new value shows on the
     * next redraw.
     */
    private var scrubPosition: Long = 0

    init {
        barHeight = DeviceInfo.dpToPxRounded(getContext(), DEFAULT_HEIGHT_DP)
        setPadding(
            0, DeviceInfo.dpToPxRounded(getContext(), PADDING_DP),
            0, DeviceInfo.dpToPxRounded(getContext(), PADDING_DP)
        )
    }

    fun setScrubPosition(scrubPosition: Long) {
        this.scrubPosition = scrubPosition
    }

    private fun drawBars(canvas: Canvas) {
        // The drawn bars are thinner than the track by the vertical padding. At density 2 the
        // track is 10 px and the padding is 4 + 4, which leaves 2 px, centred on the track.
        val trackHeight = trackBounds.height() - paddingTop - paddingBottom
        val displayTop = trackBounds.centerY() - trackHeight / 2
        val displayBottom = displayTop + trackHeight

        // With no known duration, the whole track is filled in trackPaint at full bar height and
        // no segments are drawn.
        if (duration <= 0) {
            canvas.drawRect(
                trackBounds.left, trackBounds.top, trackBounds.right, trackBounds.bottom, trackPaint
            )
            return
        }

        // The unfilled part starts at whichever right edge, progress or buffered, reaches further.
        val noBufferedLeft = trackBounds.left.coerceAtLeast(progressBounds.right)
            .coerceAtLeast(bufferedBounds.right)
        if (noBufferedLeft < trackBounds.right) {
            canvas.drawRect(noBufferedLeft, displayTop, trackBounds.right, displayBottom, trackPaint)
        }

        // Only the part of progressBounds beyond bufferedBounds' right edge is drawn in
        // bufferPaint.
        val bufferedLeft = progressBounds.left.coerceAtLeast(bufferedBounds.right)
        if (progressBounds.right > bufferedLeft) {
            canvas.drawRect(bufferedLeft, displayTop, progressBounds.right, displayBottom, bufferPaint)
        }

        // Drawn last, so this segment covers the others where they overlap.
        if (bufferedBounds.width() > 0) {
            canvas.drawRect(
                bufferedBounds.left,
                displayTop,
                bufferedBounds.right,
                displayBottom,
                playingPaint
            )
        }
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        drawBars(canvas)
        drawThumb(canvas)
        canvas.restore()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Centres the bar vertically. A view 30 px tall with a 10 px bar gives extraSpacing 10, so
        // the track runs from 10 to 20.
        val extraSpacing = (bottom - top - barHeight).toFloat() / 2
        trackBounds.set(
            paddingLeft.toFloat(),
            extraSpacing,
            (right - left - paddingRight).toFloat(),
            extraSpacing + barHeight
        )
        updateBounds()
    }

    /**
     * UNSPECIFIED uses the bar height, AT_MOST caps the height at the bar height, and EXACTLY
     * keeps the given height. The width always comes from the spec.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        when (heightMode) {
            MeasureSpec.UNSPECIFIED -> height = barHeight
            MeasureSpec.AT_MOST -> height = barHeight.coerceAtMost(height)
            else -> {}
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height)
    }

    override fun update(state: PlayerState, progressUpdate: VideoProgressUpdate, force: Boolean) {
        // UNSET resets all three values to zero, so both segments collapse and only the plain
        // track is drawn.
        if (progressUpdate == VideoProgressUpdate.UNSET) {
            duration = 0
            buffered = 0
            position = 0
        } else {
            duration = progressUpdate.durationTime
            buffered = progressUpdate.currentTime
            position = progressUpdate.bufferedTime
        }
        // updateBounds also invalidates, so each update leads to a redraw.
        updateBounds()
    }

    private fun drawThumb(canvas: Canvas) {
        if (duration <= 0) return
        // The thumb is drawn only when scrubPosition is positive and differs from the duration.
        // Its x is the width times the fraction: width 200, scrub 3000 and duration 10000 give x =
        // 60.
        if (scrubPosition > 0 && duration != scrubPosition) {
            val ptPercent = scrubPosition.toFloat() / duration
            val ptPosition = trackBounds.width() * ptPercent
            val radius = trackBounds.height() - trackBounds.centerY()
            canvas.drawCircle(ptPosition, trackBounds.centerY(), radius, playingPaint)
        }
    }

    private fun updateBounds() {
        progressBounds.set(trackBounds)
        bufferedBounds.set(trackBounds)

        if (duration > 0) {
            // The progress width is truncated to whole pixels: width 200, position 2500 and
            // duration 10000 give 50. Both right edges are capped at the track's right edge.
            val pos = (trackBounds.width() * position / duration).toInt()
            progressBounds.right = (trackBounds.left + pos).coerceAtMost(trackBounds.right)
            val buf: Float = trackBounds.width() * buffered / duration
            bufferedBounds.right = (trackBounds.left + buf).coerceAtMost(trackBounds.right)
        } else {
            // Without a duration, both rectangles collapse to zero width at the track's left edge.
            progressBounds.right = trackBounds.left
            bufferedBounds.right = trackBounds.left
        }
        invalidate()
    }

    companion object {
        private const val DEFAULT_HEIGHT_DP = 5f
        private const val PADDING_DP = 2f
    }
}
