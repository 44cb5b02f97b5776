/*
 * An abstract video-ad renderer that inflates a control layout (play/pause, rewind, mute, time
 * bar, position text) and keeps it in step with the player. User taps toggle a button's selection,
 * send a player event through dispatchEvent and refresh its accessibility text, while
 * internalUpdate carries player state, progress and mute back into the controls. The play/pause
 * button follows controlState: Show records when it appeared, and autoHideIfExpired, run on each
 * update, moves to Dismissed after three seconds, which starts hideAnimator. hideAnimator is never
 * assigned here, so the controls auto-hide only if one is set.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.animation.Animator
import android.content.Context
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.player.AdRenderer
import com.naver.ads.video.player.ControlEvent as PlayerEvent
import com.naver.ads.video.player.VideoTimeBar
import com.naver.ads.video.vast.ResolvedAd
import com.naver.gfpsdk.mediation.nda.R
import app.video.ads.PlayerState
import app.video.ads.VideoAdsRenderingOptions
import app.video.ads.VideoProgressUpdate
import app.video.ads.TimeFormatter.formatTime
import videoads.ResourceIds

internal abstract class PlaybackControlView(
    context: Context, @LayoutRes private val layoutResId: Int
) : AdRenderer(context), View.OnClickListener {

    companion object {
        /**
         * Milliseconds, compared against SystemClock.uptimeMillis differences.
         */
        const val AUTO_HIDE_DELAY_MS = 3_000L
    }

    /**
     * Hidden makes the button gone and transparent, Show makes it visible and opaque with
     * lastUpdateTimeMillis as the start of the auto-hide countdown, and Dismissed keeps it visible
     * while hideAnimator runs.
     */
    sealed interface ControlState {
        object Hidden : ControlState
        data class Show(val lastUpdateTimeMillis: Long) : ControlState
        object Dismissed : ControlState
    }

    lateinit var playbackButton: ImageButton
        private set
    lateinit var rewindButton: ImageView
        private set
    lateinit var muteButton: ImageButton
        private set
    lateinit var timeBar: VideoTimeBar
        private set
    lateinit var progressText: TextView
        private set
    /**
     * Cancels any running hide animation before applying the new state, so a fade does not
     * continue over a Show; Dismissed leaves alpha to the animator, so without one the button
     * stays as it was.
     */
    var controlState: ControlState = ControlState.Hidden
        set(value) {
            cancelHideAnimator()
            when (value) {
                is ControlState.Show -> {
                    playbackButton.visibility = VISIBLE
                    playbackButton.alpha = 1f
                }
                is ControlState.Dismissed -> {
                    playbackButton.visibility = VISIBLE
                    hideAnimator?.start()
                }
                is ControlState.Hidden -> {
                    playbackButton.visibility = GONE
                    playbackButton.alpha = 0f
                }
            }
            field = value
        }
    var hideAnimator: Animator? = null

    /**
     * Inflation runs during construction so the lateinit views are set before initialize or
     * internalUpdate use them; the layout must contain all five ids.
     */
    init {
        inflateControls()
    }

    fun inflateControls() {
        LayoutInflater.from(context).inflate(layoutResId, this)
        playbackButton = findViewById(R.id.playback_control_button)
        rewindButton = findViewById(R.id.rewind_button)
        muteButton = findViewById(R.id.mute_control_button)
        timeBar = findViewById(R.id.time_bar)
        progressText = findViewById(R.id.position)
    }

    override fun initialize(
        trackingProvider: ResolvedAd,
        adsRequest: VideoAdsRequest,
        adsRenderingOptions: VideoAdsRenderingOptions
    ) {
        // A selected play button means playing, so autoPlay starts it selected and showing the
        // pause description.
        val (autoPlay, muted) = adsRequest.adWillAutoPlay to adsRequest.adWillPlayMuted

        playbackButton.isSelected = autoPlay
        // Flips the selection first, then sends Resume if now selected and Pause otherwise, so the
        // button shows the requested state before the player reports it.
        playbackButton.setOnClickListener {
            playbackButton.isSelected = !playbackButton.isSelected
            dispatchEvent(if (playbackButton.isSelected) PlayerEvent.Resume else PlayerEvent.Pause)
            updatePlaybackDescription()
        }
        updatePlaybackDescription()

        rewindButton.setOnClickListener {
            dispatchEvent(PlayerEvent.Rewind)
        }

        muteButton.isSelected = muted
        muteButton.setOnClickListener {
            muteButton.isSelected = !muteButton.isSelected
            dispatchEvent(if (muteButton.isSelected) PlayerEvent.Mute else PlayerEvent.Unmute)
            updateMuteDescription()
        }
        updateMuteDescription()

        // Clicks on the whole view go to onClick, which this class leaves to subclasses.
        setOnClickListener(this)
    }

    override fun internalUpdate(
        state: PlayerState,
        adProgress: VideoProgressUpdate,
        isMuted: Boolean
    ) {
        // Rewind visibility, play selection and controlState change only when the state differs
        // from lastState.
        if (lastState != state) {
            if (state == PlayerState.STATE_ENDED) {
                rewindButton.visibility = VISIBLE
                cancelHideAnimator()
                controlState = ControlState.Hidden
            } else {
                rewindButton.visibility = GONE
                val newControlState: ControlState = when (state) {
                    PlayerState.STATE_PLAYING -> {
                        playbackButton.isSelected = true
                        // Stamps the current uptime so the controls are dismissed three seconds
                        // later, e.g. shown at 10000 ms, dismissed on the first update at or after
                        // 13000 ms.
                        ControlState.Show(SystemClock.uptimeMillis())
                    }
                    PlayerState.STATE_PAUSED -> {
                        playbackButton.isSelected = false
                        // now minus Long.MAX_VALUE is always negative and never reaches the delay,
                        // so the controls stay shown while paused.
                        ControlState.Show(Long.MAX_VALUE)
                    }
                    else -> {
                        ControlState.Hidden
                    }
                }
                controlState = newControlState
            }
            updatePlaybackDescription()
        }

        // Mute selection is overwritten from the player on every update, so a user toggle holds
        // only if the player agrees.
        muteButton.isSelected = isMuted
        updateMuteDescription()

        progressText.text = formatTime(adProgress.currentTime)
            .replace(":", "\uee01")
        // Runs on every update, so auto-hide can fire only as often as updates arrive.
        autoHideIfExpired()
    }

    fun updatePlaybackDescription() {
        playbackButton.contentDescription = if (playbackButton.isSelected) {
            context.resources.getString(ResourceIds.String.pauseButtonDescription)
        } else {
            context.resources.getString(ResourceIds.String.playButtonDescription)
        }
    }

    fun updateMuteDescription() {
        muteButton.contentDescription = if (muteButton.isSelected) {
            context.resources.getString(ResourceIds.String.unmuteButtonDescription)
        } else {
            context.resources.getString(ResourceIds.String.muteButtonDescription)
        }
    }

    /**
     * Without an animator nothing happens and Show lasts indefinitely; once Dismissed, later calls
     * no longer match Show and do not restart the animation.
     */
    fun autoHideIfExpired() {
        val animator = hideAnimator
        if (animator != null) {
            val controlState = controlState
            if (controlState is ControlState.Show
                && SystemClock.uptimeMillis() - controlState.lastUpdateTimeMillis >= AUTO_HIDE_DELAY_MS
            ) {
                this.controlState = ControlState.Dismissed
            }
        }
    }

    /**
     * Once the player reports any state other than STATE_NONE, touches are never intercepted, so
     * the buttons receive them.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        if (lastState != PlayerState.STATE_NONE) {
            return false
        }
        return super.onInterceptTouchEvent(event)
    }

    /**
     * Cancelling stops the fade where it is; the Show and Hidden branches of the controlState
     * setter then set alpha explicitly.
     */
    fun cancelHideAnimator() {
        val animator = hideAnimator
        if (animator != null && animator.isStarted) {
            hideAnimator?.cancel()
        }
    }
}
