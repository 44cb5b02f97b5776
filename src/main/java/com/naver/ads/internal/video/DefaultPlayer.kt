package com.naver.ads.internal.video

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.view.Surface
import android.view.TextureView
import app.video.ads.AudioFocusManager
import com.naver.ads.video.player.PlaybackState
import com.naver.ads.video.player.VideoPlayer

/**
 * The default [VideoPlayer] of [DefaultPlayerProvider]: plays the ad's media with the platform
 * MediaPlayer. Playback starts once the media is prepared and [playWhenReady] is set.
 */
internal class DefaultPlayer(context: Context) : VideoPlayer(context) {

    private val mediaPlayer = MediaPlayer()
    private val listeners = linkedSetOf<PlayerListener>()
    private val audioFocusManager = AudioFocusManager.create(context, Handler(getLooper()))

    private var state = PlaybackState.IDLE
    private var muted = false
    private var bufferedPercent = 0

    init {
        mediaPlayer.setOnPreparedListener {
            setState(PlaybackState.PREPARED)
            if (playWhenReady) startPlayback()
        }
        mediaPlayer.setOnCompletionListener { setState(PlaybackState.ENDED) }
        mediaPlayer.setOnBufferingUpdateListener { _, percent -> bufferedPercent = percent }
        mediaPlayer.setOnErrorListener { _, what, extra ->
            setState(PlaybackState.IDLE)
            val error = IllegalStateException("MediaPlayer error what=$what extra=$extra")
            listeners.toList().forEach { it.onError(error) }
            true
        }
    }

    override var playWhenReady: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                listeners.toList().forEach { it.onPlayWhenReadyChanged(value) }
            }
        }

    override val playbackState: PlaybackState
        get() = state

    override val bufferedPosition: Long
        get() = if (PlaybackState.isActive(state)) getDuration() * bufferedPercent / 100 else 0L

    override val currentPosition: Long
        get() = if (PlaybackState.isActive(state)) mediaPlayer.currentPosition.toLong() else 0L

    override fun getDuration(): Long = if (PlaybackState.isActive(state)) mediaPlayer.duration.toLong() else 0L

    override fun getVolume(): Float = if (muted) 0f else 1f

    override fun isLoading(): Boolean = state == PlaybackState.PREPARING

    override fun isPlaying(): Boolean = state == PlaybackState.PLAYING

    override fun isMuted(): Boolean = muted

    override fun getAudioFocusManager(): AudioFocusManager = audioFocusManager

    override fun seekTo(position: Long) {
        if (PlaybackState.isActive(state)) mediaPlayer.seekTo(position.toInt())
    }

    override fun setVideoPath(path: String) = setVideoPath(Uri.parse(path))

    override fun setVideoPath(uri: Uri) {
        mediaPlayer.reset()
        bufferedPercent = 0
        mediaPlayer.setDataSource(context, uri)
        setState(PlaybackState.PREPARING)
        mediaPlayer.prepareAsync()
    }

    // The platform player picks its own stream and buffer; these hints have nothing to set.
    override fun setMaxBitrateKbps(maxBitrateKbps: Int) = Unit

    override fun setBackBufferDurationMillis(backBufferDurationMillis: Int) = Unit

    override fun setVideoTextureView(textureView: TextureView) {
        textureView.surfaceTexture?.let { mediaPlayer.setSurface(Surface(it)) }
    }

    override fun playInternal() {
        playWhenReady = true
        if (state == PlaybackState.PREPARED || state == PlaybackState.PAUSED) startPlayback()
    }

    override fun pauseInternal() {
        playWhenReady = false
        if (state == PlaybackState.PLAYING) {
            mediaPlayer.pause()
            setState(PlaybackState.PAUSED)
        }
    }

    override fun stopInternal() {
        playWhenReady = false
        if (PlaybackState.isActive(state)) mediaPlayer.stop()
        setState(PlaybackState.IDLE)
    }

    override fun muteInternal(mute: Boolean) {
        muted = mute
        val volume = if (mute) 0f else 1f
        mediaPlayer.setVolume(volume, volume)
        listeners.toList().forEach { it.onMuteChanged(mute) }
    }

    override fun addPlayerListener(listener: PlayerListener) {
        listeners += listener
    }

    override fun removePlayerListener(listener: PlayerListener) {
        listeners -= listener
    }

    override fun releaseInternal() {
        listeners.clear()
        mediaPlayer.release()
        state = PlaybackState.IDLE
    }

    private fun startPlayback() {
        mediaPlayer.start()
        setState(PlaybackState.PLAYING)
    }

    private fun setState(newState: PlaybackState) {
        if (state != newState) {
            state = newState
            listeners.toList().forEach { it.onPlaybackStateChanged(newState) }
        }
    }
}
