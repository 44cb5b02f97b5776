/*
 * Forces a host view's measured size toward a requested width-to-height ratio. Each onMeasure lets
 * the host measure normally first. If the result is off by more than the tolerance, it re-measures
 * the host with exact specs sized by the resize mode. Every pass queues its numbers on a posted
 * callback that later tells the listener. The setters request a new layout only when their value
 * changes.
 */
package com.naver.ads.ui

import android.view.View
import com.naver.ads.ui.AspectRatioView.AspectRatioListener
import android.view.View.MeasureSpec
import kotlin.math.abs

class AspectRatioMeasurer(
    view: View,
    private val superOnMeasureDispatcher: ViewDispatchBase.OnMeasureDispatcher
) : ViewDispatchBase(view), AspectRatioView {

    companion object {

        /**
         * Relative gap (1%) under which the measured size counts as already matching the ratio.
         */
        private const val ASPECT_TOLERANCE = 0.01f

    }

    private var listener: AspectRatioListener? = null

    private val deferred = DeferredAspectCallback()

    /**
     * Zero or negative means no ratio is enforced, and onMeasure keeps the host's own size.
     */
    private var aspectRatio = -1f
    private var resizeMode = AspectRatioView.ResizeMode.FIT


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        superOnMeasureDispatcher.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (aspectRatio <= 0f) {
            return
        }

        var newWidth = view.measuredWidth
        var newHeight = view.measuredHeight
        val measuredWidth = newWidth.toFloat()
        val measuredHeight = newHeight.toFloat()
        val current = measuredWidth / measuredHeight
        // Positive when the target is wider than the measured size, e.g. 1000x1000 with ratio 1.5
        // gives 1.5 / 1 - 1 = 0.5.
        val aspectDeformation = aspectRatio / current - 1

        if (abs(aspectDeformation) <= ASPECT_TOLERANCE) {
            deferred.schedule(aspectRatio, current, false)
            return
        }

        when (resizeMode) {
            AspectRatioView.ResizeMode.FIXED_WIDTH -> {
                newHeight = (measuredWidth / aspectRatio).toInt()
            }
            AspectRatioView.ResizeMode.FIXED_HEIGHT -> {
                newWidth = (measuredHeight * aspectRatio).toInt()
            }
            AspectRatioView.ResizeMode.FIT -> {
                // When the target is wider, the width is kept and the height shortened, so
                // 1000x1000 at 1.5 becomes 1000x666.
                if (aspectDeformation > 0) {
                    newHeight = (measuredWidth / aspectRatio).toInt()
                } else {
                    newWidth = (measuredHeight * aspectRatio).toInt()
                }
            }
            AspectRatioView.ResizeMode.ZOOM -> {
                // ZOOM grows a side instead of shrinking one, so 1000x1000 at 1.5 becomes
                // 1500x1000.
                if (aspectDeformation > 0) {
                    newWidth = (measuredHeight * aspectRatio).toInt()
                } else {
                    newHeight = (measuredWidth / aspectRatio).toInt()
                }
            }
            // FILL keeps the measured size but still re-measures with exact specs and reports
            // true.
            AspectRatioView.ResizeMode.FILL -> {
            }
        }

        deferred.schedule(aspectRatio, current, true)
        superOnMeasureDispatcher.onMeasure(
            MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY)
        )
    }

    override fun setAspectRatio(ratio: Float) {
        if (aspectRatio != ratio) {
            aspectRatio = ratio
            view.requestLayout()
        }
    }

    override fun setAspectRatioListener(listener: AspectRatioListener?) {
        this.listener = listener
    }

    override fun setResizeMode(resizeMode: AspectRatioView.ResizeMode) {
        if (this.resizeMode != resizeMode) {
            this.resizeMode = resizeMode
            view.requestLayout()
        }
    }

    private inner class DeferredAspectCallback : Runnable {
        private var ratio = 0f
        private var aspect = 0f
        private var changed = false
        private var scheduled = false

        /**
         * Keeps only the latest values and posts at most one pending run, so several measure
         * passes before the queue runs lead to a single listener call.
         */
        fun schedule(ratio: Float, aspect: Float, changed: Boolean) {
            this.ratio = ratio
            this.aspect = aspect
            this.changed = changed
            if (!scheduled) {
                scheduled = true
                view.post(this)
            }
        }

        override fun run() {
            scheduled = false
            listener?.onAspectRatioChanged(ratio, aspect, changed)
        }
    }
}
