package ad.omid

import app.video.ads.AdEventType
import app.video.ads.VideoProgressUpdate
import com.naver.ads.video.player.PlayerEvent

/**
 * Controls the video of a native ad's media and reports its playback to the callbacks set.
 */
interface PlayerController {
    fun play()
    fun isPlaying(): Boolean
    fun pause()
    fun stop()
    fun seekTo(positionMs: Long)
    fun isMuted(): Boolean
    fun setMuted(muted: Boolean)
    fun getAdProgress(): VideoProgressUpdate
    fun dispatchPlayerEvent(event: PlayerEvent)
    fun setCallbacks(callbacks: Callbacks)

    interface Callbacks {
        fun onAdEvent(eventType: AdEventType)
        fun onPlay()
        fun onPause()
        fun onCompleted()
        fun onProgress(progress: VideoProgressUpdate)
        fun onMuteChanged(muted: Boolean)
    }
}
