/*
 * Plays a one-time entrance animation for four images inflated from PrivacyScanImagesBinding into
 * this layout. Each constructor calls playAnimations, which inflates the layout, puts every image
 * at its starting value and starts one AnimatorSet that runs seven animators in parallel. The
 * animators differ only in their start delays. Image 0 fades in, while images 1 to 3 each grow
 * horizontally from zero width as they slide in from the left. The set is not stored, so no code
 * here cancels or restarts it.
 */
package com.telsarix.v3mobilesecurity.privacyscan.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.PrivacyScanImagesBinding
import com.telsarix.v3mobilesecurity.utils.DensityConverter

class PrivacyScanGuideInteractionView : ConstraintLayout  {
    constructor(context: Context) : super(context) {
        playAnimations(context)
    }
    private lateinit var binding: PrivacyScanImagesBinding
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        playAnimations(context)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        playAnimations(context)
    }

    /**
     * Inflation must come first, because every animator below targets a view from the new binding.
     */
    private fun playAnimations(context: Context) {
        val inflater = LayoutInflater.from(context)
        binding = PrivacyScanImagesBinding.inflate(inflater, this, true)

        val light2AlphaAnimation = ObjectAnimator.ofFloat(binding.privScanImage0, View.ALPHA, 0f, 1f).apply {
            duration = 300
            startDelay = 500

            // The start value is applied right away so the image stays hidden during the 500 ms
            // start delay instead of showing at full opacity.
            binding.privScanImage0.alpha = 0f
        }
        // This scales image 1 horizontally from 0 to 1 and does not change alpha.
        val lightAlphaAnimation = ObjectAnimator.ofFloat(binding.privScanImage1, View.SCALE_X, 0f, 1f).apply {
            duration = 450
            // Images 1, 2 and 3 start 100 ms apart, at 650, 750 and 850 ms. Each runs for 450 ms,
            // so the last one finishes at 1300 ms.
            startDelay = (500L + 150)
            binding.privScanImage1.scaleX = 0f
        }
        // Scaling runs with the same delay and duration as this slide, so image 1 widens while it
        // travels 42 dp to its laid-out position.
        val light2XAnimation = ObjectAnimator.ofFloat(
            binding.privScanImage1,
            View.TRANSLATION_X,
            -DensityConverter.toPx(context, 42f),
            0f
        ).apply {
            duration = 450
            startDelay = (500L + 150)
            binding.privScanImage1.translationX = -DensityConverter.toPx(context, 42f)
        }
        val cameraAlphaAnimation = ObjectAnimator.ofFloat(binding.privScanImage2, View.SCALE_X, 0f, 1f).apply {
            duration = 450
            startDelay = (500L + 250)
            binding.privScanImage2.scaleX = 0f
        }
        val cameraXAnimation = ObjectAnimator.ofFloat(
            binding.privScanImage2,
            View.TRANSLATION_X,
            -DensityConverter.toPx(context, 42f),
            0f
        ).apply {
            duration = 450
            startDelay = (500L + 250)
            binding.privScanImage2.translationX = -DensityConverter.toPx(context, 42f)
        }

        val mikeAlphaAnimation = ObjectAnimator.ofFloat(binding.privScanImage3, View.SCALE_X, 0f, 1f).apply {
            duration = 450
            startDelay = (500L + 350)
            binding.privScanImage3.scaleX = 0f
        }
        // Image 3 slides only 20 dp, while images 1 and 2 travel 42 dp.
        val mikeXAnimation = ObjectAnimator.ofFloat(
            binding.privScanImage3,
            View.TRANSLATION_X,
            -DensityConverter.toPx(context, 20f),
            0f
        ).apply {
            duration = 450
            startDelay = (500L + 350)
            binding.privScanImage3.translationX = -DensityConverter.toPx(context, 20f)
        }



        // The animation starts during construction, before the view is attached. The set is not
        // kept in a field.
        AnimatorSet().apply {
            playTogether(
                light2AlphaAnimation,
                lightAlphaAnimation, light2XAnimation,
                cameraAlphaAnimation, cameraXAnimation,
                mikeAlphaAnimation, mikeXAnimation
            )
            start()
        }
    }
}
