/*
 * Runs one ad session: it takes selected creatives from an ads loader, queues them, and picks the
 * next one whose pod time offset fits the content position. It prepares and plays linear creatives
 * through the shared ad player, and turns player, overlay and companion events into ad events and
 * tracking calls. Control starts in initialize, after which the loader callbacks (onAdLoaded,
 * onError, onDiscard, onReloadRequest) fill pendingAds, and updateProgress or start moves one ad
 * into currentAd through startAd. Player listener callbacks update playerState and the main-thread
 * progress task, whose ticks re-run updateProgress to track progress and skippability. When an ad
 * ends, is skipped or fails, a companion end card may run before nextAd takes the next queued ad
 * or asks the loader to reload. release undoes initialize and clears the callbacks, views, queue
 * and flags.
 */
package com.naver.ads.internal.video

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.naver.ads.internal.video.AbstractSelectedAd
import com.naver.ads.internal.video.AbstractSelectedAd.SelectedCreativeAd
import com.naver.ads.internal.video.AbstractAdsLoader
import com.naver.ads.video.player.AdPlayer2
import com.naver.ads.video.player.BaseVideoView
import com.naver.ads.video.vast.ResolvedLinear
import com.naver.ads.util.ClickHandler
import com.naver.ads.util.DelayedTask
import com.naver.ads.util.TimeoutHandler
import com.naver.ads.video.VideoAdError
import com.naver.ads.video.VideoAdLoadError
import com.naver.ads.video.VideoAdPlayError
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.player.AdPlayer
import com.naver.ads.video.player.AdRenderer
import com.naver.ads.video.player.CompanionAdViewGroup
import com.naver.ads.video.player.CompanionResult
import com.naver.ads.video.player.ControlEvent
import com.naver.ads.video.player.IconState
import com.naver.ads.video.player.NonLinearState
import com.naver.ads.video.player.PlayerEvent
import com.naver.ads.video.player.VideoAdDisplayContainer
import com.naver.ads.video.vast.ResolvedCompanion
import com.naver.ads.video.vast.ResolvedCreative
import com.naver.ads.video.vast.SelectedAd
import media.AdMediaInfo
import errors.ErrorCategory
import ads.services.NaverAdsLogger
import ads.services.ServicesFacade
import app.video.ads.AdEvent2
import app.video.ads.AdEventType
import app.video.ads.ErrorCode
import app.video.ads.ErrorType
import app.video.ads.PlayerState
import app.video.ads.VideoAdsRenderingOptions
import app.video.ads.VideoProgressUpdate
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Loader callbacks and player callbacks both land here, and they read and change the same
 * currentAd, pendingAds and playerState.
 */
