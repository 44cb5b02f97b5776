/*
 * Draws the ad playback controls (play/pause, mute, close, time bar and call-to-action) over the
 * video and turns their clicks into ControlEvents through dispatchEvent. RenderingOptions decide
 * at construction which controls are visible. initialize must then be called to set the starting
 * selection states from the request and to attach the click listeners. Player updates arrive
 * through internalUpdate, which tracks a ControlState for the play/pause button: visible with a
 * start time while playing, visible indefinitely while paused, hidden otherwise, and faded out
 * once the auto-hide delay has passed. Tapping the view itself shows the button again.
 */
package com.naver.ads.video.player

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import animation.AnimationInterpolators
import com.naver.ads.ui.CtaTextView
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.vast.ResolvedAd
import app.video.ads.PlayerState
import videoads.ResourceIds
import app.video.ads.VideoAdsRenderingOptions
import app.video.ads.VideoProgressUpdate

@SuppressLint("ViewConstructor")
open class PlaybackControlsView constructor(
    context: Context,
    val renderingOptions: RenderingOptions
) : AdRenderer(context), View.OnClickListener {

    /**
     * Only applyControlState changes this, and only when showPlaybackControlButton is on. With
     * that flag off it stays Hidden.
     */
    private var controlState: ControlState = ControlState.Hidden

    private val playbackControlButton: ImageButton

    private val muteButton: ImageButton

    private val closeButton: ImageView

    private val timeBar: VideoTimeBar

    private val ctaButton: CtaTextView

    private val fadeAnimator: Animator

    init {
        LayoutInflater.from(context).inflate(ResourceIds.Layout.playbackControls, this)

        // Starts hidden and transparent. Its visibility later follows ControlState rather than
        // RenderingOptions directly.
        playbackControlButton = findViewById<ImageButton>(ResourceIds.Id.playbackControlButton)
            .apply {
                visibility = View.GONE
                alpha = 0f
            }

        muteButton = findViewById<ImageButton>(ResourceIds.Id.muteControlButton)
            .apply {
                visibility =
                    if (renderingOptions.showMuteControlButton) View.VISIBLE else View.GONE
            }

        closeButton = findViewById<ImageView>(ResourceIds.Id.closeButton)
            .apply { visibility = if (renderingOptions.showCloseButton) View.VISIBLE else View.GONE }

        timeBar = findViewById<VideoTimeBar>(ResourceIds.Id.timeBar)
            .apply { visibility = if (renderingOptions.showTimeBar) View.VISIBLE else View.GONE }

        ctaButton = findViewById<CtaTextView>(ResourceIds.Id.ctaButton)
            .apply { visibility = if (renderingOptions.showCtaButton) View.VISIBLE else View.GONE }

        // Fades the play/pause button's alpha from 1 to 0 over 500 ms, then sets it GONE. Android
        // also calls onAnimationEnd after a cancel, so a cancelled fade sets GONE too.
        fadeAnimator = ObjectAnimator.ofFloat(playbackControlButton, ALPHA, 1f, 0f)
            .apply {
                duration = 500L
                interpolator = AnimationInterpolators.FADE
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) = Unit
                    override fun onAnimationCancel(animation: Animator) = Unit
                    override fun onAnimationRepeat(animation: Animator) = Unit

                    override fun onAnimationEnd(animation: Animator) {
                        playbackControlButton.visibility = View.GONE
                    }
                })
            }
    }

    private fun cancelFade() {
        if (fadeAnimator.isStarted) {
            fadeAnimator.cancel()
        }
    }

    /**
     * The description names the action a tap would perform: unmute when selected (muted), mute
     * otherwise.
     */
    private fun updateMuteDescription() {
        muteButton.contentDescription = if (muteButton.isSelected) {
            context.resources.getString(ResourceIds.String.unmuteButtonDescription)
        } else {
            context.resources.getString(ResourceIds.String.muteButtonDescription)
        }
    }

    /**
     * Does nothing at all when showPlaybackControlButton is off, leaving controlState unchanged.
     * Otherwise it cancels any running fade first. That cancel's end callback sets the button
     * GONE, so the visibility chosen here has to be applied after it.
     */
    private fun applyControlState(controlState: ControlState) {
        if (renderingOptions.showPlaybackControlButton) {
            cancelFade()
            when (controlState) {
                ControlState.Fading -> {
                    playbackControlButton.visibility = VISIBLE
                    fadeAnimator.start()
                }

                ControlState.Hidden -> {
                    playbackControlButton.visibility = GONE
                    playbackControlButton.alpha = 0f
                }

                is ControlState.Visible -> {
                    playbackControlButton.visibility = VISIBLE
                    playbackControlButton.alpha = 1f
                }
            }
            this.controlState = controlState
        }
    }

    /**
     * A state change picks a new ControlState. STATE_PLAYING records the current uptime so the
     * button can auto-hide, STATE_PAUSED uses MAX_TIME_MS so it never does, and other states hide
     * it. Mute selection is refreshed on every call. Afterwards, a Visible state older than
     * AUTO_HIDE_DELAY_MS starts the fade. For example, a start of 10000 and a now of 13000 give
     * 3000, which triggers it.
     */
    override fun internalUpdate(
        currentState: PlayerState,
        adProgress: VideoProgressUpdate,
        muted: Boolean
    ) {
        if (lastState != currentState) {
            applyControlState(
                controlState = when (currentState) {
                    PlayerState.STATE_PLAYING -> {
                        playbackControlButton.isSelected = true
                        ControlState.Visible(SystemClock.uptimeMillis())
                    }

                    PlayerState.STATE_PAUSED -> {
                        playbackControlButton.isSelected = false
                        ControlState.Visible(MAX_TIME_MS)
                    }

                    else -> {
                        ControlState.Hidden
                    }
                }
            )
            updatePlaybackDescription()
        }
        muteButton.isSelected = muted
        updateMuteDescription()
        (controlState as? ControlState.Visible)
            ?.takeIf { (SystemClock.uptimeMillis() - it.startTimeMillis) >= AUTO_HIDE_DELAY_MS }
            ?.run { applyControlState(ControlState.Fading) }
    }

    /**
     * Describes the action a tap performs: pause when selected (playing), play otherwise.
     */
    private fun updatePlaybackDescription() {
        playbackControlButton.contentDescription = if (playbackControlButton.isSelected) {
            context.resources.getString(ResourceIds.String.pauseButtonDescription)
        } else {
            context.resources.getString(ResourceIds.String.playButtonDescription)
        }
    }

    /**
     * Tapping the overlay shows the play/pause button again. While playing, the auto-hide timer
     * restarts from now. In any other state, the button stays until the player state changes.
     */
    override fun onClick(v: View?) {
        val startTime = if (lastState == PlayerState.STATE_PLAYING) {
            SystemClock.uptimeMillis()
        } else MAX_TIME_MS
        applyControlState(ControlState.Visible(startTime))
    }

    /**
     * In any state other than STATE_NONE the group never intercepts, leaving touches to the child
     * buttons. In STATE_NONE the decision falls to the superclass.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (lastState != PlayerState.STATE_NONE) {
            return false
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Must run before the controls respond to taps, because every click listener is attached here.
     * Selection means playing for the play/pause button and muted for the mute button. Each
     * listener reads the old selection, flips it, dispatches the matching event and updates the
     * description. For example, tapping a selected mute button dispatches Unmute and leaves it
     * unselected.
     */
    override fun initialize(
        trackingProvider: ResolvedAd,
        adsRequest: VideoAdsRequest,
        adsRenderingOptions: VideoAdsRenderingOptions
    ) {
        val autoPlay = adsRequest.adWillAutoPlay
        val muted = adsRequest.adWillPlayMuted
        playbackControlButton.isSelected = autoPlay
        playbackControlButton.setOnClickListener {
            val isPlaying = it.isSelected
            it.isSelected = !it.isSelected
            dispatchEvent(if (isPlaying) ControlEvent.Pause else ControlEvent.Resume)
            updatePlaybackDescription()
        }
        updatePlaybackDescription()
        muteButton.isSelected = muted
        muteButton.setOnClickListener {
            val isMuted = it.isSelected
            it.isSelected = !it.isSelected
            dispatchEvent(if (isMuted) ControlEvent.Unmute else ControlEvent.Mute)
            updateMuteDescription()
        }
        updateMuteDescription()
        closeButton.setOnClickListener { dispatchEvent(ControlEvent.Close) }
        ctaButton.setOnClickListener { dispatchEvent(ControlEvent.Click) }

        // Taps outside the buttons reach onClick through this listener.
        setOnClickListener(this)
    }

    /**
     * Each flag sets the matching control's visibility at construction. showPlaybackControlButton
     * also gates every ControlState change.
     */
    data class RenderingOptions(
        val showPlaybackControlButton: Boolean = true,
        val showMuteControlButton: Boolean = true,
        val showCloseButton: Boolean = true,
        val showTimeBar: Boolean = true,
        val showCtaButton: Boolean = true
    )

    /**
     * Builds a PlaybackControlsView with the given options. The defaults show every control.
     */
    class ControlsViewFactory(
        private val renderingOptions: RenderingOptions = RenderingOptions()
    ) : AdRenderer.RendererFactory {
        override fun create(context: Context): AdRenderer {
            return PlaybackControlsView(context, renderingOptions)
        }
    }

    companion object {
        /**
         * Milliseconds a Visible play/pause button stays fully shown while playing before the fade
         * starts.
         */
        const val AUTO_HIDE_DELAY_MS = 3000L

        /**
         * As a start time it makes the elapsed time negative. For example, uptime 5000 minus this
         * value is far below 3000, so the auto-hide check never passes.
         */
        const val MAX_TIME_MS = Long.MAX_VALUE
    }

}
