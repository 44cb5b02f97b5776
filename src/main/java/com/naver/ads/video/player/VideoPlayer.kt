package com.naver.ads.video.player

import android.content.Context
import android.net.Uri
import android.os.Looper
import android.view.TextureView
import androidx.annotation.FloatRange
import com.naver.ads.video.player.provider.VideoPlayerProvider
import ads.services.NaverAdsLogger
import app.video.ads.AudioFocusManager

abstract class VideoPlayer(val context: Context) {

    companion object {
        /** This value is used to indicate that there is no limit to the maximum bitrate. */
        const val UNLIMITED_MAX_BITRATE_KBPS = -1

        @JvmStatic
        val cacheManager: CacheManager?
            get() = CacheManager.DEFAULT.defaultCacheManager

        const val TAG = "VideoPlayer"

        @JvmStatic
        var cacheEnabled = true

        /**
         * Falls back to the main looper when the calling thread has none.
         */
        fun getLooper(): Looper =
            Looper.myLooper() ?: Looper.getMainLooper()

        @JvmStatic
        fun create(context: Context): VideoPlayer {
            // Which implementation is built depends on the default provider.
            val provider = VideoPlayerProvider.firstProvider
            NaverAdsLogger.debug(TAG, "creating player[${provider.name}]")
            return provider.create(context)
        }

        fun secondsToMillis(seconds: Int): Int {
            // -1 means no limit and maps to Int.MAX_VALUE. Other values are multiplied as Long and
            // then clamped, so 3 gives 3000 and negative values give 0.
            return if (seconds == -1) {
                Int.MAX_VALUE
            } else  {
                (1000L * seconds).coerceIn(0L, Int.MAX_VALUE.toLong()).toInt()
            }
        }
    }

    abstract var playWhenReady: Boolean

    abstract val playbackState: PlaybackState

    abstract val bufferedPosition: Long

    abstract val currentPosition: Long

    abstract fun getDuration(): Long

    @FloatRange(from = 0.0, to = 1.0)
    abstract fun getVolume(): Float

    abstract fun isLoading(): Boolean

    abstract fun isPlaying(): Boolean

    abstract fun isMuted(): Boolean

    abstract fun getAudioFocusManager(): AudioFocusManager?

    abstract fun seekTo(position: Long)

    abstract fun setVideoPath(path: String)

    abstract fun setVideoPath(uri: Uri)

    abstract fun setMaxBitrateKbps(maxBitrateKbps: Int)

    abstract fun setBackBufferDurationMillis(backBufferDurationMillis: Int)

    abstract fun setVideoTextureView(textureView: TextureView)

    fun play() {
        // Focus is requested only when sound will play; a muted start leaves focus untouched.
        if(!isMuted()) {
            getAudioFocusManager()?.requestAudioFocus()
        }
        playInternal()
    }

    /**
     * This method is called when [play] is called.
     * This method should be override by the derived class.
     */
    abstract fun playInternal()

    fun pause() {
        // Focus is given up before the subclass hook runs; stop and release do the same.
        getAudioFocusManager()?.abandonAudioFocusIfHeld()
        pauseInternal()
    }

    /**
     * This method is called when [pause] is called.
     * This method should be override by the derived class.
     */
    abstract fun pauseInternal()

    fun stop() {
        getAudioFocusManager()?.abandonAudioFocusIfHeld()
        stopInternal()
    }

    /**
     * This method is called when [stop] is called.
     * This method should be override by the derived class.
     */
    abstract fun stopInternal()

    fun mute(mute: Boolean) {
        // Focus follows mute only while playing. When not playing, a later play() requests focus
        // if unmuted.
        if(isPlaying()) {
            if(mute) {
                getAudioFocusManager()?.abandonAudioFocusIfHeld()
            } else {
                getAudioFocusManager()?.requestAudioFocus()
            }
        }
        muteInternal(mute)
    }

    abstract fun muteInternal(mute: Boolean)

    abstract fun addPlayerListener(listener: PlayerListener)

    abstract fun removePlayerListener(listener: PlayerListener)

    fun release() {
        getAudioFocusManager()?.abandonAudioFocusIfHeld()
        releaseInternal()
    }

    /**
     * This method is called when [release] is called.
     * This method should be override by the derived class.
     */
    abstract fun releaseInternal()

    interface PlayerListener {
        fun onError(error: Throwable)
        fun onPlayWhenReadyChanged(playWhenReady: Boolean)
        fun onPlaybackStateChanged(state: PlaybackState)
        fun onMuteChanged(muted: Boolean) {}
    }
}
