package com.telsarix.v3mobilesecurity.privacyscan.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

/**
 * Shows and hides a view with a fade animation.
 */
class FadeVisibility(
    /**
     * The view the fade animation is applied to.
     */
    val view: View,

    /**
     * Animation duration in milliseconds.
     */
    val duration: Long = 250L
) {
    /**
     * Visibility state of the view, including states while an animation is running.
     */
    enum class VisibilityState {
        SHOWING,
        HIDING,
        SHOW,
        HIDE
    }

    /**
     * Listens for the end of an animation.
     */
    class AnimatorEndListener(val onEnd: () -> Unit) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            onEnd.invoke()
        }

        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationCancel(animation: Animator) {
        }

    }

    /**
     * Starts the fade out animation.
     */
    private fun fadeOut() {
        // Resets visibility and alpha so the fade always starts from fully opaque, whatever state
        // the view was left in.
        view.visibility = View.VISIBLE
        view.alpha = 1f

        currentState = VisibilityState.HIDING
        animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).also {
            it.duration = this.duration
            it.addListener(AnimatorEndListener { onFadeOutEnd() })
        }
        animator?.start()
    }

    /**
     * Called when the fade out animation ends.
     */
    private fun onFadeOutEnd() {
        view.visibility = View.GONE
        // A show() that arrived during the fade out is honored here by fading straight back in;
        // otherwise the view settles hidden.
        if(targetState == VisibilityState.SHOW) {
            fadeIn()
        } else {
            currentState = VisibilityState.HIDE
        }
    }

    /**
     * Starts the fade in animation.
     */
    private fun fadeIn() {
        view.visibility = View.VISIBLE
        view.alpha = 0f

        currentState = VisibilityState.SHOWING
        animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).also {
            it.duration = duration
            it.addListener(AnimatorEndListener{ onFadeInEnd() })
        }
        animator?.start()
    }

    /**
     * Called when the fade in animation ends.
     */
    private fun onFadeInEnd() {
        // A hide() that arrived during the fade in chains into a fade out once the view is fully
        // opaque.
        if(targetState == VisibilityState.HIDE) {
            fadeOut()
        } else {
            currentState = VisibilityState.SHOW
        }
    }

    /**
     * The requested visibility state.
     */
    private var targetState: VisibilityState = VisibilityState.HIDE
    /**
     * The current visibility state.
     */
    private var currentState: VisibilityState = VisibilityState.HIDE
    /**
     * The running fade animator, if any.
     */
    private var animator: Animator? = null

    init {
        // Starts hidden so that the first show() finds HIDE and fades in.
        view.visibility = View.GONE
        targetState = VisibilityState.HIDE
        currentState = VisibilityState.HIDE
    }

    /**
     * Hides the view.
     *
     * @param animate if true, the fade out animation is applied
     */
    fun hide(animate: Boolean = true) {
        if(animate) { // HIDE with animation
            targetState = VisibilityState.HIDE

            when(currentState) {
                // While an animation runs, only the target changes. The end callback reads it and
                // reverses if needed, so no second animator starts.
                VisibilityState.SHOWING -> {
                    // nop
                }

                VisibilityState.SHOW -> {
                    fadeOut()
                }

                VisibilityState.HIDING -> {
                    // nop
                }

                VisibilityState.HIDE -> { // already hidden
                    // nop
                }
            }
        } else { // hide immediately
            // No animation here. Any running fade is stopped and both states are set to HIDE at once.
            animator?.removeAllListeners()
            animator?.cancel()
            animator = null
            currentState = VisibilityState.HIDE
            targetState = VisibilityState.HIDE

            view.visibility = View.GONE
        }
    }

    /**
     * Shows the view with the fade in animation.
     */
    fun show() {
        targetState = VisibilityState.SHOW

        when(currentState) {
            VisibilityState.SHOWING -> {
                // nop
            }

            VisibilityState.SHOW -> { // already displayed
                // nop
            }

            VisibilityState.HIDING -> {
                // nop
            }

            VisibilityState.HIDE -> {
                fadeIn()
            }
        }
    }

}
