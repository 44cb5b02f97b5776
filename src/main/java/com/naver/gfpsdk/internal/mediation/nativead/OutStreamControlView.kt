/*
 * Supplies an out-stream variant of PlaybackControlView, created through
 * OutStreamControlViewFactory with a fixed control layout. Construction installs a fade-out
 * animator for the playback button. A tap on the view pushes a Show control state whose timestamp
 * depends on the last player state.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.view.View
import androidx.annotation.LayoutRes
import com.naver.ads.video.player.AdRenderer
import com.naver.gfpsdk.mediation.nda.R
import animation.AnimationInterpolators
import app.video.ads.PlayerState

@SuppressLint("ViewConstructor")
internal class OutStreamControlView(
    context: Context,
    @LayoutRes layoutRes: Int,
) : PlaybackControlView(context, layoutRes) {

    /**
     * Every renderer it creates uses the same out-stream control layout, which is set once in the
     * factory's init block.
     */
    internal class OutStreamControlViewFactory : AdRenderer.RendererFactory {
        @LayoutRes
        private val layoutRes: Int

        init {
            layoutRes = R.layout.gfp__ad__out_stream_video_control_view
        }

        override fun create(context: Context): AdRenderer {
            return OutStreamControlView(context, layoutRes)
        }
    }

    init {
        // Fades the playback button from opaque to transparent over 500 ms. When the fade ends,
        // the button is set to GONE, so it no longer takes layout space or receives touches.
        hideAnimator = ObjectAnimator.ofFloat(playbackButton, View.ALPHA, 1.0f, 0.0f).apply {
            duration = 500
            interpolator = AnimationInterpolators.FADE
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    playbackButton.visibility = View.GONE
                }
            })
        }
    }

    override fun onClick(v: View?) {
        // Taps after playback has ended leave the control state unchanged.
        if (lastState == PlayerState.STATE_ENDED) {
            return
        }
        // Outside the playing state the stamp is Long.MAX_VALUE, which is later than any uptime
        // reading.
        val updateTimeMillis =
            if (lastState == PlayerState.STATE_PLAYING) SystemClock.uptimeMillis() else Long.MAX_VALUE
        controlState = PlaybackControlView.ControlState.Show(updateTimeMillis)
    }
}
