/*
 * Serves a single ad request per loader: a VAST source is handed to VastResolver, and the outcome
 * is pushed to registered listeners. On success, every loaded listener receives its own AdsManager
 * built over one shared QueuedAdRequest of the resolved ads. On failure, every error listener gets
 * the load error. Release clears the listeners and re-arms the loader for another request.
 */
package com.naver.ads.internal.video

import android.content.Context
import app.video.ads.AdErrorListener
import app.video.ads.ErrorCode
import app.video.ads.VideoAdsLoader
import com.naver.ads.video.VastRequestSource
import com.naver.ads.video.VideoAdLoadError
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.player.VideoAdDisplayContainer
import com.naver.ads.video.vast.ResolvedVast
import com.naver.ads.video.vast.raw.Extension
import vastparser.VastResolverListener
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

class VideoAdsLoaderImpl(
    private val context: Context,
    private val adDisplayContainer: VideoAdDisplayContainer
    ) : VideoAdsLoader {

    private val requested = AtomicBoolean(false)

    /**
     * Copy-on-write lists let a listener add or remove listeners while it is being notified, since
     * iteration runs over a snapshot.
     */
    private val adErrorListeners = CopyOnWriteArrayList<AdErrorListener>()
    private val adsLoadedListeners = CopyOnWriteArrayList<VideoAdsLoader.AdsLoadedListener>()

    override fun addAdErrorListener(adErrorListener: AdErrorListener) {
        adErrorListeners.add(adErrorListener)
    }

    override fun addAdsLoadedListener(adsLoadedListener: VideoAdsLoader.AdsLoadedListener) {
        adsLoadedListeners.add(adsLoadedListener)
    }

    override fun release() {
        // Resetting the flag lets requestAds serve a new request after release.
        requested.set(false)
        adErrorListeners.clear()
        adsLoadedListeners.clear()
    }

    override fun removeAdErrorListener(adErrorListener: AdErrorListener) {
        adErrorListeners.remove(adErrorListener)
    }

    override fun removeAdsLoadedListener(adsLoadedListener: VideoAdsLoader.AdsLoadedListener) {
        adsLoadedListeners.remove(adsLoadedListener)
    }

    override fun requestAds(adsRequest: VideoAdsRequest) {
        // Only the first request is served; later ones are reported as errors.
        if (requested.compareAndSet(false, true)) {
            val source = adsRequest.source
            if (source is VastRequestSource) {
                requestVast(adsRequest, source)
            }
        } else {
            val error = VideoAdLoadError(
                ErrorCode.FAILED_TO_REQUEST_ADS,
                "Already requested via VideoAdsLoader"
            )
            for (adErrorListener in adErrorListeners) {
                adErrorListener.onAdError(error)
            }
        }
    }

    /**
     * Each call parses the source with a new VastResolver. Results reach only the listeners that
     * are registered when each callback runs.
     */
    fun requestVast(adsRequest: VideoAdsRequest, source: VastRequestSource) {
        VastResolver().parse(
            source = source,
            options = adsRequest,
            listener = object : VastResolverListener {
                override fun onParsedResolvedVast(resolvedVast: ResolvedVast) {
                    // This one QueuedAdRequest is passed to every manager created below, so with
                    // two loaded listeners, two managers share it.
                    val adsLoader = QueuedAdRequest(adsRequest, resolvedVast.resolvedAds)
                    for (adsLoadedListener in adsLoadedListeners) {
                        adsLoadedListener.onAdsLoaded(
                            AdsManager(
                                context = context,
                                adsLoader = adsLoader,
                                adsRequest = adsRequest,
                                adDisplayContainer = adDisplayContainer
                            )
                        )
                    }
                }

                // Only the error is forwarded; the extensions that come with the failure are not
                // passed to listeners.
                override fun onFailedToParse(error: VideoAdLoadError, extensions: List<Extension>) {
                    for (adErrorListener in adErrorListeners) {
                        adErrorListener.onAdError(error)
                    }
                }

            })
    }

}
