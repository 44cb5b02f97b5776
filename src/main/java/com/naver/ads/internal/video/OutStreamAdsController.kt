/*
 * Drives out-stream video ads. A request is loaded into adPlayback and sent to a VideoAdsLoader
 * that renders into the playback's display container. When ads load, the resulting VideoAdPlayer
 * is kept as adsManager, given listeners and initialized, and its LOADED event starts playback.
 * Errors from both the loader and the manager go to the optional caller listener and to a warning
 * log. Pause, resume, suspend and restore act only while a manager exists.
 */
package com.naver.ads.internal.video

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.naver.ads.video.VideoAdError
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.player.AdPlayer2
import com.naver.ads.video.player.OutStreamAdPlayer
import com.naver.ads.video.player.OutStreamVideoAdPlayback
import ads.services.NaverAdsLogger
import app.video.ads.AdErrorListener
import app.video.ads.AdEventType
import app.video.ads.AdEvent2
import app.video.ads.AdEvent2.AdEventListener2
import app.video.ads.VideoAdPlayer
import app.video.ads.VideoAdsLoader
import app.video.ads.VideoAdsLoader.AdsLoadedListener
import app.video.ads.VideoAdsRenderingOptions

internal class OutStreamAdsController(
    context: Context,
    private val adPlayback: OutStreamVideoAdPlayback,
    adPlayer: AdPlayer2?,
    private val errorListener: AdErrorListener?,
    private val eventListener: AdEventListener2?,
) : OutStreamAdPlayer {

    companion object {

        private val LOG_TAG = OutStreamAdsController::class.java.simpleName
    }

    private val videoPlayback = adPlayback.getAdDisplayContainer(adPlayer)
    private val adsLoader = VideoAdsLoader.create(context, videoPlayback)
    /**
     * One instance is kept so the same callback is registered again each time addLoaderListeners
     * runs.
     */
    private val adsLoadedListener = AdsLoadedListener { onAdsLoaded(it) }

    /**
     * Options from the latest request, read when its ads load.
     */
    private var settings: VideoAdsRenderingOptions? = null

    @VisibleForTesting
    var adsManager: VideoAdPlayer? = null
        private set

    init {
        addLoaderListeners()
    }

    private fun addLoaderListeners() {
        errorListener?.let {
            adsLoader.addAdErrorListener(it)
        }
        adsLoader.addAdErrorListener { logAdError(it) }
        adsLoader.addAdsLoadedListener(adsLoadedListener)
    }

    override fun destroy() {
        adPlayback.reset()
        adsManager?.destroy()
        adsManager = null
        adsLoader.release()
    }

    override fun pause() {
        adsManager?.pause()
    }

    /**
     * Passes no options, so initialize later falls back to a default VideoAdsRenderingOptions.
     */
    override fun requestAndPlayAds(adsRequest: VideoAdsRequest) {
        requestAndPlayAds(adsRequest, null)
    }

    override fun requestAndPlayAds(
        adsRequest: VideoAdsRequest,
        settings: VideoAdsRenderingOptions?
    ) {
        adPlayback.load(adsRequest)
        this.settings = settings
        // Destroy any earlier manager so its ad does not keep playing beside the new request. The
        // field stays empty until the new ads load.
        adsManager?.destroy()
        adsManager = null
        adsLoader.requestAds(adsRequest)
    }

    override fun resume() {
        adsManager?.resume()
    }

    override fun restore() {
        adsManager?.let(adPlayback::resumePlayback)
    }

    override fun suspend() {
        adsManager?.let(adPlayback::pauseAndRelease)
    }

    /**
     * Listeners are attached before initialize runs, so this class's onAdEvent is registered
     * before the manager is initialized and can start playback on LOADED.
     */
    private fun onAdsLoaded(adsManager: VideoAdPlayer) {
        this.adsManager = adsManager
        errorListener?.let {
            adsManager.addAdErrorListener(it)
        }
        adsManager.addAdErrorListener { onAdError(it) }
        eventListener?.let {
            adsManager.addAdEventListener(it)
        }
        adsManager.addAdEventListener { onAdEvent(it) }
        adsManager.initialize(settings ?: VideoAdsRenderingOptions())
    }

    private fun onAdEvent(videoAdEvent: AdEvent2) {
        // Only three event types change state here; the caller's eventListener still receives
        // every event, including those ignored in the empty branch.
        when (videoAdEvent.type) {
            AdEventType.LOADED -> {
                adsManager?.start()
            }
            AdEventType.AD_CLOSE_REQUESTED -> {
                adsManager?.skip()
            }
            // Frees the manager and the loader once every ad has finished. Unlike destroy, this
            // does not reset adPlayback, and the loader gets its listeners back, since release
            // drops them, so a later request still loads ads.
            AdEventType.ALL_ADS_COMPLETED -> {
                adsManager?.destroy()
                adsManager = null
                adsLoader.release()
                addLoaderListeners()
            }
            else -> {
            }
        }
    }

    private fun logAdError(videoAdError: VideoAdError) {
        NaverAdsLogger.warn(LOG_TAG, "Ad Error: ${videoAdError.message}")
    }

    /**
     * Manager errors are only logged, with the same message as loader errors; the manager and
     * playback are left as they are.
     */
    private fun onAdError(videoAdError: VideoAdError) {
        NaverAdsLogger.warn(LOG_TAG, "Ad Error: ${videoAdError.message}")
    }
}
