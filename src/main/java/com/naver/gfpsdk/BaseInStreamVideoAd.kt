/*
 * Loads and plays one in-stream video ad. loadAd first tears down any earlier run, then builds a
 * VideoAdMediator that tries the registered video adapters using request params from the subclass.
 * When an adapter hands over an InStreamVideoPlayerController through attachController, playback
 * commands (start, pause, resume, skip, overlay, click) are forwarded to it, and playback,
 * non-linear and loudness info are read from it. Lifecycle and error notifications go to the
 * optional ad listener and playback listener, and tracking values and events go to the sink and
 * the dispatcher. One adView is created per instance and is moved between host containers.
 */
package com.naver.gfpsdk

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup.LayoutParams
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import androidx.annotation.VisibleForTesting
import com.naver.gfpsdk.internal.AdEventObserver
import com.naver.gfpsdk.internal.AdEvents
import com.naver.gfpsdk.internal.AdProviderRegistry
import com.naver.gfpsdk.mediation.AdVideoPlayer
import com.naver.gfpsdk.mediation.InStreamVideoPlayerController
import ads.services.NaverAdsLogger as AdLogger
import ad.omid.AdEventSink
import ad.omid.TrackingRequests
import ad.omid.VideoAdMutableParam as VideoAdParams

/**
 * linearAdType and timeOffset default to a pre-roll at offset 0. The roll position is written into
 * the non-linear options, and timeOffset is reported as timeOffsetMillis.
 */
