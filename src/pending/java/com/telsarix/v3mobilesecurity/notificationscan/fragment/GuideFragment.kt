/*
 * A guide screen where three step views fade in and out one after another, while Next navigates
 * onward and close ends the host activity. onViewCreated wires both buttons and then defers the
 * fade until the first layout pass. The animatorSet field is shared: startFadeSequence fills it
 * and starts it, and onStop cancels it, so the fade stops whenever the fragment is no longer
 * visible.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.telsarix.v3mobilesecurity.R

class GuideFragment : Fragment() {

    /**
     * This one set is both started and cancelled, so onStop can reach whatever sequence is
     * running.
     */
    private val animatorSet = AnimatorSet()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_guide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val btnNext = view.findViewById<Button>(R.id.guide_next)
        val btnClose = view.findViewById<ImageButton>(R.id.guide_close)

        btnNext.setOnClickListener {
            onNextClick(it)
        }

        btnClose.setOnClickListener {
            onCloseClick(it)
        }

        scheduleFadeOnLayout()
    }

    override fun onStop() {
        super.onStop()
        // This stops the sequence when the fragment leaves the screen, so it does not keep running
        // in the background.
        animatorSet.cancel()
    }

    /**
     * Fades the three guide steps in and out, one after another.
     */
    private fun startFadeSequence() {
        // The keyframes 0, 1, 1, 0 split the eased progress into thirds: fade in, hold, fade out.
        // Each step takes 200 ms of delay plus 1500 ms, which is 1700 ms.
        val firstFadeAnimation = ObjectAnimator.ofFloat(
            view?.findViewById<View>(R.id.guide_step_first), "alpha", 0f, 1f, 1f, 0f
        )
        firstFadeAnimation.duration = 1500L
        firstFadeAnimation.startDelay = 200L
        firstFadeAnimation.interpolator = AccelerateDecelerateInterpolator()

        val secondFadeAnimation = ObjectAnimator.ofFloat(
            view?.findViewById<View>(R.id.guide_step_second), "alpha", 0f, 1f, 1f, 0f
        )
        secondFadeAnimation.duration = 1500L
        secondFadeAnimation.startDelay = 200L
        secondFadeAnimation.interpolator = AccelerateDecelerateInterpolator()

        val thirdFadeAnimation = ObjectAnimator.ofFloat(
            view?.findViewById<View>(R.id.guide_step_third), "alpha", 0f, 1f, 1f, 0f
        )
        thirdFadeAnimation.duration = 1500L
        thirdFadeAnimation.startDelay = 200L
        thirdFadeAnimation.interpolator = AccelerateDecelerateInterpolator()

        // Each step starts only after the one before it ends, and its own 200 ms delay comes
        // first. The whole run is 3 × 1700 = 5100 ms.
        animatorSet.playSequentially(
            firstFadeAnimation,
            secondFadeAnimation,
            thirdFadeAnimation
        )

        animatorSet.start()
    }

    // Starts the fade sequence once, after the first layout pass.
    private fun scheduleFadeOnLayout() {
        view?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself before it starts the fade, so a later layout pass
                // cannot restart the sequence.
                view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                startFadeSequence()
            }
        })
    }

    private fun onNextClick(view: View) {
        // The action is built with shouldExit = true and handed to this fragment's NavController.
        val action = ScanGuideDirections.Actions.toNextStep(shouldExit = true)

        findNavController().navigate(action)
    }

    private fun onCloseClick(view: View) {
        // This ends the whole host activity rather than going back one step. If the fragment is
        // detached, activity is null and nothing happens.
        activity?.finish()
    }
}
