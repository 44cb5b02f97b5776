/*
 * Runs an endless fade sequence over three images inflated from ThreeImageBinding. playAnimations
 * runs from each constructor: it hides all three images, builds six staggered alpha animators into
 * one AnimatorSet, stores the set and starts it. A LoopListener restarts the set every time it
 * ends without being cancelled. Detaching the view cancels the set, which stops the loop.
 * Reattaching starts the set again if it is not already running.
 */
package com.telsarix.v3mobilesecurity.privacyscan.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ThreeImageBinding

class PrivacyScanProgressInteractionView : ConstraintLayout  {
    constructor(context: Context) : super(context) {
        playAnimations(context)
    }

    private lateinit var binding: ThreeImageBinding
    /**
     * This holds the looping set so the window attach and detach callbacks can start and cancel
     * it.
     */
    private var animatorSet: AnimatorSet? = null
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        playAnimations(context)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        playAnimations(context)
    }

    private fun playAnimations(context: Context) {
        val inflater = LayoutInflater.from(context)
        binding = ThreeImageBinding.inflate(inflater, this, true)

        // All three images begin invisible, so nothing shows before the first fade-in at 300 ms.
        binding.first_image.alpha = 0f
        binding.second_image.alpha = 0f
        binding.third_image.alpha = 0f

        // Each image fades in and out in turn; the whole set restarts when it ends.
        val animator1 = ObjectAnimator.ofFloat(binding.first_image, View.ALPHA, 0f, 1f).apply { duration = 400; repeatMode = ValueAnimator.RESTART; startDelay = 300 }
        // One pass works like this: image 1 fades in from 300 to 700 ms and out from 1300 to 1700
        // ms. Image 2 is visible from 2000 to 3400 ms and image 3 from 3700 to 5100 ms, so a pass
        // lasts 5100 ms.
        val animator2 = ObjectAnimator.ofFloat(binding.first_image, View.ALPHA, 1f, 0f).apply { duration = 400; repeatMode = ValueAnimator.RESTART; startDelay = 1300 }

        val animator3 = ObjectAnimator.ofFloat(binding.second_image, View.ALPHA, 0f, 1f).apply { duration = 400; repeatMode = ValueAnimator.RESTART; startDelay = 2000 }
        val animator4 = ObjectAnimator.ofFloat(binding.second_image, View.ALPHA, 1f, 0f).apply { duration = 400; repeatMode = ValueAnimator.RESTART; startDelay = 3000 }

        val animator5 = ObjectAnimator.ofFloat(binding.third_image, View.ALPHA, 0f, 1f).apply { duration = 400; repeatMode = ValueAnimator.RESTART; startDelay = 3700 }
        val animator6 = ObjectAnimator.ofFloat(binding.third_image, View.ALPHA, 1f, 0f).apply { duration = 400; repeatMode = ValueAnimator.RESTART; startDelay = 4700 }

        val animatorSet = AnimatorSet().apply { playTogether(animator1, animator2, animator3, animator4, animator5, animator6) }

        // The listener holds this same set so that onAnimationEnd can start it again.
        animatorSet.addListener(LoopListener(animatorSet))
        this.animatorSet = animatorSet
        animatorSet.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The isStarted check stops a set that is already running from the constructor from being
        // restarted. After a detach has cancelled it, isStarted is false, so the set begins again
        // from the first image.
        animatorSet?.let { if (!it.isStarted) it.start() }
    }

    override fun onDetachedFromWindow() {
        // Calling cancel() sends onAnimationCancel before onAnimationEnd. The canceled flag set by
        // the first callback stops the second from restarting the loop.
        animatorSet?.cancel()
        super.onDetachedFromWindow()
    }

    private class LoopListener(private val animatorSet: AnimatorSet) : Animator.AnimatorListener {
        private var canceled = false

        override fun onAnimationStart(animation: Animator) {
            // The flag is cleared on every start, so a set that was cancelled and then started
            // again loops once more.
            canceled = false
        }

        override fun onAnimationEnd(animation: Animator) {
            if (!canceled) animatorSet.start()
        }

        override fun onAnimationCancel(animation: Animator) {
            canceled = true
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }
}
