/*
 * Loads a video ad schedule and drives its playback through a VideoAdBreakManager, relaying
 * playback events to the host's listeners. load() clears the previous state and starts a
 * VideoScheduleRequester. loadWithAdSchedule() takes a response that is already available. Both
 * lead to applyScheduleResponse, which builds a fresh manager, hands it every stored setting and
 * the paused flag, and then starts it. Most setters store a value and also forward it to the live
 * manager, so a setting takes effect whether it arrives before or after the schedule. The
 * "Silently" setters only store the value for the next manager.
 */
package com.naver.gfpsdk

import android.content.Context
import android.widget.FrameLayout
import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import com.naver.ads.util.Preconditions
import com.naver.gfpsdk.mediation.AdVideoPlayer
import java.util.HashMap
import ads.services.NaverAdsLogger as AdsLogger
import org.json.JSONException
import org.json.JSONObject
import ad.omid.AdEventSink

class VideoAdSession(
    private val context: Context,
    adScheduleParam: AdConfig,
    adParam: AdParam,
    private val adVideoPlayer: AdVideoPlayer,
    adContainer: FrameLayout
) {
    @get:VisibleForTesting
    internal var adScheduleParam: AdConfig
    internal var loader: VideoScheduleRequester? = null
    @get:VisibleForTesting
    internal var adParam: AdParam
    internal var adBreakManager: VideoAdBreakManager? = null
    internal var scheduleListener: VideoScheduleListener? = null
    internal var adListener: VideoAdListener? = null
    private var videoAdOptions: AdViewOptions? = null
    internal var outstreamPlayer: AdPlaybackListener? = null
    private var tracker: AdEventSink? = null
    private var adContainerView: FrameLayout
    internal var overlayContainerView: FrameLayout? = null
    private var adMetadata: GfpVideoProperties? = null
    private var pictureInPictureListener: NativeAdImageOptions? = null
    /**
     * Kept even while no manager exists, so a schedule that loads during a pause still starts
     * paused.
     */
    internal var isPaused: Boolean = false

    /**
     * adScheduleParam and adParam are only the initial values; updateFromJson can replace both
     * later.
     */
    init {
        this.adScheduleParam = adScheduleParam
        this.adParam = adParam
        adContainerView = adContainer
    }

    // Keeps the given policy unless it is missing or persistent; then one is built from contentPolicy.
    @VisibleForTesting
    internal infix fun AdConfig.ToggleState?.resolvePolicy(
        contentPolicy: Boolean
    ): AdConfig.ToggleState {
        // Example: a null preRoll with "pre": true yields ToggleState.of(true, true); a
        // non-persistent existing policy ignores contentPolicy entirely.
        return if (this == null || isPersistent) {
            AdConfig.ToggleState.of(contentPolicy, true)
        } else {
            this
        }
    }

    /**
     * Copies every key of adRequestParam as a string into custom params, layered on the previous
     * param's builder when one is given. If getString throws partway, the loop stops, the warning
     * is logged, and the keys copied so far are still built in.
     */
    @VisibleForTesting
    internal fun buildAdParam(adRequestParam: JSONObject, basedOnPreviousParam: AdParam?): AdParam {
        val parameters = HashMap<String, String>()
        try {
            for (key in adRequestParam.keys()) {
                val value = adRequestParam.getString(key)
                parameters[key] = value
            }
        } catch (e: JSONException) {
            AdsLogger.warn(LOG_TAG, e.message)
        }

        return (basedOnPreviousParam?.toBuilder() ?: AdParam.Builder())
            .addCustomParams(parameters)
            .build()
    }

    /**
     * Needs adScheduleId, contentsDuration and an adSchedulePolicy object with boolean pre, mid
     * and post. If any of these is missing or has the wrong type, it returns null after a warning.
     * contentsDuration is passed to setStartTime. Each roll merges the current settings with the
     * JSON flag via resolvePolicy.
     */
    @VisibleForTesting
    internal fun parseScheduleParam(scheduleParam: JSONObject): AdConfig? {
        return try {
            val adScheduleId = scheduleParam.getString("adScheduleId")
            val contentsDuration = scheduleParam.getLong("contentsDuration")
            val policy = scheduleParam.getJSONObject("adSchedulePolicy")
            val builder = AdConfig.AdConfigBuilder(adScheduleId).setStartTime(contentsDuration)
            val preRoll = adScheduleParam.settings?.preRoll resolvePolicy policy.getBoolean("pre")
            val midRoll = adScheduleParam.settings?.midRoll resolvePolicy policy.getBoolean("mid")
            val postRoll = adScheduleParam.settings?.postRoll resolvePolicy policy.getBoolean("post")
            builder.setRolls(preRoll, midRoll, postRoll).build()
        } catch (e: JSONException) {
            AdsLogger.warn(LOG_TAG, e.message)
            null
        }
    }

    fun load() {
        AdsLogger.info(LOG_TAG, "load")
        // reset() runs first, so any in-flight request is cancelled and the current manager is
        // destroyed before the new load.
        reset()
        val adScheduleId = adScheduleParam.adId
        if (adScheduleId != null) {
            if (!adScheduleId.isBlank()) {
                  // The requester is kept in loader so that the next reset() can cancel it.
                  loader?.apply {
                      requestVideoSchedule()
                  } ?: VideoScheduleRequester(adScheduleParam, this@VideoAdSession).let {
                      it.requestVideoSchedule()
                      loader = it
                  }
                return
            }
        }
        // Reached when the id is null or blank. Nothing is thrown; only scheduleListener learns of
        // the failure, through notifyScheduleError.
        GfpError.create(
            GfpErrorCode.VIDEO_SCHEDULE_MISSING_AD_SCHEDULE_ID_ERROR,
            "GFP_MISSING_PARAM",
            "adScheduleId param is null."
        )
            .also { notifyScheduleError(it) }
    }

    /**
     * Skips the network request. reset() destroys any running manager before the given response is
     * applied.
     */
    fun loadWithAdSchedule(adScheduleResponse: VideoScheduleResponse) {
        AdsLogger.info(LOG_TAG, "loadWithAdSchedule")
        reset()
        applyScheduleResponse(adScheduleResponse)
    }

    fun pause() {
        AdsLogger.info(LOG_TAG, "pause")
        isPaused = true
        adBreakManager?.pause()
    }

    fun resume() {
        AdsLogger.info(LOG_TAG, "resume")
        isPaused = false
        adBreakManager?.resume()
    }

    /**
     * The new container is forwarded to the current manager and is also passed to setup() for
     * every later manager.
     */
    fun setAdContainer(adContainer: FrameLayout) {
        adContainerView = adContainer
        adBreakManager?.setParentView(adContainer)
    }

    fun setAdListener(adListener: VideoAdListener?) {
        this.adListener = adListener
    }

    fun setScheduleListener(scheduleListener: VideoScheduleListener?) {
        this.scheduleListener = scheduleListener
    }

    fun getTracker(): AdEventSink? {
        return tracker
    }

    fun setTracker(tracker: AdEventSink?) {
        this.tracker = tracker
    }

    fun getAdMetadata(): GfpVideoProperties? {
        return adMetadata
    }

    fun setAdMetadata(adMetadata: GfpVideoProperties?) {
        this.adMetadata = adMetadata
    }

    fun getPictureInPictureListener(): NativeAdImageOptions? {
        return pictureInPictureListener
    }

    /**
     * Unlike setPictureInPictureListenerSilently, this also updates the running manager.
     */
    fun setPictureInPictureListener(attributes: NativeAdImageOptions) {
        this.pictureInPictureListener = attributes
        adBreakManager?.setOverlayListener(attributes)
    }

    /**
     * A null value is stored but not forwarded, so the current manager keeps its previous overlay
     * container until the next schedule.
     */
    fun setOverlayContainer(overlayContainerView: FrameLayout?) {
        this.overlayContainerView = overlayContainerView
        if (overlayContainerView != null) {
            adBreakManager?.setOverlayContainer(overlayContainerView)
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun onAdReady(ad: VideoAdPlayer) {
        adListener?.onAdReady(ad)
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun onAdStarted(ad: VideoAdPlayer) {
        adListener?.onAdStarted(ad)
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun onAdError(ad: VideoAdPlayer, error: GfpError) {
        adListener?.onAdFailed(ad, error)
    }

    /**
     * Order matters. adScheduleParam is replaced only when parsing succeeds. If "adRequestParam"
     * is missing, the schedule change stays but adParam is left as it was. The new adParam is
     * built from the current one's builder.
     */
    internal fun updateFromJson(json: String?) {
        try {
            val jsonObject = JSONObject(Preconditions.checkNotNull(json))
            val scheduleParam = jsonObject.getJSONObject("scheduleParam")
            val adSchedule = parseScheduleParam(scheduleParam)
            if (adSchedule != null) {
                adScheduleParam = adSchedule
            }
            val adRequestParam = jsonObject.getJSONObject("adRequestParam")
            adParam = buildAdParam(adRequestParam, adParam)
        } catch (e: JSONException) {
            AdsLogger.warn(LOG_TAG, e.message)
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun onAdCompleted(ad: VideoAdPlayer) {
        adListener?.onAdCompleted(ad)
    }

    /**
     * The ready-to-start event is reported to the listener as onAdPlayed.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun onAdReadyToStart(ad: VideoAdPlayer) {
        adListener?.onAdPlayed(ad)
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun onAdPaused(ad: VideoAdPlayer) {
        adListener?.onAdPaused(ad)
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun onAdResumed(ad: VideoAdPlayer) {
        adListener?.onAdResumed(ad)
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun onPlaybackFinished() {
        // The manager is destroyed before onComplete fires, so a listener that reacts sees no
        // active ad break.
        reset()
        scheduleListener?.onComplete()
    }

    fun setPictureInPictureListenerSilently(pictureInPictureListener: NativeAdImageOptions?) {
        this.pictureInPictureListener = pictureInPictureListener
    }

    fun notifyScheduleError(error: GfpError) {
        AdsLogger.warn(LOG_TAG, "adScheduleError: code[${error.errorCode}] subCode[${error.errorSubCode}] message[${error.errorMessage}]")
        scheduleListener?.onError(error)
    }

    /**
     * The steps run in this order: UI config before setup(), then listeners and overlays, then an
     * optional pause, then start(). The field is assigned only after start() returns, and
     * scheduleListener hears onScheduleLoaded last, once the manager is running.
     */
    internal fun applyScheduleResponse(videoScheduleResponse: VideoScheduleResponse) {
        AdsLogger.info(LOG_TAG, "Video schedule loaded")
        val manager = VideoAdBreakManager(this, this.adVideoPlayer)
        videoAdOptions?.let {
            manager.setUiConfig(it)
        }
        manager.setup(context, videoScheduleResponse, adParam, adContainerView, adScheduleParam, tracker)
        outstreamPlayer?.let {
            manager.setAdEventListener(it)
        }
        overlayContainerView?.let {
            manager.setOverlayContainer(it)
        }
        pictureInPictureListener?.let {
            manager.setOverlayListener(it)
        }
        // Pausing before start() makes a session paused via pause() begin its new schedule paused
        // instead of playing.
        if (isPaused) {
            AdsLogger.info(LOG_TAG, "adBreakManager.pause()")
            manager.pause()
        }
        manager.start()
        adBreakManager = manager
        scheduleListener?.onScheduleLoaded(videoScheduleResponse)
    }

    /**
     * Only stores the listener; applyScheduleResponse hands it to the next manager through
     * setAdEventListener.
     */
    fun setOverlayListenerSilently(listener: AdPlaybackListener?) {
        this.outstreamPlayer = listener
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun onAdClicked(ad: VideoAdPlayer) {
        adListener?.onAdClicked(ad)
    }

    fun getVideoAdOptions(): AdViewOptions? {
        return videoAdOptions
    }

    fun setVideoOptionsSilently(videoAdOptions: AdViewOptions?) {
        this.videoAdOptions = videoAdOptions
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun onAdSkipped(ad: VideoAdPlayer) {
        adListener?.onAdSkipped(ad)
    }

    fun clickVideoAd() {
        AdsLogger.info(LOG_TAG, "clickVideoAd")
        adBreakManager?.clickAd()
    }

    /**
     * The schedule-ended notification reaches the listener as onPause, and the started one as
     * onStart.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun notifyScheduleEnded() {
        scheduleListener?.onPause()
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun notifyScheduleStarted() {
        scheduleListener?.onStart()
    }

    /**
     * Clears only the loader and the manager. Listeners, options, containers, the tracker and
     * isPaused survive, so the next schedule reuses them. A second call does nothing further
     * because both fields are already null.
     */
    fun reset() {
        loader?.cancel()
        loader = null
        adBreakManager?.destroy()
        adBreakManager = null
    }

    fun setVideoOptions(videoAdOptions: AdViewOptions) {
        this.videoAdOptions = videoAdOptions
        adBreakManager?.setUiConfig(videoAdOptions)
    }

    /**
     * This and the next three methods only forward to the manager and do nothing when no schedule
     * is active.
     */
    fun prepareCurrentAd() {
        adBreakManager?.showOverlay()
    }

    fun finishCurrentAd() {
        adBreakManager?.showAdView()
    }

    fun skipAd() {
        AdsLogger.info(LOG_TAG, "skip")
        adBreakManager?.skip()
    }

    fun onHostPaused() {
        adBreakManager?.hideOverlay()
    }

    fun onHostResumed() {
        adBreakManager?.hideAdView()
    }

    companion object {
        /**
         * Uses the simple class name as the tag for every log line here.
         */
        private val LOG_TAG = VideoAdSession::class.java.simpleName
    }
}
