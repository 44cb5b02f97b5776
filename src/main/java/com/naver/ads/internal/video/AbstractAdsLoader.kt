/*
 * Tracks the lifecycle of a single video ad load and reports its outcome through one swappable
 * LoadCallback. startLoading runs the subclass hooks at most once, and state changes are forwarded
 * to an optional StateListener. Resolved ads are converted to selected-ad objects with the stored
 * rendering options and then delivered. Conversion failures and explicit errors go to the
 * callback's onError. reload and clearLoadCallback decide whether the callback is asked to reload
 * or is discarded.
 */
package com.naver.ads.internal.video

import app.video.ads.ErrorCode
import app.video.ads.VideoAdsRenderingOptions
import com.naver.ads.video.VideoAdLoadError
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.vast.ResolvedAd
import java.util.concurrent.atomic.AtomicBoolean

internal abstract class AbstractAdsLoader(
    val adsRequest: VideoAdsRequest
) {

    enum class LoadState {
        STATE_IDLE,
        STATE_FETCHING,
        STATE_FETCHED,
    }

    interface StateListener {
        fun onStateChanged(newState: LoadState)
    }

    interface LoadCallback {

        fun onReloadRequest()

        fun onError(ad: AbstractSelectedAd.SimpleSelectedAd?, error: VideoAdLoadError)

        fun onAdLoaded(ad: AbstractSelectedAd.SelectedCreativeAd<*>)

        fun onDiscard()
    }

    var stateListener: StateListener? = null

    /**
     * Set by the first startLoading call; no method in this class clears it, so later startLoading
     * calls are ignored.
     */
    private val loading = AtomicBoolean(false)
    var renderingOptions = VideoAdsRenderingOptions()

    private var loadCallback: LoadCallback? = null

    var state: LoadState = LoadState.STATE_IDLE
        set(value) {
            // Setting the same state again fires no listener call, so listeners see only real
            // transitions.
            if (field != value) {
                field = value
                stateListener?.onStateChanged(value)
            }
        }

    fun setCallback(callback: LoadCallback?) {
        loadCallback = callback
    }

    abstract fun isReady(): Boolean

    abstract fun isFetching(): Boolean

    abstract fun onLoadStart()

    abstract fun onLoadStop()

    fun reload() {
        // While fetching, the callback is asked to reload; otherwise it is discarded and detached,
        // so later results reach no one.
        if (isFetching()) {
            loadCallback?.onReloadRequest()
        } else {
            clearLoadCallback()
        }
    }

    fun startLoading(adsRenderingOptions: VideoAdsRenderingOptions) {
        if (loading.compareAndSet(false, true)) {
            // Stored before onLoadStart so the subclass, and later onAdResolved conversions, use
            // the options passed here.
            this.renderingOptions = adsRenderingOptions
            onLoadStart()
            onLoadStop()
        }
    }

    fun onAdResolved(ad: ResolvedAd) {
        runCatching {
            // An ad that is already a SelectedCreativeAd passes through unchanged; any other
            // ResolvedAd is rebuilt with the current renderingOptions.
            if (ad is AbstractSelectedAd.SelectedCreativeAd<*>) {
                ad
            } else {
                AbstractSelectedAd.createOptimized(ad, renderingOptions)
            }

        }.onSuccess {
            loadCallback?.onAdLoaded(it)

        }.exceptionOrNull()?.let {
            val error = VideoAdLoadError(ErrorCode.INTERNAL_ERROR, it)
            notifyError(ad, error)
        }
    }

    fun clearLoadCallback() {
        // onDiscard is sent before the reference is dropped; a second call finds null and does
        // nothing.
        loadCallback?.onDiscard()
        loadCallback = null
    }

    fun notifyError(ad: ResolvedAd?, error: VideoAdLoadError) {
        // A null ad yields a null SimpleSelectedAd in onError.
        val adObject = ad?.let { AbstractSelectedAd.create(it) }
        loadCallback?.onError(adObject, error)
    }
}
