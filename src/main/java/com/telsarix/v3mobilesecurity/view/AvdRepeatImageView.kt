/*
 * Shows the animated vector drawable named by srcCompat, or by android:src when srcCompat is
 * absent, and replays it in a loop. The constructor builds the drawable and registers an end
 * callback that posts a restart while the view is VISIBLE and repeatEnabled holds. The constructor
 * never starts the drawable, so the first run waits for playAnimation or another start call.
 * stopAnimation turns the flag off, and clearCallbacks removes the restart callback entirely.
 */
package com.telsarix.v3mobilesecurity.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import android.annotation.SuppressLint

@SuppressLint("CustomViewStyleable")
class AvdRepeatImageView
@JvmOverloads
constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var animatedDrawable: AnimatedVectorDrawableCompat? = null

    private var repeatEnabled = true

    init {
        val array = context.obtainStyledAttributes(attrs, androidx.appcompat.R.styleable.AppCompatImageView)
        var resId: Int = try {
            // -1 marks a missing attribute, so android:src is read only when srcCompat gives
            // nothing.
            var modeResId = array.getResourceId(androidx.appcompat.R.styleable.AppCompatImageView_srcCompat, -1)
            if (modeResId < 0) {
                modeResId = array.getResourceId(androidx.appcompat.R.styleable.AppCompatImageView_android_src, -1)
            }
            modeResId
        } finally {
            array.recycle()
        }

        // A resource ID of 0 is never valid, so it is skipped like -1, and no drawable is created
        // or replaced.
        if (resId > 0) {
            animatedDrawable = AnimatedVectorDrawableCompat.create(context, resId)
            // Restarts the animation whenever it ends while the view is visible, unless stopAnimation was called
            animatedDrawable?.registerAnimationCallback(
                    object : Animatable2Compat.AnimationCallback() {
                        private fun restartDrawable(view: AvdRepeatImageView) {
                            // Checked again because stopAnimation can run between the post and
                            // this call.
                            if (view.repeatEnabled) {
                                view.animatedDrawable?.start()
                            }
                        }

                        override fun onAnimationEnd(drawable: Drawable?) {
                            super.onAnimationEnd(drawable)
                            if (visibility == View.VISIBLE && repeatEnabled) {
                                // Posting delays the restart until this callback has returned.
                                // visibility is this view's own flag, so a view hidden only
                                // through a hidden parent keeps restarting.
                                post { restartDrawable(this@AvdRepeatImageView) }
                            }
                        }
                    })

            setImageDrawable(animatedDrawable)
        }
    }

    fun clearCallbacks() {
        animatedDrawable?.clearAnimationCallbacks()
    }

    fun playAnimation() {
        repeatEnabled = true
        if (animatedDrawable?.isRunning != true) {
            animatedDrawable?.start()
        }
    }

    fun stopAnimation() {
        // The flag is cleared before stop so that any end callback that follows sees it and does
        // not restart the drawable.
        repeatEnabled = false
        animatedDrawable?.stop()
    }
}