public abstract class BaseInStreamVideoAd internal constructor(
    internal val context: Context,
    override val adParam: AdParam,
    internal val adVideoPlayer: AdVideoPlayer,
    adContainer: FrameLayout?,
    @get:VisibleForTesting
    internal val linearAdType: AdPosition = AdPosition.PRE_ROLL,
    @get:VisibleForTesting
    internal val timeOffset: Long = 0
) : VideoAdPlayer {
    public companion object {
        /**
         * Tag used for the warnings logged by the error notifiers and setPlacement.
         */
        private val LOG_TAG = BaseInStreamVideoAd::class.java.simpleName
    }

    // container that hosts the ad view
    @get:VisibleForTesting
    internal var adContainer: FrameLayout? = adContainer

    /**
     * Called by start() before the controller is started, with the same force flag, even while no
     * controller is attached.
     */
    public interface StartListener {
        public fun onStart(force: Boolean)
    }

    /**
     * Set by loadAd and null before it, so adProviderName and responseInfo are null until a load
     * begins.
     */
    internal var adLoader: VideoAdMediator? = null

    /**
     * Null until attachController and again after destroy. Every forwarding method does nothing
     * while it is null.
     */
    @VisibleForTesting
    internal var videoPlayerController: InStreamVideoPlayerController? = null

    /**
     * Created once per instance, so the same view is moved when the container changes rather than
     * rebuilt.
     */
    internal val adView: FrameLayout = FrameLayout(context)

    /**
     * startTime is what positionMillis reports and starts at 0.
     */
    internal var startTime: Long = 0
    var currentTime: Long = 0

    @VisibleForTesting
    internal var adListener: VideoAdListener? = null

    @VisibleForTesting
    internal var playbackListener: AdPlaybackListener? = null

    @VisibleForTesting
    internal var startListener: StartListener? = null

    /**
     * Attaches the ad view to the initial container, filling it and vertically centered. These are
     * the same layout params that setAdContainer uses.
     */
    init {
        this.adContainer?.addView(
            adView,
            FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                Gravity.CENTER_VERTICAL
            )
        )
    }

    @VisibleForTesting
    internal var nonLinearAds: AdViewOptions? = null

    /**
     * Passing the current container returns early, avoiding a needless remove and re-add.
     * Otherwise the view leaves the old container first, because a view can have only one parent.
     * Passing null just detaches it.
     */
    public fun setAdContainer(adContainer: FrameLayout?) {
        if (this.adContainer == adContainer) {
            return
        }
        this.adContainer?.removeView(adView)
        this.adContainer = adContainer

        this.adContainer?.addView(
            adView,
            FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                Gravity.CENTER_VERTICAL
            )
        )
    }

    public fun setAdListener(adListener: VideoAdListener?) {
        this.adListener = adListener
    }

    public fun setPlaybackListener(playbackListener: AdPlaybackListener?) {
        this.playbackListener = playbackListener
    }

    public fun setStartListener(startListener: StartListener) {
        this.startListener = startListener
    }

    public fun setNonLinearAds(nonLinearAds: AdViewOptions?) {
        this.nonLinearAds = nonLinearAds
    }

    /**
     * Creates and caches the options on first use. The roll position is written on every call, so
     * options supplied through setNonLinearAds also get linearAdType applied.
     */
    internal fun getOrCreateNonLinearAds(): AdViewOptions {
        return (nonLinearAds ?: AdViewOptions()
            .also {
                nonLinearAds = it
            }).also { it.setRollPosition(linearAdType) }
    }

    override val adProviderName: String?
        get() = adLoader?.adProviderName

    @VisibleForTesting
    internal var videoAdSink: AdEventSink? = null

    @VisibleForTesting
    internal var eventDispatcher: AdEventObserver? = null

    public fun setVideoAdSink(videoAdSink: AdEventSink?) {
        this.videoAdSink = videoAdSink
    }

    public fun setEventDispatcher(eventDispatcher: AdEventObserver?) {
        this.eventDispatcher = eventDispatcher
    }

    fun onAdFinished() {
        adListener?.onAdClicked(this@BaseInStreamVideoAd)
        playbackListener?.onAdClicked(playbackInfo)
    }

    fun onAdStarted() {
        adListener?.onAdCompleted(this@BaseInStreamVideoAd)
        playbackListener?.onAdCompleted(playbackInfo)
    }

    fun attachController(videoPlayerController: InStreamVideoPlayerController) {
        this.videoPlayerController = videoPlayerController
        // The controller is stored before the ad listener fires, so playbackInfo read inside the
        // callback already comes from it. The playback listener has no loaded event.
        adListener?.onAdLoaded(this@BaseInStreamVideoAd)
    }

    abstract fun applyResponse(adResponseInfo: GfpVideoProperties?)

    internal abstract fun createRequestParams(): VideoAdParams

    /**
     * This method is intended to be called when the ad container is resumed.
     */
    override fun resume() {
        videoPlayerController?.resume()
    }

    /**
     * This method is intended to be called when the ad container is paused.
     */
    override fun pause() {
        videoPlayerController?.pause()
    }

    /**
     * This method is intended to be called when the ad container is destroyed.
     */
    public fun destroy() {
        // Mediation is stopped before the controller is released. The controller field is then
        // cleared, so later forwarding calls do nothing and a second destroy does not touch the
        // controller again.
        adLoader?.stopMediation()
        videoPlayerController?.also {
            it.destroy()
            videoPlayerController = null
        }
    }

    override fun showOverlayUi() {
        videoPlayerController?.showOverlayUi()
    }

    override fun hideOverlayUi() {
        videoPlayerController?.hideOverlayUi()
    }

    override fun skip() {
        videoPlayerController?.skip()
    }

    override fun start(force: Boolean) {
        // The start listener hears about the request before the controller acts on it.
        startListener?.onStart(force)
        videoPlayerController?.start(force)
    }

    fun onAdDismissed() {
        adListener?.onAdStarted(this@BaseInStreamVideoAd)
        playbackListener?.onAdStarted(playbackInfo)
    }

    fun onAdResumed() {
        playbackListener?.onAdResumed(playbackInfo)
    }

    fun onAdPaused() {
        playbackListener?.onAdPaused(playbackInfo)
    }

    fun onAdSkipped() {
        playbackListener?.onAdSkipped(playbackInfo)
    }

    fun forwardEvent(adEvent: AdEvents.AdEvent2?) {
        eventDispatcher?.onEvent(adEvent)
    }

    /**
     * Both error paths log the code, subcode and message and then report to both listeners. They
     * differ only in the log prefix.
     */
    fun notifyAdError(error: GfpError) {
        AdLogger.warn(
            LOG_TAG, "adError: code[" + error.errorCode + "] subCode[" + error.errorSubCode +
                    "] message[" + error.errorMessage + "]"
        )
        adListener?.onAdFailed(this@BaseInStreamVideoAd, error)
        playbackListener?.onError(error)
    }

    fun notifyLoadFailed(error: GfpError) {
        AdLogger.warn(
            LOG_TAG, "failedToLoad: code[" + error.errorCode + "] subCode[" + error.errorSubCode +
                    "] message[" + error.errorMessage + "]"
        )
        adListener?.onAdFailed(this@BaseInStreamVideoAd, error)
        playbackListener?.onError(error)
    }

    override val nonLinearAdInfo: NonLinearAdInfo?
        get() = videoPlayerController?.getNonLinearAdInfo()

    /**
     * Null before a controller is attached, so the playback listener callbacks can receive null.
     */
    override val playbackInfo: AdPlaybackInfo?
        get() = videoPlayerController?.getGfpVideoAdQoeInfo()

    override val responseInfo: ResponseInfo2?
        get() = adLoader?.responseInfo

    fun setVideoAdSinkValue(value: String?) {
        // Null and blank values are both sent as null. For example, "  " results in
        // trackEvent(null).
        if (value.isNullOrBlank()) {
            videoAdSink?.trackEvent(null)
        } else {
            videoAdSink?.trackEvent(value)
        }
    }

    override fun clickVideoAd() {
        videoPlayerController?.clickVideoAd()
    }

    fun trackEvent(category: String?, action: String?) {
        videoAdSink?.trackEvent(category, action)
    }

    override val loudnessInfo: String?
        get() = videoPlayerController?.getLoudnessInfo()
    override val videoAdInfo: VideoAdInfo?
        @Deprecated("May be removed next version", ReplaceWith(""))
        get() = null
    override val positionMillis: Long
        get() = startTime
    override val timeOffsetMillis: Long
        get() = timeOffset

    override fun setPlacement(adContainerPlacement: AdContainer.Placement?) {
        // When the info is present, the creative view URL is requested on every call before the
        // placement reaches the linked view. The tracking request is sent even if no linked view
        // exists, in which case only a warning follows.
        nonLinearAdInfo?.also { nonLinearAdInfo ->

            val creativeViewUrl = nonLinearAdInfo.creativeViewUrl
            creativeViewUrl?.also { url -> TrackingRequests.sendTrackingRequest(url) }

            nonLinearAdInfo.getLinkedAd()?.also { gfpNonLinearAdView ->
                gfpNonLinearAdView.setPlacement(adContainerPlacement)
            } ?: run {
                AdLogger.warn(
                    LOG_TAG,
                    "GfpNonLinearAdView is null. (${linearAdType.name} - NonLinearAd ID: ${this.nonLinearAdInfo?.id})"
                )
            }
        } ?: run {
            AdLogger.warn(
                LOG_TAG,
                "NonLinearAdInfo is null. (${linearAdType.name} - NonLinearAd ID: ${nonLinearAdInfo?.id})"
            )
        }
    }

    /**
     * Subclasses overriding this must call it, since it creates the mediator.
     */
    @CallSuper
    public open fun loadAd() {
        // Destroying first means a repeated load never leaves an earlier mediation or controller
        // running alongside the new one.
        destroy()
        context.let { context ->
            adLoader = VideoAdMediator(context, adParam, this).also {
                it.mediateWithOptions(AdProviderRegistry.videoAdapterClasses, createRequestParams())
            }
        }
    }
}