internal class VideoAdsManager(
    private val context: Context,
    private val adsLoader: AbstractAdsLoader,
    private val adsRequest: VideoAdsRequest,
    adDisplayContainer: VideoAdDisplayContainer,
) : AbstractAdsLoader.LoadCallback, AdPlayer.Listener {

    private companion object {
        private val LOG_TAG = VideoAdsManager::class.java.simpleName

        /**
         * Width of the window after a positive pod time offset in which an ad still counts as
         * playable; with offset 30000 an ad is playable from 30000 through 40000 ms of content.
         */
        private const val TIME_OFFSET_TOLERANCE_MILLIS = 10000L
        /**
         * Interval given to the progress task that re-runs updateProgress while an ad plays.
         */
        private const val PROGRESS_INTERVAL_MILLIS = 100L
    }

    interface AdEventListener {
        fun onAdEvent(event: AdEvent2)
        fun onAdError(error: VideoAdError)
    }

    /**
     * Chooses in-stream behaviour (content pause and resume requests, start plays the already
     * prepared current ad) or standalone behaviour (start pulls a queued ad).
     */
    private val inStreamAd = adsRequest.inStreamAd
    private val adContainerView = adDisplayContainer.adContainer
    private val adPlayer = adDisplayContainer.adPlayer
    private val companionSlot = adDisplayContainer.companionAdSlot

    /**
     * Guards start so only the first call after creation or release acts; release sets it back to
     * false.
     */
    private val started = AtomicBoolean(false)
    /**
     * Last state pushed to the overlay and companion views; setState re-renders only when it
     * actually changes.
     */
    private var playerState = PlayerState.STATE_NONE

    /**
     * Ads delivered by the loader and not yet started, in arrival order; pollPlayableAd takes the
     * first one whose time offset fits, so a later ad can run before an earlier one that is not
     * yet due.
     */
    private val pendingAds = mutableListOf<SelectedCreativeAd<*>>()

    /**
     * Ad that owns the player and views; it is null between ads, which is the condition
     * updateProgress, onDiscard and onReloadRequest check before acting.
     */
    var currentAd: SelectedCreativeAd<*>? = null
        private set

    private var renderingOptions = VideoAdsRenderingOptions()
    private var adEventListener: AdEventListener? = null

    /**
     * All timers below post to the main looper, so their callbacks run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds the media load timeout armed in onBuffering; onPrepared, pause, stop and release
     * cancel it.
     */
    private val timeoutHandler = TimeoutHandler(handler)
    /**
     * Repeating task that calls updateProgress; onPlay and onResume schedule it, while pause,
     * onPause, onEnded and release cancel it.
     */
    private val progressTask = DelayedTask(handler, 0L, PROGRESS_INTERVAL_MILLIS) { updateProgress() }

    /**
     * Set once per ad when playback passes the skip offset, and cleared by skip or nextAd; it
     * gates the SKIPPED event and skip tracking.
     */
    private val skippable = AtomicBoolean(false)
    /**
     * Set by onContentComplete so that ads with a negative time offset become playable.
     */
    private val contentCompleted = AtomicBoolean(false)
    /**
     * Set while paused with no linear ad current; onAdLoaded then only queues ads, and resume
     * fires the deferred LOADED.
     */
    private val loadedPending = AtomicBoolean(false)

    // Managers
    var adRenderer: AdRenderer? = null
        private set
    private var companionAdView: CompanionAdViewGroup? = null

    val adProgress: VideoProgressUpdate
        get() = adPlayer.adProgress

    val clickHandler: ClickHandler
        get() = renderingOptions.clickHandler

    val companionView: CompanionAdViewGroup?
        get() = companionAdView

    /**
     * Content position from the request's provider, or UNSET when the request has none;
     * isAdPlayable compares pod offsets against it.
     */
    val videoProgress: VideoProgressUpdate
        get() = adsRequest.contentProgressProvider?.progress ?: VideoProgressUpdate.UNSET

    val timeoutMillis: Long
        get() = renderingOptions.loadVideoTimeout

    /**
     * Must run first: it stores the options and listener and adds the factory's overlay view to
     * the container as the renderer. Only after that does it register as the loader callback and
     * start loading, so ads coming back from the loader find the renderer in place.
     */
    fun initialize(adsRenderingOptions: VideoAdsRenderingOptions, callback: AdEventListener) {
        renderingOptions = adsRenderingOptions
        adEventListener = callback

        val overlayView = renderingOptions.adOverlayViewFactory.create(context)
        adContainerView.addView(overlayView)
        adRenderer = overlayView

        adsLoader.setCallback(this)
        adsLoader.startLoading(adsRenderingOptions)
    }

    /**
     * In-stream, it only plays the current ad if that ad is linear, which means onAdLoaded has
     * already prepared it through updateProgress; otherwise it starts the first playable queued ad
     * unless one is already running.
     */
    fun start() {
        if (!started.compareAndSet(false, true)) {
            return
        }

        if (inStreamAd) {
            val linearCreative = currentAd as? LinearCreativeImpl
            if (linearCreative != null) {
                adPlayer.play(linearCreative.mediaInfo)
            } else {
                NaverAdsLogger.info(LOG_TAG, "No playable ad.")
            }
        } else {
            if (currentAd != null) {
                NaverAdsLogger.verbose(LOG_TAG, "There is already an ad in play.")
            } else {
                pendingAds.pollPlayableAd()?.let { startAd(it) }
            }
        }
    }

    /**
     * Ends playback of the current ad without moving on. The companion view is kept when it holds
     * an end card so that doCompanionJob can still show it, and the manager stops listening to the
     * player until startAd adds it again.
     */
    fun stop() {
        setState(PlayerState.STATE_NONE)

        val hasEndCard = hasEndCard()

        if (!hasEndCard) {
            companionAdView?.destroy()
            companionAdView = null
        }
        timeoutHandler.cancel()

        // Reset player
        (currentAd as? LinearCreativeImpl)?.also {
            adPlayer.stop(it.mediaInfo)
            adPlayer.removeListener(this)
        }
    }

    /**
     * Reverse of initialize plus a full reset; stop runs first so that the current linear ad is
     * stopped before the player itself is released.
     */
    fun release() {
        adsLoader.setCallback(null)
        stop()

        adPlayer.release()
        adPlayer.removeListener(this)
        started.set(false)
        setState(PlayerState.STATE_NONE)

        adContainerView.removeView(adRenderer)
        adRenderer = null

        companionAdView?.destroy()
        companionAdView = null

        currentAd?.setCreativeEventListener(null)
        currentAd = null

        pendingAds.clear()

        adEventListener = null
        renderingOptions = VideoAdsRenderingOptions()

        timeoutHandler.cancel()
        progressTask.cancel()

        skippable.set(false)
        contentCompleted.set(false)
        loadedPending.set(false)
    }

    /**
     * Marks the content as finished so that ads with negative offsets pass isAdPlayable, then
     * advances to the next ad or reloads.
     */
    override fun onContentComplete() {
        contentCompleted.set(true)

        nextAd()
    }

    /**
     * Runs from the timeout armed in onBuffering when onPrepared has not cancelled it in time; a
     * current ad that is not linear is only stopped and reports no error.
     */
    fun onMediaLoadTimeout() {
        stop()

        val creative = currentAd as? LinearCreativeImpl ?: return
        handleError(
            currentAd,
            VideoAdLoadError(
                ErrorCode.VAST_MEDIA_LOAD_TIMEOUT,
                "Media file loading reached a timeout of ${timeoutMillis} ms."
            ),
            creative.suggestedCreative
        )
    }

    // check if companion ad has an end card creative
    fun hasEndCard(): Boolean {
        // False when there is no companion view.
        return companionAdView?.hasEndCard() ?: false
    }

    /**
     * Drops the current ad and its skip state, then starts the next playable queued ad; when none
     * is playable it asks the loader to reload, and the results come back through onAdLoaded.
     */
    fun nextAd() {
        currentAd?.setCreativeEventListener(null)
        currentAd = null
        skippable.set(false)

        pendingAds.pollPlayableAd()?.also {
            startAd(it)
        } ?: run {
            adsLoader.reload()
        }
    }

    fun pause() {
        val linearCreative = currentAd as? LinearCreativeImpl
        if (linearCreative != null) {
            adPlayer.pause(linearCreative.mediaInfo)
        } else {
            // Hold back loaded events until resumed
            loadedPending.set(true)
        }

        // Pausing also freezes the load timeout and the progress ticks; onPlay or onResume
        // schedules progress again.
        timeoutHandler.cancel()
        progressTask.cancel()
    }

    /**
     * Does not replay a linear ad the player reports as ended, so an ad left in STATE_ENDED with
     * autoPrepareNextAd off stays there until rewind.
     */
    fun resume() {
        val linearCreative = currentAd as? LinearCreativeImpl
        if (linearCreative != null) {
            if (!adPlayer.isEnded()) {
                adPlayer.play(linearCreative.mediaInfo)
            }
        } else if (loadedPending.compareAndSet(true, false)) {
            // Fires LOADED once, for the first queued ad that is playable now, in place of the
            // events onAdLoaded held back.
            pendingAds.findPlayableAd()?.also {
                notifyAdEvent(it, AdEventType.LOADED)
            }
        }
    }

    /**
     * Seeks to zero and plays again; the call does nothing when the current ad is not linear.
     */
    fun rewind() {
        val linearCreative = currentAd as? LinearCreativeImpl ?: return

        adPlayer.seekTo(linearCreative.mediaInfo, 0L)
        adPlayer.play(linearCreative.mediaInfo)
    }

    /**
     * Always stops playback and runs the companion step, but reports SKIPPED only if the ad had
     * become skippable; compareAndSet clears the flag so the event is sent at most once.
     */
    fun skip() {
        stop()

        if (skippable.compareAndSet(true, false)) {
            currentAd?.let { adCreative ->
                notifyAdEvent(adCreative, AdEventType.SKIPPED)
            }
        }

        doCompanionJob()
    }

    /**
     * Called on every progress tick and on every state change. If no ad is current it first tries
     * to start a queued one, then tracks progress for the current ad and redraws the overlay and
     * companion views.
     */
    fun updateProgress() {
        var progress: VideoProgressUpdate = VideoProgressUpdate.UNSET

        if (currentAd == null) {
            // startAd already assigns currentAd; this assignment stores the same ad, or null when
            // nothing is playable.
            currentAd = pendingAds.pollPlayableAd()?.also {
                startAd(it)
            }
        }

        currentAd?.let { currentAd ->
            if (currentAd is LinearCreativeImpl) {
                // Linear ads report the ad player's position, non-linear ads report the content
                // position, and any other kind reports UNSET.
                progress = adProgress

                // A skip offset of zero or less means the ad is not skippable. With skipOffset
                // 5000, the first tick at 5100 ms sets skippable and fires SKIPPABLE_STATE_CHANGED
                // once; later ticks only send AD_PROGRESS.
                if (currentAd.skipOffset > 0) {
                    if (progress.currentTimeMillis > currentAd.skipOffset && !skippable.get()) {
                        skippable.set(true)
                        notifyAdEvent(currentAd, AdEventType.SKIPPABLE_STATE_CHANGED)
                    }
                }
                notifyAdEvent(currentAd, AdEventType.AD_PROGRESS)
            } else if (currentAd is NonLinearCreative) {
                progress = videoProgress
            }
            currentAd.trackProgress(currentAd.suggestedCreative, progress, emptyMap())
        }

        // The views are refreshed even when there is no current ad, using UNSET progress.
        adRenderer?.update(playerState, progress, adPlayer.isMuted())
        companionAdView?.update(playerState, progress, adPlayer.isMuted())
    }

    /**
     * Buffering resets the state to NONE and arms the load timeout only when the option is
     * positive; zero or a negative value disables it.
     */
    override fun onBuffering(adMediaInfo: AdMediaInfo) {
        setState(PlayerState.STATE_NONE)

        if (timeoutMillis > 0) {
            timeoutHandler.schedule(timeoutMillis) {
                onMediaLoadTimeout()
            }
        }
        notifyAdEvent(currentAd, AdEventType.AD_BUFFERING)
    }

    /**
     * With autoPrepareNextAd, the ad is torn down and the companion end card or the next ad
     * follows; without it, the manager stays on this ad in STATE_ENDED and only reports COMPLETED.
     */
    override fun onEnded(adMediaInfo: AdMediaInfo) {
        progressTask.cancel()

        if (renderingOptions.autoPrepareNextAd) {
            stop()

            notifyAdEvent(currentAd, AdEventType.COMPLETED)
            doCompanionJob()
        } else {
            setState(PlayerState.STATE_ENDED)
            notifyAdEvent(currentAd, AdEventType.COMPLETED)
        }
    }

    override fun onError(adMediaInfo: AdMediaInfo, error: VideoAdPlayError) {
        handleError(currentAd, error, currentAd?.suggestedCreative)
    }

    /**
     * Calls updateProgress directly so the views show the new mute state even while the progress
     * task is not running.
     */
    override fun onMuteChanged(adMediaInfo: AdMediaInfo, muted: Boolean) {
        notifyAdEvent(currentAd, if (muted) AdEventType.MUTED else AdEventType.UNMUTED)
        updateProgress()
    }

    override fun onPause(adMediaInfo: AdMediaInfo) {
        setState(PlayerState.STATE_PAUSED)
        progressTask.cancel()

        notifyAdEvent(currentAd, AdEventType.PAUSED)
    }

    override fun onPlay(adMediaInfo: AdMediaInfo) {
        setState(PlayerState.STATE_PLAYING)
        progressTask.schedule()
    }

    /**
     * Preparation finished in time, so the load timeout is dropped; the state becomes PAUSED, or
     * ENDED if the player says so, until start or resume plays.
     */
    override fun onPrepared(adMediaInfo: AdMediaInfo) {
        timeoutHandler.cancel()

        setState(if (adPlayer.isEnded()) PlayerState.STATE_ENDED else PlayerState.STATE_PAUSED)

        notifyAdEvent(currentAd, AdEventType.MEDIA_LOADED)
    }

    override fun onResume(adMediaInfo: AdMediaInfo) {
        setState(PlayerState.STATE_PLAYING)
        progressTask.schedule()

        notifyAdEvent(currentAd, AdEventType.RESUMED)
    }

    /**
     * Every loaded ad is queued. Unless a pause is holding loading events back, updateProgress may
     * start it at once, and LOADED is reported for it.
     */
    override fun onAdLoaded(selectedAd: SelectedCreativeAd<*>) {
        pendingAds.add(selectedAd)

        if (loadedPending.get()) {
            return
        }

        updateProgress()
        notifyAdEvent(selectedAd, AdEventType.LOADED)
    }

    /**
     * Acts only when nothing is playing. In-stream, with content not completed and playerState
     * other than NONE, content is asked to resume first; ALL_ADS_COMPLETED is sent in either case.
     */
    override fun onDiscard() {
        if (currentAd == null) {
            if (inStreamAd && !contentCompleted.get() && playerState != PlayerState.STATE_NONE) {
                dispatchAdEvent(null, AdEventType.CONTENT_RESUME_REQUESTED)
            }
            dispatchAdEvent(null, AdEventType.ALL_ADS_COMPLETED)
        }
    }

    /**
     * Asks content to resume while the loader reloads, only for in-stream sessions with no current
     * ad and a playerState other than NONE.
     */
    override fun onReloadRequest() {
        if (currentAd == null && inStreamAd && playerState != PlayerState.STATE_NONE) {
            dispatchAdEvent(null, AdEventType.CONTENT_RESUME_REQUESTED)
        }
    }

    override fun onError(selectedAd: AbstractSelectedAd.SimpleSelectedAd?, error: VideoAdLoadError) {
        // if an ad is playing, only log the error and let the scheduler continue
        if (currentAd != null) {
            // The failed ad gets its error tracking and a LOG event without touching the playing
            // ad, and then the loader is asked to reload.
            val creative = selectedAd?.creative
            selectedAd?.sendError(creative, mapOf("ERRORCODE" to error.errorCode.code.toString()))

            dispatchAdEvent(selectedAd, AdEventType.LOG, errorDetails(error))
            adsLoader.reload()
        } else {
            handleError(selectedAd, error)
        }
    }

    /**
     * Makes the ad current, binds the overlay and companion views to it, and routes its creative
     * events into notifyAdEvent. Linear ads are only prepared here; playback starts from start or
     * resume. A non-linear ad outside in-stream mode is reported as a rendering failure.
     */
    private fun startAd(adCreative: SelectedCreativeAd<*>) {
        currentAd = adCreative

        initializeResolvedAdView(adCreative)
        initializeCompanionAdView(adCreative)

        adCreative.setCreativeEventListener { adEventType ->
            notifyAdEvent(adCreative, adEventType)
        }

        if (adCreative is LinearCreativeImpl) {
            // In-stream, content is asked to pause before the ad player is prepared.
            if (inStreamAd) {
                notifyAdEvent(adCreative, AdEventType.CONTENT_PAUSE_REQUESTED)
            }

            adPlayer.addListener(this)
            adPlayer.prepare(adCreative.mediaInfo, adCreative.adPodInfo)
        } else if (adCreative is NonLinearCreative && !inStreamAd) {
            handleError(
                adCreative,
                VideoAdPlayError(
                    ErrorCode.NON_LINEAR_AD_RENDERING_FAILED,
                    "Unable to display NonLinearAd because content progress provider is null."
                ),
                adCreative.suggestedCreative
            )
        }
    }

    /**
     * Only a real change re-renders through updateProgress, and that call may also start a queued
     * ad when none is current.
     */
    private fun setState(newState: PlayerState) {
        if (playerState != newState) {
            playerState = newState
            updateProgress()
        }
    }

    private fun initializeCompanionAdView(selectedCreativeAd: SelectedCreativeAd<*>) {
        // Nothing to do without companions
        if (selectedCreativeAd.companions.isEmpty()) {
            return
        }

        // With a slot, the factory builds the companion view, and a VideoAdError thrown by it goes
        // to handleError. Without a slot, an error is raised only if some companion is marked ALL
        // or ANY required, and handleError treats that code as log-only.
        if (companionSlot != null) {
            try {
                val view = renderingOptions.companionAdViewFactory
                    .create(context, companionSlot, selectedCreativeAd.companions)
                companionAdView = view
                view.eventListener = BaseVideoView.EventListener { event -> handlePlayerEvent(selectedCreativeAd, event) }
            } catch (e: VideoAdError) {
                handleError(selectedCreativeAd, e)
            }
        } else {
            val hasAllRequired = selectedCreativeAd.companions
                .any { it.required == ResolvedCompanion.Required.ALL || it.required == ResolvedCompanion.Required.ANY }

            if (hasAllRequired) {
                handleError(
                    selectedCreativeAd,
                    VideoAdPlayError(
                        ErrorCode.COMPANION_AD_REQUIRED_COMPANION_RENDERING_FAILED,
                        "Failed to display required companion."
                    )
                )
            }
        }
    }

    private fun initializeResolvedAdView(selectedCreativeAd: SelectedCreativeAd<*>) {
        adRenderer?.also { renderer ->
            renderer.eventListener = BaseVideoView.EventListener { target ->
                handlePlayerEvent(selectedCreativeAd, target)
            }
            renderer.initialize(selectedCreativeAd, adsRequest, renderingOptions)
        }
    }

    /**
     * Builds the params map sent with LOG events; a null message becomes "Unknown error.".
     */
    private fun errorDetails(error: VideoAdError): Map<String, String> {
        val errorType = error.errorType
        val errorCode = error.errorCode
        val message = error.message ?: "Unknown error."

        return mapOf(
            "type" to errorType.name,
            "errorCode" to errorCode.code.toString(),
            "errorMessage" to message
        )
    }

    /**
     * Four event types also fire the ad's own tracker for its suggested creative before dispatch;
     * all other types are only dispatched.
     */
    private fun notifyAdEvent(
        creative: SelectedCreativeAd<*>?,
        event: AdEventType,
        params: Map<String, String> = mapOf(),
    ) {
        when (event) {
            AdEventType.STARTED -> {
                creative?.also { it.trackStart(it.suggestedCreative) }
            }
            AdEventType.AD_CLICKED -> {
                creative?.also { it.trackClick(it.suggestedCreative) }
            }
            AdEventType.MEDIA_LOADED -> {
                creative?.also { it.trackMediaLoaded(it.suggestedCreative) }
            }
            AdEventType.COMPLETED -> {
                creative?.also { it.trackComplete(it.suggestedCreative) }
            }
            else -> {
                /* no-op */
            }
        }

        dispatchAdEvent(creative, event, params)
    }

    /**
     * Wraps the event and hands it to the listener; after release the listener is null and events
     * are dropped.
     */
    private fun dispatchAdEvent(
        ad: SelectedAd?,
        event: AdEventType,
        params: Map<String, String> = emptyMap(),
    ) {
        val adEvent = VideoAdEventImpl(ad, event, params)

        adEventListener?.onAdEvent(adEvent)
    }

    private fun notifyAdError(error: VideoAdError) {
        adEventListener?.onAdError(error)
    }

    /**
     * Read-only lookup used by resume; unlike pollPlayableAd it leaves the ad in the queue.
     */
    private fun List<SelectedCreativeAd<*>>.findPlayableAd(): SelectedCreativeAd<*>? {
        return this.firstOrNull {
            isAdPlayable(it)
        }
    }

    /**
     * Removes and returns the first playable ad; returning right after the removal keeps the loop
     * from iterating over the changed list.
     */
    private fun MutableList<SelectedCreativeAd<*>>.pollPlayableAd(): SelectedCreativeAd<*>? {
        this.forEach {
            if (isAdPlayable(it)) {
                this.remove(it)
                return it
            }
        }
        return null
    }

    /**
     * An offset of 0 is always playable. A positive offset needs the content position inside
     * offset through offset plus 10000, so offset 30000 accepts 35000 but not 29000 or 41000. A
     * negative offset waits for onContentComplete.
     */
    private fun isAdPlayable(selectedAd: SelectedCreativeAd<*>): Boolean {
        val progress = videoProgress.currentTimeMillis
        val offset = selectedAd.adPodInfo.timeOffsetMillis

        return if (offset == 0L) {
            true
        } else if (offset > 0L) {
            // If offset time is greater than zero, check it contains current video time
            progress in offset..(offset + TIME_OFFSET_TOLERANCE_MILLIS)
        } else {
            // A negative offset is playable only after the content has completed
            contentCompleted.get()
        }
    }

    /**
     * Runs after an ad ends or is skipped. With a companion view, the callback destroys the view,
     * reports any failure result against the current ad and then advances; when there is no view,
     * or the call gives null, nextAd runs at once.
     */
    private fun doCompanionJob() {
        companionAdView?.showEndCardIfHasEndCard { companionResult ->
            companionAdView?.destroy()
            companionAdView = null

            companionResult?.also {
                handleError(
                    currentAd,
                    VideoAdPlayError(it.errorCode, "Failed to load companion ad."),
                    it.companion
                )
            }

            nextAd()
        } ?: run {
            nextAd()
        }
    }

    /**
     * Each handler receives the ad captured when the view was bound in startAd, not whatever
     * currentAd holds when the event arrives.
     */
    private fun handlePlayerEvent(
        selectedCreativeAd: SelectedCreativeAd<*>,
        target: PlayerEvent
    ) {
        when (target) {
            is ControlEvent -> handleControlEvent(selectedCreativeAd, target)
            is NonLinearState -> handleNonLinearEvent(selectedCreativeAd, target)
            is CompanionResult -> handleCompanionEvent(selectedCreativeAd, target)
            is IconState -> handleIconEvent(selectedCreativeAd, target)
        }
    }

    private fun handleControlEvent(
        selectedCreativeAd: SelectedCreativeAd<*>,
        target: ControlEvent
    ) {
        when (target) {
            is ControlEvent.Mute -> {
                selectedCreativeAd.trackMute(selectedCreativeAd.suggestedCreative)
                notifyAdEvent(selectedCreativeAd, AdEventType.MUTE_CLICKED)
                adPlayer.mute(true)
            }
            is ControlEvent.Unmute -> {
                selectedCreativeAd.trackUnmute(selectedCreativeAd.suggestedCreative)
                notifyAdEvent(selectedCreativeAd, AdEventType.UNMUTE_CLICKED)
                adPlayer.mute(false)
            }
            is ControlEvent.Pause -> {
                selectedCreativeAd.trackPause(selectedCreativeAd.suggestedCreative)
                notifyAdEvent(selectedCreativeAd, AdEventType.PAUSE_CLICKED)
                pause()
            }
            is ControlEvent.Resume -> {
                selectedCreativeAd.trackResume(selectedCreativeAd.suggestedCreative)
                notifyAdEvent(selectedCreativeAd, AdEventType.RESUME_CLICKED)
                resume()
            }
            is ControlEvent.Skip -> {
                // Skip tracking fires only once the skip offset has passed, but skip itself always
                // runs.
                if (skippable.get()) {
                    selectedCreativeAd.trackSkip(selectedCreativeAd.suggestedCreative)
                }
                skip()
            }
            is ControlEvent.Minimize -> {
                selectedCreativeAd.trackMinimize(selectedCreativeAd.suggestedCreative)
            }
            is ControlEvent.Expand -> {
                selectedCreativeAd.trackExpand(selectedCreativeAd.suggestedCreative)
            }
            is ControlEvent.Click -> {
                // The click-through URL is used only when the request enables video clicks;
                // otherwise AD_CLICKED_BUT_NOT_WORK is reported. AD_CLICKED is sent only when the
                // click handler reports it opened the URL.
                val url = if (adsRequest.useVideoClicksTag) {
                    selectedCreativeAd.suggestedCreative.clickThroughUrlTemplate
                } else null

                if (url.isNullOrBlank()) {
                    notifyAdEvent(selectedCreativeAd, AdEventType.AD_CLICKED_BUT_NOT_WORK)
                } else {
                    if (clickHandler.openClickThrough(context, url)) {
                        notifyAdEvent(selectedCreativeAd, AdEventType.AD_CLICKED)
                    }
                }
            }
            is ControlEvent.Close -> {
                notifyAdEvent(currentAd, AdEventType.AD_CLOSE_REQUESTED)
            }
            is ControlEvent.Rewind -> {
                selectedCreativeAd.trackRewind(selectedCreativeAd.suggestedCreative)
                notifyAdEvent(selectedCreativeAd, AdEventType.REWIND_CLICKED)
                rewind()
            }
        }
    }

    private fun handleNonLinearEvent(
        selectedCreativeAd: SelectedCreativeAd<*>,
        target: NonLinearState
    ) {
        // Tracking goes to the resolved non-linear carried by the event rather than to the
        // suggested creative, and a failure passes that non-linear to handleError as data.
        val resolved = target.nonLinear
        when (target) {
            is NonLinearState.Started -> {
                resolved.clickThroughUrlTemplate?.also {
                    if (clickHandler.openClickThrough(context, it)) {
                        notifyAdEvent(selectedCreativeAd, AdEventType.AD_CLICKED)
                    }
                }
            }
            is NonLinearState.Skipped -> {
                selectedCreativeAd.trackStart(resolved)
            }
            is NonLinearState.Impression -> {
                selectedCreativeAd.trackImpressionNonLinear(resolved)
            }
            is NonLinearState.Closed -> {
                selectedCreativeAd.trackCloseNonLinear(resolved)
            }
            is NonLinearState.Clicked -> {
                selectedCreativeAd.trackClickNonLinear(resolved)
            }
            is NonLinearState.Expanded -> {
                selectedCreativeAd.trackExpandNonLinear(resolved)
            }
            is NonLinearState.Collapsed -> {
                selectedCreativeAd.trackClose(resolved)
            }
            is NonLinearState.Failed -> {
                handleError(
                    selectedCreativeAd,
                    VideoAdPlayError(target.errorCode, "Failed to load Non linear ad."),
                    resolved
                )
            }
            is NonLinearState.Completed -> {
            }
        }
    }

    private fun handleCompanionEvent(
        selectedCreativeAd: SelectedCreativeAd<*>,
        target: CompanionResult
    ) {
        when (target) {
            is CompanionResult.CompanionLoaded -> {
                // The view reports a loaded companion, so it is initialized with the request and
                // the rendering options.
                companionAdView?.initialize(target.companion, adsRequest, renderingOptions)
            }
            is CompanionResult.CompanionReady -> {
                selectedCreativeAd.trackClick(target.companion)

                (companionSlot as? CompanionAdSlot)?.clickListeners?.forEach {
                    it.onClick()
                }
            }
            is CompanionResult.CompanionClicked -> {
                selectedCreativeAd.trackStart(target.companion)
            }
            is CompanionResult.CompanionShown -> {
                // After an end card has been shown, the companion is torn down, a close is tracked
                // on the suggested creative, and the manager moves to the next ad.
                if (hasEndCard()) {
                    setState(PlayerState.STATE_NONE)

                    companionAdView?.destroy()
                    companionAdView = null

                    selectedCreativeAd.trackClose(selectedCreativeAd.suggestedCreative)
                    nextAd()
                }
            }
            is CompanionResult.CompanionFailed -> {
                // The view is destroyed before reporting; the error code comes from the view's
                // result.
                companionAdView?.destroy()
                companionAdView = null

                handleError(
                    selectedCreativeAd,
                    VideoAdPlayError(target.errorCode, "Failed to load companion ad."),
                    target.companion
                )
            }
        }
    }

    private fun handleIconEvent(
        selectedCreativeAd: SelectedCreativeAd<*>,
        target: IconState
    ) {
        val icon = target.icon
        val tracker = selectedCreativeAd.tracker

        // Icon events go straight to the ad's tracker for that icon, and the Loading case also
        // dispatches ICON_CLICKED.
        when (target) {
            is IconState.Loading -> {
                tracker.trackClicks(icon)
                notifyAdEvent(selectedCreativeAd, AdEventType.ICON_CLICKED)
            }
            is IconState.Ready -> {
                tracker.trackImpressions(icon)
            }
        }
    }

    /**
     * Every error is first sent to the ad's error tracking with its code. Companion codes are only
     * logged. For other codes: while the loader is still fetching, the error is logged and the
     * next ad is tried; when the loader is ready, the error is logged and content is asked to
     * resume; otherwise the error goes to the listener's onAdError.
     */
    private fun handleError(
        creative: AbstractSelectedAd?,
        error: VideoAdError,
        data: ResolvedCreative? = null
    ) {
        creative?.sendError(data, mapOf("ERRORCODE" to error.errorCode.code.toString()))

        val details = errorDetails(error)

        when (error.errorCode) {
            ErrorCode.COMPANION_AD_RENDERING_FAILED,
            ErrorCode.COMPANION_AD_REQUIRED_COMPANION_RENDERING_FAILED,
            ErrorCode.COMPANION_AD_FETCHING_FAILED,
            ErrorCode.COMPANION_ASSET_MISMATCH -> {
                dispatchAdEvent(currentAd, AdEventType.LOG, details)
            }
            else -> {
                if (adsLoader.isFetching()) {
                    dispatchAdEvent(currentAd, AdEventType.LOG, details)
                    nextAd()
                } else if (adsLoader.isReady()) {
                    dispatchAdEvent(currentAd, AdEventType.LOG, details)
                    dispatchAdEvent(currentAd, AdEventType.CONTENT_RESUME_REQUESTED)
                } else {
                    notifyAdError(error)
                }
            }
        }

        // PLAY errors on a linear ad that has media info are also reported to ServicesFacade with
        // the media URL, type and delivery method, using "Unknown" when no delivery method is set.
        if (error.errorType == ErrorType.PLAY) {
            (creative as? LinearCreativeImpl)?.also {
                it.mediaInfo?.also { info ->
                    val errorDetails = mutableMapOf<String, String>()
                    errorDetails["mediaUrl"] = info.url
                    errorDetails["mediaType"] = info.type
                    errorDetails["mediaDelivery"] = info.deliveryMethod?.name ?: "Unknown"

                    ServicesFacade.reportError(ErrorCategory.VIDEO_ERROR, error, errorDetails)
                }
            }
        }
    }
}
