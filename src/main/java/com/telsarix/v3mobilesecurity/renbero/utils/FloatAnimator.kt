/*
 * Tweens a float from a start value to an end value over a 300 ms base duration multiplied by a
 * scale. Each frame reports the interpolated value through onChange, and the final value goes
 * through onComplete. Only one ValueAnimator is held at a time, and starting a new tween cancels
 * the previous one. On Android, cancelling a running animator also fires onAnimationEnd, so the
 * cancelled tween's onComplete still runs with its own end value.
 */
package com.telsarix.v3mobilesecurity.renbero.utils

import android.animation.Animator
import android.animation.ValueAnimator

class FloatAnimator {
    private var animator: ValueAnimator? = null
    private val durationMillis = 300

    fun animate(
        startValue: Float,
        endValue: Float,
        durationScale: Float = 1.0f,
        onChange: (Float) -> Unit,
        onComplete: (Float) -> Unit
    ) {
        val duration = (durationMillis * durationScale).toLong()
        // A scale of 0, or one small enough to truncate, skips animation. For example 300 × 0.001
        // = 0.3 becomes 0, and onComplete gets endValue at once.
        if (duration == 0L) {
            onComplete(endValue)
            return
        }

        animator?.cancel()
        // The animator runs from 0 to 1, and updateValue maps that fraction onto the real range.
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration
            addUpdateListener {
                updateValue(onChange, startValue, endValue, it)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    animator = null
                    onComplete(endValue)
                }
            })
            start()
        }
    }

    private fun updateValue(onChange: (Float) -> Unit, startValue: Float, endValue: Float, animation: ValueAnimator) {
        val fraction = (animation.animatedValue as Float)
        // Linear interpolation: with start 100, end 500 and fraction 0.25, the value is 100 × 0.75
        // + 500 × 0.25 = 200.
        val value = startValue * (1f - fraction) + endValue * fraction
        onChange(value)
    }

    fun cancel() {
        animator?.cancel()
        animator = null
    }
}
