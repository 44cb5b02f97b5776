/*
 * Shows the intro slide for notification scanning: three views fade in and out one after another
 * once the layout is ready. "Next" moves on to the block-app step, and both the close button and
 * back finish the hosting activity. The animation is cancelled when the fragment stops.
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
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.utils.findNavController as findNavControllerOrNull
import com.telsarix.v3mobilesecurity.utils.navigateSafely
import app.ui.binding.IntroSlideBinding

@TrackedScreen(name = "17_01_00 MSG_INTRO")
class NotificationScanGuideFragment : NotificationScanFragment() {
    private lateinit var binding: IntroSlideBinding
    /**
     * One set per fragment instance, so onStop can cancel whatever is playing.
     */
    private val animatorSet = AnimatorSet()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = IntroSlideBinding.inflateWithParent(inflater, container, false)
        return binding.root
    }

    override fun onStop() {
        super.onStop()
        animatorSet.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.nextButton.setOnClickListener { navigateToNext(this, it) }
        binding.closeButton.setOnClickListener { skipIntro(this, it) }
        registerLayoutListener()
    }

    // Starts the intro animation once the first layout pass is done
    private fun registerLayoutListener() {
        val observer = view!!.viewTreeObserver
        observer?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself on its first call, so the animation starts only once
                // per registration even though global layout fires repeatedly.
                view!!.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                startIntroAnimation()
            }
        })
    }

    private fun startIntroAnimation() {
        // The alpha keyframes 0, 1, 1, 0 are spaced evenly over the 1500 ms, so each third of the
        // run fades in, holds, and fades out. Played in sequence with a 200 ms delay each, the
        // whole intro lasts 3 × (200 + 1500) = 5100 ms.
        val alpha1 = ObjectAnimator.ofFloat(view!!.findViewById<View>(R.id.introFadeFirst), "alpha", 0f, 1f, 1f, 0f)
        alpha1.duration = 1500
        alpha1.startDelay = 200
        alpha1.interpolator = AccelerateDecelerateInterpolator()
        val alpha2 = ObjectAnimator.ofFloat(view!!.findViewById<View>(R.id.introFadeSecond), "alpha", 0f, 1f, 1f, 0f)
        alpha2.duration = 1500
        alpha2.startDelay = 200
        alpha2.interpolator = AccelerateDecelerateInterpolator()
        val alpha3 = ObjectAnimator.ofFloat(view!!.findViewById<View>(R.id.introFadeThird), "alpha", 0f, 1f, 1f, 0f)
        alpha3.duration = 1500
        alpha3.startDelay = 200
        alpha3.interpolator = AccelerateDecelerateInterpolator()
        animatorSet.playSequentially(alpha1, alpha2, alpha3)
        animatorSet.start()
    }

    override fun handleBackPressed() {
        // Back on the intro leaves the scan flow entirely instead of popping to an earlier
        // destination.
        getBaseActivity().finish()
    }

    companion object {
        private fun skipIntro(fragment: NotificationScanGuideFragment, view: View) {
            // Skipping shares the back-press path, so the close button also finishes the activity.
            fragment.handleBackPressed()
        }

        private fun navigateToNext(fragment: NotificationScanGuideFragment, view: View) {
            val directions = NotificationScanGuideDirections.actionGuideToBlockApp(true)
            // If no navigation controller is found, the safe call skips navigation and the tap
            // does nothing.
            fragment.findNavControllerOrNull()?.navigateSafely(directions)
        }
    }
}
