package com.naver.ads.video.player

import ads.services.NaverAdsLogger
import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.annotation.ColorInt
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.video.ads.AudioFocusManager
import app.video.ads.ErrorCode
import app.video.ads.PlayerState
import app.video.ads.R
import app.video.ads.VideoAdPlayer
import app.video.ads.VideoProgressUpdate
import com.naver.ads.util.ViewMeasurer
import com.naver.ads.video.VideoAdPlayError
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.vast.ResolvedAdPodInfo
import media.AdMediaInfo
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Out-stream video ad view class.
 *
 * You can set [VideoAdsRequest] [VideoProgressUpdate] and [styling options][TransformOption].
 */
class OutStreamVideoAdPlayback @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Options related to the display of buffering view or thumbnail image.
     */
    sealed interface BufferingOrThumbnailVisibleOption {
        object Hidden : BufferingOrThumbnailVisibleOption
        class Visible @JvmOverloads constructor(
            val drawable: Drawable?,
            val scaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_CENTER
        ) : BufferingOrThumbnailVisibleOption
    }

    private val textureView: ResizableTextureView
    private val bufferingView: ProgressBar
    private val frameView: SavedFrameView
    private val thumbnailView: TransformImageView
    private val player: VideoPlayer
    private val dimmedView: View
    private val adOverlayView: ViewGroup
    private val adPlayback: AdPlayer
    // Notified over a snapshot: a listener may remove itself (the ads manager does when the ad ends).
    private val listeners: MutableList<AdPlayer.Listener> = CopyOnWriteArrayList()

    private var adMediaInfo: AdMediaInfo? = null

    /**
     * Whether the ad will start playback automatically.
     */
    private var playWhenReady: Boolean = false

    /**
     * Whether the ad should be played muted.
     */
    private var muted: Boolean = false

    private var adProgress: VideoProgressUpdate = VideoProgressUpdate.UNSET

    private var playerState: PlayerState = PlayerState.STATE_NONE

    private var bufferingOption: BufferingOrThumbnailVisibleOption = BufferingOrThumbnailVisibleOption.Hidden

    private val playerListener = object : VideoPlayer.PlayerListener {

        override fun onPlaybackStateChanged(playbackState: PlaybackState) {
            // Player events are ignored until prepare sets the media info, and again after reset
            // clears it.
            val adMediaInfo = adMediaInfo ?: return

            when (playbackState) {
                PlaybackState.PAUSED -> {
                    // Pause is reported only after real playback. A PAUSED arriving while NONE,
                    // PAUSED or ENDED sends no onPause and saves no frame.
                    if (playerState == PlayerState.STATE_PLAYING) {
                        // Captures the paused frame when saveLastFrame is on.
                        saveFrame()
                        playerState = PlayerState.STATE_PAUSED
                        listeners.forEach {
                            it.onPause(adMediaInfo)
                        }
                    }
                }

                PlaybackState.PREPARING -> {
                    updateVisibility(visible = true, hideBuffering = false)
                    listeners.forEach {
                        it.onBuffering(adMediaInfo)
                    }
                }

                PlaybackState.PREPARED -> {
                    // This also refreshes the cached adProgress. With durationTime 30000, a
                    // currentTime of 28500 passes the check (28500 <= 29000) and clears ENDED,
                    // while 29500 keeps it.
                    val adProgress = getAdProgress()

                    // an ended ad prepared at least one second before its end is no longer ended
                    if (isEnded() && adProgress.currentTime <= adProgress.durationTime - 1000) {
                        playerState = PlayerState.STATE_NONE
                    }

                    // This checks again after the possible reset above, so a still-ended ad keeps
                    // its thumbnail or buffering view shown.
                    if (!isEnded()) {
                        updateVisibility(visible = false, hideBuffering = false)
                    }

                    listeners.forEach {
                        it.onPrepared(adMediaInfo)
                    }
                }

                PlaybackState.PLAYING -> {
                    updateVisibility(visible = false, hideBuffering = false)
                    // Live video replaces any saved frame.
                    clearSavedFrame()

                    // The previous state decides the callback. A restored load with currentTime >
                    // 0 starts as STATE_PAUSED, so its first PLAYING reports onResume. NONE, ENDED
                    // and repeated PLAYING report onPlay.
                    val previousPlayerState = playerState
                    playerState = PlayerState.STATE_PLAYING

                    when (previousPlayerState) {
                        PlayerState.STATE_NONE,
                        PlayerState.STATE_PLAYING,
                        PlayerState.STATE_ENDED -> {
                            listeners.forEach {
                                it.onPlay(adMediaInfo)
                            }
                        }

                        PlayerState.STATE_PAUSED -> {
                            listeners.forEach {
                                it.onResume(adMediaInfo)
                            }
                        }
                    }
                }

                PlaybackState.ENDED -> {
                    // The final frame is captured before the state changes, so it can stay visible
                    // after the end.
                    saveFrame()
                    playerState = PlayerState.STATE_ENDED
                    updateVisibility(visible = true, hideBuffering = true)
                    listeners.forEach {
                        it.onEnded(adMediaInfo)
                    }
                    // The progress is cleared only after listeners ran. Until getAdProgress
                    // refreshes it, prepare and resumePlayback seek from the unset progress
                    // instead of the end.
                    this@OutStreamVideoAdPlayback.adProgress = VideoProgressUpdate.UNSET
                }

                else -> {
                    // no-op
                }
            }
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean) = Unit

        override fun onError(t: Throwable) {
            adMediaInfo?.let { playingMediaInfo ->
                listeners.forEach {
                    it.onError(playingMediaInfo, VideoAdPlayError(ErrorCode.VIDEO_PLAY_ERROR, t))
                }
            }
        }

        override fun onMuteChanged(muted: Boolean) {
            // Keeps the cached flag in step so later prepare and resumePlayback reapply the
            // player's own mute state.
            this@OutStreamVideoAdPlayback.muted = muted
            adMediaInfo?.let { playingMediaInfo ->
                listeners.forEach {
                    it.onMuteChanged(playingMediaInfo, muted)
                }
            }
        }
    }

    private var saveLastFrame: Boolean = false

    /**
     * Whether the last frame is saved on the frame view. Disabling it clears the saved frame.
     */
    fun setSaveLastFrame(saveLastFrame: Boolean) {
        this.saveLastFrame = saveLastFrame
        if (!saveLastFrame)
            clearSavedFrame()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.out_stream_video_ad_playback, this)
        setBackgroundColor(Color.BLACK)
        contentDescription = resources.getString(R.string.ad_content_description)

        textureView = findViewById(R.id.texture_view)
        bufferingView = findViewById(R.id.buffering_view)
        frameView = findViewById(R.id.frame_view)
        thumbnailView = findViewById(R.id.thumbnail_view)
        player = VideoPlayer.create(context)
        player.setVideoTextureView(textureView)
        dimmedView = findViewById(R.id.dimmed_view)
        adOverlayView = findViewById(R.id.ad_overlay_view)
        adPlayback = object : AdPlayer {
            override fun addListener(listener: AdPlayer.Listener) {
                listeners.add(listener)
            }

            override fun removeListener(listener: AdPlayer.Listener) {
                listeners.remove(listener)
            }

            override fun mute(muted: Boolean) { player.mute(muted) }

            override fun isMuted(): Boolean = player.isMuted()

            override fun play(adMediaInfo: AdMediaInfo) {
                player.play()
            }

            override fun pause(adMediaInfo: AdMediaInfo) {
                player.pause()
            }

            override fun stop(adMediaInfo: AdMediaInfo) {
                // State and progress are reset so the next prepare starts from the unset progress.
                playerState = PlayerState.STATE_NONE
                this@OutStreamVideoAdPlayback.adProgress = VideoProgressUpdate.UNSET
                player.stop()
            }

            override fun seekTo(adMediaInfo: AdMediaInfo, positionMillis: Long) {
                player.seekTo(positionMillis)
            }

            // The player volume is scaled by 100 and truncated, e.g. 0.756 becomes 75.
            override fun getVolume(): Int = (player.getVolume() * 100).toInt()

            override fun getAdProgress(): VideoProgressUpdate = this@OutStreamVideoAdPlayback.getAdProgress()

            override fun prepare(adMediaInfo: AdMediaInfo, adPodInfo: ResolvedAdPodInfo) {
                // Setting the media info enables listener callbacks and live progress. The seek
                // resumes from the progress saved by load.
                this@OutStreamVideoAdPlayback.adMediaInfo = adMediaInfo
                player.mute(muted)
                player.setVideoPath(adMediaInfo.videoPath)
                player.setMaxBitrateKbps(adMediaInfo.maxBitrateKbps)
                player.playWhenReady = playWhenReady
                player.seekTo(adProgress.currentTime)
            }

            override fun isEnded(): Boolean {
                return this@OutStreamVideoAdPlayback.isEnded()
            }

            override fun release() {
                playerState = PlayerState.STATE_NONE
                this@OutStreamVideoAdPlayback.adProgress = VideoProgressUpdate.UNSET
                player.release()
            }
        }
    }

    /**
     * loads the ad playback
     *
     * @param adsRequest out-stream ad request
     * @param adProgress saved [VideoProgressUpdate] to resume the ad from
     * @param backBufferDurationMillis back buffer duration of the player
     * @param bufferingOrThumbnailVisibleOption if set to [BufferingOrThumbnailVisibleOption.Visible], it will appear while the ad is buffering or loading, otherwise the default value [BufferingOrThumbnailVisibleOption.Hidden] will be set.
     * @param dimmedColor background color of the dimmed view, it should include alpha.
     * @param ended whether the ad has already ended
     *
     */
    @JvmOverloads
    fun load(
        adsRequest: VideoAdsRequest,
        adProgress: VideoProgressUpdate = VideoProgressUpdate.UNSET,
        backBufferDurationMillis: Int = 0,
        bufferingOrThumbnailVisibleOption: BufferingOrThumbnailVisibleOption = BufferingOrThumbnailVisibleOption.Hidden,
        @ColorInt dimmedColor: Int? = null,
        ended: Boolean = false
    ) {
        // Stored first because updateVisibility below reads this option.
        bufferingOption = bufferingOrThumbnailVisibleOption

        // Cleared first so a Hidden option or a null drawable leaves no image from an earlier
        // load.
        thumbnailView.setImageDrawable(null)
        when (bufferingOrThumbnailVisibleOption) {
            is BufferingOrThumbnailVisibleOption.Visible -> {
                bufferingOrThumbnailVisibleOption.drawable?.let {
                    thumbnailView.setImageDrawable(it)
                }
                thumbnailView.scaleType = bufferingOrThumbnailVisibleOption.scaleType
            }
            else -> {
                // no-op
            }
        }
        // The thumbnail or buffering view stays up until PREPARED or PLAYING hides it.
        updateVisibility(visible = true, hideBuffering = false)

        // The dimmed view shows only when a color is given; the color carries its own alpha.
        dimmedView.isGone = true
        dimmedColor?.let {
            dimmedView.isVisible = true
            dimmedView.setBackgroundColor(dimmedColor)
        }

        showAdOverlay()

        this.playWhenReady = adsRequest.adWillAutoPlay
        this.muted = adsRequest.adWillPlayMuted
        // The buffered position from the saved progress is discarded as -1. Only currentTime is
        // used, by prepare and resumePlayback, to seek.
        this.adProgress = adProgress.copy(bufferedTimeMillis = -1L)
        // ended wins over a saved position. A position above zero counts as paused, so PLAYING
        // later reports onResume and a PAUSED event sends no second onPause.
        playerState = when {
            ended -> PlayerState.STATE_ENDED
            adProgress.currentTime > 0 -> PlayerState.STATE_PAUSED
            else -> PlayerState.STATE_NONE
        }

        // Removing before adding means repeated load calls register the listener once.
        player.removePlayerListener(playerListener)
        player.mute(this.muted)
        player.setBackBufferDurationMillis(backBufferDurationMillis)
        player.playWhenReady = playWhenReady
        player.addPlayerListener(playerListener)
    }

    /**
     * OutStream video ad playback is ended or not.
     *
     * @return true if the ad is ended. otherwise false.
     */
    fun isEnded(): Boolean = playerState == PlayerState.STATE_ENDED

    /**
     * OutStream video ad playback is muted or not.
     *
     * @return true if the ad is muted. otherwise false.
     */
    fun isMuted(): Boolean = player.isMuted().also { muted = it }

    /**
     * OutStream video ad playback is playing or not.
     *
     * @return true if the ad is playing. otherwise false.
     */
    fun isPlaying(): Boolean = player.isPlaying()

    /**
     * Sets whether the out-stream video ad playback is muted.
     */
    fun setMuted(muted: Boolean) {
        this.muted = muted
        player.mute(muted)
    }

    /**
     * try to resume ad playback immediately.
     *
     * @param adsManager ads manager to resume or pause
     * @param playWhenReady whether the ad should be played
     */
    @JvmOverloads
    fun resumePlayback(adsManager: VideoAdPlayer, playWhenReady: Boolean? = null) {
        // The media is reapplied only if an ad was prepared before, for example after
        // pauseAndRelease. The seek uses the saved progress.
        adMediaInfo?.let {
            player.mute(muted)
            player.seekTo(adProgress.currentTime)
            player.setVideoPath(it.videoPath)
            player.setMaxBitrateKbps(it.maxBitrateKbps)
        }

        // A null argument falls back to the autoplay value stored by load or pauseAndRelease.
        val playWhenReadyUpdated = playWhenReady ?: this.playWhenReady
        player.playWhenReady = playWhenReadyUpdated

        // An ended ad is never resumed or paused. Its thumbnail is shown again without the
        // buffering spinner.
        if (playerState == PlayerState.STATE_ENDED) {
            updateVisibility(visible = true, hideBuffering = true)
        } else {
            if (playWhenReadyUpdated)
                adsManager.resume()
            else
                adsManager.pause()
        }
    }

    /**
     * seek to specific time.
     *
     * @param positionMillis can be [VideoProgressUpdate.currentTime]
     */
    fun seekTo(positionMillis: Long): Boolean {
        // Returns false without seeking when no ad media is prepared.
        adMediaInfo?.let {
            player.seekTo(positionMillis)
        } ?: return false
        return true
    }

    /**
     * set margins of the texture view.
     */
    fun setMarginsInternally(left: Int, top: Int, right: Int, bottom: Int) {
        // The cast fails unless the texture view has RelativeLayout params. The failure is logged,
        // not thrown.
        kotlin.runCatching {
            val params = textureView.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(left, top, right, bottom)
            textureView.layoutParams = params
        }.onFailure {
            NaverAdsLogger.info(
                "OutStreamVideoAdPlayback",
                "setMarginsInternally is failed. error: ${it.message}"
            )
        }
    }

    /**
     * Transform ad media & thumbnail with the given gravity and points.
     */
    fun applyTransformOptions(
        anchorGravity: Int = Gravity.TOP,
        offsetX: Float = 0f,
        offsetY: Float = 0f,
        marginX: Float = 0f,
        marginY: Float = 0f,
    ) {
        // The margins become the anchor point and the offsets become the transform.
        setTransformOptions(
            TransformOption(
                offset = PointF(offsetX, offsetY),
                size = PointF(marginX, marginY),
                anchorType = anchorGravity,
            )
        )
    }


    /**
     * Set to show ad overlay view. If you have invisible overlay, and if you call [showAdOverlay],
     * you will see overlay view.
     */
    fun showAdOverlay() {
        adOverlayView.alpha = 1f
    }


    /**
     * Release out-stream ad playback resources.
     */
    fun release(adsManager: VideoAdPlayer) {
        // Autoplay and progress are forgotten, but the current mute state is kept for the next
        // prepare.
        playWhenReady = false
        muted = player.isMuted()
        adProgress = VideoProgressUpdate.UNSET
        player.release()
        adsManager.pause()
    }

    /**
     * Pause & Release out-stream ad playback resources.
     */
    fun pauseAndRelease(adsManager: VideoAdPlayer) {
        // These values are saved so that a later resumePlayback restores the same autoplay and
        // mute settings.
        playWhenReady = player.playWhenReady
        muted = player.isMuted()
        // Progress is read before the player is released, since getAdProgress queries the player
        // while an ad media is set. The buffered position is dropped and only currentTime is kept
        // for resumePlayback.
        adProgress = getAdProgress().copy(bufferedTimeMillis = -1L)
        adsManager.pause()
        player.release()
    }

    internal fun clearSavedFrame() {
        frameView.clearFrame()
    }

    private fun updateVisibility(visible: Boolean, hideBuffering: Boolean) {
        val option = bufferingOption
        // With the Hidden option no view is touched, so the buffering and thumbnail views keep
        // their current visibility.
        if (option is BufferingOrThumbnailVisibleOption.Visible) {
            val thumbnail = option.drawable
            val visibility = if (visible) View.VISIBLE else View.GONE
            if (thumbnail != null) {
                bufferingView.visibility = View.GONE
                thumbnailView.visibility = visibility
                if (visible) {
                    // show thumbnail (over the texture view; no Exo player is built here)
                    textureView.visibility = View.INVISIBLE
                } else {
                    textureView.visibility = View.VISIBLE
                }
            } else {
                //show buffering view
                bufferingView.visibility = if (hideBuffering) View.GONE else visibility
                thumbnailView.visibility = View.GONE
            }
        }
    }

    /**
     * Current progress of the ad, updated from the player while an ad media is set.
     */
    fun getAdProgress(): VideoProgressUpdate {
        // Without media info this returns the last cached value from load, pauseAndRelease, stop
        // or release.
        if (adMediaInfo != null) {
            adProgress = VideoProgressUpdate(player.currentPosition, player.bufferedPosition, player.getDuration())
        }
        return adProgress
    }

    /**
     * Whether the ad will start playback automatically.
     */
    fun getPlayWhenReady(): Boolean = player.playWhenReady.also { playWhenReady = it }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The texture view's size drives the container. For example, a 640x360 texture under
        // AT_MOST 1080x1920 gives 640x360, while an EXACTLY width of 1080 gives 1080. Overlays are
        // then sized exactly to the result.
        measureChild(textureView, widthMeasureSpec, heightMeasureSpec)
        val videoWidth = textureView.measuredWidth
        val videoHeight = textureView.measuredHeight

        // Only the width is raised to the suggested minimum; the height follows the video.
        val childWidth = videoWidth.coerceAtLeast(suggestedMinimumWidth)
        val width = View.resolveSize(childWidth, widthMeasureSpec)
        val height = View.resolveSize(videoHeight, heightMeasureSpec)
        ViewMeasurer.measureExactly(frameView, width, height)
        ViewMeasurer.measureExactly(thumbnailView, width, height)
        ViewMeasurer.measureExactly(dimmedView, width, height)
        ViewMeasurer.measureExactly(adOverlayView, width, height)
        measureChild(bufferingView, widthMeasureSpec, heightMeasureSpec)

        setMeasuredDimension(width, height)
    }

    /**
     * Saves the last frame of textureView on the frameView if saving the last frame is enabled.
     */
    internal fun saveFrame() {
        if (saveLastFrame) {
            frameView.captureFrom(textureView)
        }
    }

    /**
     * Resets the playback state and removes the player listener.
     */
    fun reset() {
        // This must run before bufferingOption is reset to Hidden, because updateVisibility
        // changes nothing while the option is Hidden.
        updateVisibility(visible = false, hideBuffering = false)
        bufferingOption = BufferingOrThumbnailVisibleOption.Hidden
        thumbnailView.setImageDrawable(null)
        hideAdOverlay()
        playWhenReady = false
        muted = false
        adProgress = VideoProgressUpdate.UNSET
        adMediaInfo = null
        playerState = PlayerState.STATE_NONE
        // Callbacks stop, but the player itself is not released.
        player.removePlayerListener(playerListener)
    }

    /**
     * @return [VideoAdDisplayContainer]
     */
    @JvmOverloads
    fun getAdDisplayContainer(adPlayer2: AdPlayer2? = null): VideoAdDisplayContainer {
        // Each call builds a new container around the same overlay and adPlayback.
        return VideoAdDisplayContainer(adOverlayView, adPlayback, adPlayer2)
    }

    /**
     * set video aspect ratio
     */
    fun setAspectRatio(aspectRatio: Float) { textureView.setAspectRatio(aspectRatio) }

    /**
     * set resize type of textureView
     */
    fun setResizeType(resizeType: Int) { textureView.setResizeType(resizeType) }

    /**
     * Transform ad media & thumbnail with [TransformOption]
     */
    fun setTransformOptions(transformOption: TransformOption) {
        textureView.transformOption = transformOption
        thumbnailView.transform = transformOption
    }

    /**
     * Set to hide ad overlay view. If you have visible overlay, and if you call [hideAdOverlay],
     * you will no longer see overlay view.
     */
    fun hideAdOverlay() {
        adOverlayView.alpha = 0f
    }

    /**
     * gets [AudioFocusManager] if not possible, null value will be returned.
     */
    fun getAudioFocusManager(): AudioFocusManager? = player.getAudioFocusManager()

    companion object {
        const val ZERO: Int = 0
    }
}
