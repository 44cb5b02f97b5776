/*
 * Wraps a VideoAdsManager controller behind the VideoAdPlayer interface, guarding its lifecycle
 * and passing its callbacks on to registered listeners. Callers initialize once with rendering
 * options, then start. Initialize hands this object to the controller, which reports back through
 * onAdError and onAdEvent. Playback commands go straight to the controller, while destroy clears
 * listeners and flags before releasing it.
 */
package com.naver.ads.internal.video

import android.content.Context
import ads.services.NaverAdsLogger
import app.video.ads.AdErrorListener
import app.video.ads.AdEvent2
import app.video.ads.ErrorCode
import app.video.ads.VideoAdPlayer
import app.video.ads.VideoAdsRenderingOptions
import app.video.ads.VideoProgressUpdate
import com.naver.ads.video.VideoAdError
import com.naver.ads.video.VideoAdLoadError
import com.naver.ads.video.VideoAdPlayError
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.player.AdRenderer
import com.naver.ads.video.player.CompanionAdViewGroup
import com.naver.ads.video.player.VideoAdDisplayContainer
import com.naver.ads.video.vast.ResolvedAd
import java.util.concurrent.atomic.AtomicBoolean

internal class AdsManager(
    context: Context,
    adsLoader: AbstractAdsLoader,
    private val adsRequest: VideoAdsRequest,
    adDisplayContainer: VideoAdDisplayContainer
) : VideoAdPlayer,
    VideoAdsManager.AdEventListener {

    companion object {
        private val LOG_TAG: String = AdsManager::class.java.simpleName
    }

    private val controller = VideoAdsManager(
        context = context,
        adsLoader = adsLoader,
        adsRequest = adsRequest,
        adDisplayContainer = adDisplayContainer
    )

    /**
     * Set by the first successful initialize and cleared by destroy; start checks it to refuse
     * playback before setup.
     */
    private val initialized = AtomicBoolean(false)

    /**
     * Only getAdProgress reads this; the other getters and the playback commands still reach the
     * controller after destroy.
     */
    private var destroyed = false

    /**
     * Notified over a copy, so a listener may destroy the manager (clearing these) from its callback.
     */
    private val errorListeners = ArrayList<AdErrorListener>()
    /**
     * Both lists accept duplicates, so a listener added twice is notified twice and needs two
     * removes.
     */
    private val eventListeners = ArrayList<AdEvent2.AdEventListener2>()

    override fun addAdErrorListener(adErrorListener: AdErrorListener) {
        errorListeners.add(adErrorListener)
    }

    override fun addAdEventListener(adEventListener: AdEvent2.AdEventListener2) {
        eventListeners.add(adEventListener)
    }

    /**
     * Listeners are cleared before the controller is released, so anything the controller raises
     * while releasing reaches no one. Resetting initialized makes a later start report an error
     * again.
     */
    override fun destroy() {
        destroyed = true
        initialized.set(false)
        errorListeners.clear()
        eventListeners.clear()
        controller.release()
    }

    override fun getAdProgress(): VideoProgressUpdate {
        return if (destroyed) {
            VideoProgressUpdate.UNSET
        } else {
            controller.adProgress
        }
    }

    override val currentAd: ResolvedAd?
        get() = controller.currentAd

    override fun getCurrentAdControllerView(): AdRenderer? {
        return controller.adRenderer
    }

    override fun getCurrentCompanionAdControllerView(): CompanionAdViewGroup? {
        return controller.companionView
    }

    override fun initialize(adsRenderingOptions: VideoAdsRenderingOptions) {
        // An in-stream request needs a progress provider. Without one, the error goes to listeners
        // and the early return leaves initialized false, so a later start also fails.
        if (adsRequest.inStreamAd && adsRequest.contentProgressProvider == null) {
            onAdError(
                VideoAdLoadError(
                    ErrorCode.PLAYLIST_NO_CONTENT_TRACKING,
                    "ContentProgressProvider was not configured."
                )
            )
            return
        }
        destroyed = false
        // Only the first call hands the options and this listener to the controller; a repeat
        // before destroy just logs.
        if (initialized.compareAndSet(false, true)) {
            controller.initialize(adsRenderingOptions, this)
        } else {
            NaverAdsLogger.info(
                LOG_TAG,
                "initialize() can only be called once."
            )
        }
    }

    override fun onAdError(adError: VideoAdError) {
        for (errorListener in errorListeners.toList()) {
            errorListener.onAdError(adError)
        }
    }

    override fun onAdEvent(adEvent: AdEvent2) {
        for (eventListener in eventListeners.toList()) {
            eventListener.onVideoAdEvent(adEvent)
        }
    }

    override fun pause() {
        controller.pause()
    }

    override fun removeAdErrorListener(adErrorListener: AdErrorListener) {
        errorListeners.remove(adErrorListener)
    }

    override fun removeAdEventListener(adEventListener: AdEvent2.AdEventListener2) {
        eventListeners.remove(adEventListener)
    }

    override fun resume() {
        controller.resume()
    }

    override fun rewind() {
        controller.rewind()
    }

    override fun skip() {
        controller.skip()
    }

    override fun start() {
        // The failure is reported through error listeners rather than thrown, so callers see it
        // only if a listener is registered.
        if (initialized.get().not()) {
            onAdError(VideoAdPlayError(ErrorCode.VIDEO_PLAY_ERROR,"Invalid usage of the API. Should call initialize before calling start."))
        } else {
            controller.start()
        }
    }

}
