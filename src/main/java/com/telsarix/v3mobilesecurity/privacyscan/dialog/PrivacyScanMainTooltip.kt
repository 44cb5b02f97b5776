/*
 * Shows a tooltip over the privacy-scan screen that fades in for a stopped or failed scan and
 * fades out when its X button is tapped. showForState sets the message and fades the tooltip in.
 * setTooltipVisible fades it out when called with its default argument; given false, it hides the
 * tooltip at once and cancels a running fade-in. Two flags, animating and shown, are set by the
 * animator listeners, and both calls ignore requests during a fade or when the tooltip is already
 * in the wanted state.
 */
package com.telsarix.v3mobilesecurity.privacyscan.dialog

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.PrivScanMainTooltipBinding
import com.telsarix.v3mobilesecurity.R
import media.scan.PrivacyScanState

class PrivacyScanMainTooltip : ConstraintLayout {
    private lateinit var binding: PrivScanMainTooltipBinding

    constructor(context: Context) : super(context) {
        initBinding()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initBinding()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initBinding()
    }

    /**
     * attachToRoot is true, so the tooltip layout becomes this view's child. Every constructor
     * runs this, after the flags below are already initialized.
     */
    private fun initBinding() {
        binding = PrivScanMainTooltipBinding.inflate(
            LayoutInflater.from(context),
            this, true
        )
        binding.tooltipXButton.setOnClickListener {
            setTooltipVisible()
        }
    }

    fun setTooltipVisible(
        isVisible: Boolean = true
    ) {
        // With true, the tooltip fades out from full opacity over 300 ms, but only when it is
        // fully shown and not animating.
        if (isVisible) {
            if (animating) return
            if (!shown) return
            binding.apply {
                tooltip.visibility = View.VISIBLE
                ObjectAnimator.ofFloat(tooltip, "alpha", 1F, 0F).apply {
                    duration = 300
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            animating = false
                            shown = false
                            tooltip.alpha = 0F
                            tooltip.visibility = View.GONE
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }

                        override fun onAnimationStart(animation: Animator) {
                            animating = true
                        }
                    })
                    start()
                }
            }

        } else {
            // Listeners are removed before cancel because cancel also runs onAnimationEnd, which
            // would otherwise set shown back to true and alpha to 1 after the hide.
            fadeInAnimator?.removeAllListeners()
            fadeInAnimator?.cancel()
            animating = false
            shown = false
            binding.apply {
                tooltip.alpha = 0F
                tooltip.visibility = View.GONE
            }
        }
    }

    private var animating = false
    private var shown = false
    private var fadeInAnimator: Animator? = null
    fun isTooltipShown(): Boolean {
        return shown
    }

    /**
     * Ignored while fading or already shown. NONE only calls setTooltipVisible, which returns at
     * once because shown is false here, so nothing is displayed.
     */
    fun showForState(type: PrivacyScanState) {
        if (animating) return
        if (shown) return
        when (type) {
            PrivacyScanState.NONE -> {
                setTooltipVisible()
                return
            }

            PrivacyScanState.SCAN_STOPPED -> binding.tooltipText.setText(
                R.string.scanStoppedMessage
            )

            PrivacyScanState.SCAN_ERROR_OCCURRED -> binding.tooltipText.setText(
                R.string.scanErrorMessage
            )
        }
        // Alpha starts at 0 while visible so the fade-in begins from transparent. The animator is
        // kept so the hide path can cancel it, and shown becomes true only when it ends.
        binding.apply {
            tooltip.alpha = 0F
            tooltip.visibility = View.VISIBLE
            fadeInAnimator = ObjectAnimator.ofFloat(tooltip, "alpha", 0F, 1F).apply {
                duration = 300
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        animating = false
                        shown = true
                        tooltip.alpha = 1F
                        tooltip.visibility = View.VISIBLE
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                        animating = true
                    }
                })
                start()
            }
        }

    }
}
