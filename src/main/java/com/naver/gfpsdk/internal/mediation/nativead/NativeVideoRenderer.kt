/*
 * Renders the main video of a native ad into the media view supplied at render time and drives it
 * through a VideoAdPlayer and an OutStreamVideoAdPlayback. Each render builds a fresh
 * NativeVideoPlayerView, releases the previous player and loads the new one from saved state:
 * progress, mute flag, ended flag and the autoplay decision. Player events, lifecycle hooks
 * (pause, restore, visibility, autoplay behavior changes) and the PlayerController all read and
 * write that shared state, so a later render or restore resumes where playback stopped. On a
 * non-Wi-Fi network the Always behavior pauses playback once after a configured time until the
 * user resumes it.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.content.Context
import android.graphics.Color
import com.naver.ads.network.NetworkTypeMonitor as NetworkUtils
import com.naver.ads.util.CollectionUtils
import com.naver.ads.util.Preconditions
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.player.OutStreamVideoAdPlayback
import com.naver.ads.video.player.PlayerEvent
import com.naver.ads.video.vast.ResolvedLinear
import com.naver.ads.video.vast.SelectedAd
import com.naver.ads.video.vast.SelectedAd.Companion.getLinearAspectRatio
import com.naver.gfpsdk.AdResultCode
import com.naver.gfpsdk.AdType
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.GfpErrorCode
import com.naver.gfpsdk.GfpSdk
import com.naver.gfpsdk.internal.AdConfig
import com.naver.gfpsdk.internal.AutoPlayConfig
import ads.network.NetworkType
import ads.services.NaverAdsLogger
import ad.omid.GfpNativeVideoOptions
import ad.omid.GfpNativeVideoOptions.AutoPlayBehavior
import ad.omid.GfpNativeVideoOptions.AutoPlayBehavior.LeftApplicationAware
import ad.omid.GfpNativeVideoOptions.LeftApplicationBehavior
import ad.omid.PlayerController
import ad.omid.TrackingRequests
import app.video.ads.AdEventType
import app.video.ads.AudioFocusManager
import app.video.ads.VideoAdPlayer
import app.video.ads.VideoAdsRenderingOptions
import app.video.ads.VideoProgressUpdate
import java.util.concurrent.atomic.AtomicBoolean

internal class NativeVideoRenderer(
    resolvedAd: NativeAdAssets,
    private val videoOptions: GfpNativeVideoOptions,
    private val autoPlayConfig: AutoPlayConfig
) : MediaRenderer(resolvedAd, videoOptions.autoPlayBehaviorProvider, autoPlayConfig) {

    /**
     * checkNotNull throws during construction if the ad has no "main_video" request, so the
     * renderer cannot exist without one.
     */
    private val adsRequest: VideoAdsRequest = Preconditions.checkNotNull<VideoAdsRequest>(
        resolvedAd.getRequest("main_video")
    )

    /**
     * Also required; its resolvedVast supplies the linear ad and is passed to
     * VideoAdPlayer.create.
     */
    private val mainVideoAd: VideoResource =
        Preconditions.checkNotNull<VideoResource>(resolvedAd.getVideoAsset("main_video"))

    private val thumbnailImage: ImageResource? =
        resolvedAd.getImageAsset("main_video_thumbnail_image")

    private val blurThumbnailImage: ImageResource? =
        resolvedAd.getImageAsset("main_blur_video_thumbnail_image")

    /**
     * Read from backBufferDurationMillis and handed unchanged to playback.load as
     * backBufferDurationMillis.
     */
    private val volumeLevel: Int = videoOptions.backBufferDurationMillis

    private val playerConfig =
        videoOptions.adOverlayViewFactory ?: OutStreamControlView.OutStreamControlViewFactory()

    /**
     * Compares exact classes, so a subclass of the factory does not count; the result is passed to
     * each NativeVideoPlayerView.
     */
    private val isDefaultPlayerConfig =
        playerConfig.javaClass == ClickableVideoControlView.ClickableVideoControlViewFactory::class.java

    /**
     * Int.MAX_VALUE means no cellular pause, because progress time can never exceed it.
     */
    private var cellularAutoPlayDelay = Int.MAX_VALUE
    /**
     * Once true, updateCellularDelay leaves the delay at Int.MAX_VALUE, and the compareAndSet on
     * progress lets the cellular pause fire at most once.
     */
    private var resumedByUser = AtomicBoolean(false)
    /**
     * Set by stop(); the next play() or pause() clears it and rebuilds playback with
     * resumePlayback instead of acting on the released player.
     */
    private val stopped = AtomicBoolean(false)

    /**
     * Only a starting value; the init block overwrites it from the resolved autoplay behavior.
     */
    private var autoPlayEnabled = adsRequest.adWillAutoPlay

    /**
     * Snapshot of playback position fed into the next load so a re-render continues from it; reset
     * to UNSET when the ad completes.
     */
    private var adProgress: VideoProgressUpdate = VideoProgressUpdate.UNSET

    /**
     * Holds the muted state, seeded from the SDK properties and later copied from the player;
     * passed to the request as adWillPlayMuted.
     */
    private var soundEnabled = GfpSdk.sdkProperties.isMuted()

    /**
     * Holds whether playback had ended, copied from isEnded() and passed to load as ended.
     */
    private var muted: Boolean = false

    private var callbacks: PlayerController.Callbacks? = null

    private val controller = object : PlayerController {

        override fun play() {
            runIfNoAutoPlay("play") {
                runWithAdsManager { adsManager, adPlayback ->
                    if (stopped.compareAndSet(true, false)) {
                        // playWhenReady is the inverse of statusActive.
                        adPlayback.resumePlayback(adsManager = adsManager, playWhenReady = !statusActive)
                    } else if (adPlayback.isEnded()) {
                        // An ended ad is rewound to the start before resuming, so play() replays
                        // it.
                        adPlayback.seekTo(0L)
                        adsManager.resume()
                    } else if (!statusActive) {
                        adsManager.resume()
                    }
                }
            }
        }

        override fun isPlaying() =
            playback?.isPlaying() ?: false

        override fun pause() {
            runIfNoAutoPlay("pause") {
                runWithAdsManager { adsManager, adPlayback ->
                    if (stopped.compareAndSet(true, false)) {
                        adPlayback.resumePlayback(adsManager = adsManager, playWhenReady = false)
                    } else {
                        // The ended flag is captured before pausing so a later load restores it.
                        muted = adPlayback.isEnded()
                        adsManager.pause()
                    }
                }
            }
        }

        override fun stop() {
            runIfNoAutoPlay("stop") {
                runWithAdsManager { adsManager, adPlayback ->
                    stopped.set(true)
                    muted = adPlayback.isEnded()
                    // stopped is set first so the following play or pause knows the player was
                    // released.
                    adPlayback.release(adsManager)
                }
            }
        }

        override fun seekTo(positionMs: Long) {
            runIfNoAutoPlay("seekTo") {
                playback?.seekTo(positionMs)
            }
        }

        // Before any render there is no playback, so the value falls back to the stored
        // soundEnabled.
        override fun isMuted() = playback?.isMuted() ?: soundEnabled

        override fun setMuted(muted: Boolean) {
            playback?.setMuted(muted)
        }

        override fun getAdProgress() = playback?.getAdProgress() ?: VideoProgressUpdate.UNSET

        override fun dispatchPlayerEvent(event: PlayerEvent) {
            runIfNoAutoPlay("dispatchUserActivationPlayerEvent") {
                runWithAdsManager { adsManager, _ ->
                    adsManager.getCurrentAdControllerView()?.dispatchEvent(event)
                }
            }
        }

        override fun setCallbacks(callbacks: PlayerController.Callbacks) {
            this@NativeVideoRenderer.callbacks = callbacks
        }

        // Manual control is honored only when the behavior is Never; under any other behavior the
        // call is logged and dropped.
        private fun runIfNoAutoPlay(message: String, function: () -> Unit) {
            if (autoPlayBehavior == AutoPlayBehavior.Never) {
                function()
            } else {
                NaverAdsLogger.info(
                    "GfpNativeVideoController",
                    "GfpNativeVideoController.$message() can only be processed when GfpNativeVideoOptions.autoPlayBehavior is set to AutoPlayBehavior.None"
                )
            }
        }
    }

    override val resolvedStatus: AdType
        get() = AdType.VIDEO

    override val playerController: PlayerController
        get() = controller

    override val blurBackground
        get() = blurThumbnailImage?.image?.drawable

    private var playerView: NativeVideoPlayerView? = null
    private var playback: OutStreamVideoAdPlayback? = null
    private var adsManager: VideoAdPlayer? = null

    @androidx.annotation.VisibleForTesting
    var qoeTracker: QoeEventTracker? = null

    /**
     * Property initializers and this block run in declaration order, so linearAd is not yet
     * assigned here and must not be used.
     */
    init {
        val mediaType = resolvedAd.mediaType
        Preconditions.checkArgument(
            mediaType == AdConfig.MediaType.VIDEO,
            "Invalid media type. $mediaType"
        )
        // Must run before autoPlayEnabled is set, because both depend on the current autoplay
        // behavior.
        updateCellularDelay()
        autoPlayEnabled = isAutoPlayAllowed(autoPlayBehavior)
    }

    /**
     * checkNotEmpty throws on an empty list and checkNotNull throws when no SelectedAd is linear;
     * the value is replaced when a LOADED event carries an ad.
     */
    private var linearAd = Preconditions.checkNotNull<SelectedAd>(
        // Use the first linear ad among the resolved ads.
        mainVideoAd.resolvedVast.resolvedAds
            .also { Preconditions.checkNotEmpty(it, "resolvedAds") }
            .filterIsInstance<SelectedAd>().firstOrNull { it.isLinear }
    )

    private val autoPlayBehavior: AutoPlayBehavior
        get() = videoOptions.autoPlayBehaviorProvider.resolve()

    /**
     * Always gives true, OnlyWifi gives true only when the network type is Wi-Fi, and Never or any
     * other behavior gives false.
     */
    private fun isAutoPlayAllowed(behavior: AutoPlayBehavior): Boolean {
        return when (behavior) {
            is AutoPlayBehavior.Always -> true
            is AutoPlayBehavior.OnlyWifi -> NetworkUtils.getNetworkType() == NetworkType.NETWORK_TYPE_WIFI
            is AutoPlayBehavior.Never -> false
            else -> false
        }
    }

    /**
     * Runs the function only while both the ads manager and the playback exist, that is between a
     * render and the next release; otherwise it does nothing.
     */
    private fun runWithAdsManager(function: (VideoAdPlayer, OutStreamVideoAdPlayback) -> Unit) {
        val adsManager = adsManager ?: return
        playback?.let { function(adsManager, it) }
    }

    /**
     * Behaviors that are not LeftApplicationAware skip the function entirely.
     */
    private fun runIfAutoPlayBySdk(function: (LeftApplicationAware) -> Unit) {
        (autoPlayBehavior as? LeftApplicationAware)?.let(function)
    }

    /**
     * For example, with Always, no user resume, a cellular network and timeInMillis 10000, the
     * delay becomes 10000 and the first progress event past 10000 ms pauses playback; on Wi-Fi it
     * stays Int.MAX_VALUE.
     */
    private fun updateCellularDelay() {
        cellularAutoPlayDelay = Int.MAX_VALUE
        if (autoPlayBehavior is AutoPlayBehavior.Always && !resumedByUser.get() &&
            NetworkUtils.getNetworkType() != NetworkType.NETWORK_TYPE_WIFI) {
            cellularAutoPlayDelay = autoPlayConfig.timeInMillis
        }
    }

    /**
     * Resets the view-side playback before destroying the ads manager and clears both, so
     * runWithAdsManager becomes a no-op afterward.
     */
    private fun releasePlayback() {
        playback?.reset()
        playback = null
        adsManager?.destroy()
        adsManager = null
    }

    /**
     * Resumes only when autoplay is currently enabled; a user-paused or completed ad stays paused.
     */
    override fun onPlayResumed() {
        runWithAdsManager { adsManager, _ ->
            if (autoPlayEnabled) {
                adsManager.resume()
            }
        }
    }

    override fun onPauseRequested() {
        runIfAutoPlayBySdk { autoPlayBySdk ->
            when (autoPlayBySdk.leftApplicationBehavior) {
                // Marks a pending play request and reuses the visibility handler to snapshot state
                // and pause.
                LeftApplicationBehavior.USE_PAUSE_RESUME -> {
                    playRequested.set(true)
                    onVisibilityStateChanged(nowVisible = true)
                }

                // Saves progress, mute and ended state, then pauses and releases the player so
                // restore can rebuild it.
                LeftApplicationBehavior.USE_SUSPEND_RESTORE -> {
                    runWithAdsManager { adsManager, adPlayback ->
                        adProgress = adPlayback.getAdProgress()
                        soundEnabled = adPlayback.isMuted()
                        muted = adPlayback.isEnded()
                        adPlayback.pauseAndRelease(adsManager)
                    }
                }
            }
        }
    }

    override fun restore(playWhenReady: Boolean?) {
        runIfAutoPlayBySdk { autoPlayBySdk ->
            val playWhenReady = playWhenReady ?: autoPlayEnabled
            when (autoPlayBySdk.leftApplicationBehavior) {
                LeftApplicationBehavior.USE_PAUSE_RESUME -> {
                    if (playWhenReady) {
                        playRequested.set(false)
                        onPlayResumed()
                    }
                }

                LeftApplicationBehavior.USE_SUSPEND_RESTORE -> {
                    runWithAdsManager { adsManager, adPlayback ->
                        if (!playWhenReady && autoPlayEnabled) {
                            playRequested.set(true)
                        }
                        adPlayback.resumePlayback(adsManager, playWhenReady)
                    }
                }
            }
        }
    }

    override fun onAutoPlayBehaviorChanged(
        old: AutoPlayBehavior,
        new: AutoPlayBehavior
    ) {
        // The delay is recomputed first because it depends on the new behavior.
        updateCellularDelay()
        if (isAutoPlayAllowed(autoPlayBehavior)) {
            autoPlayEnabled = true
            playRequested.compareAndSet(false, true)
        } else {
            playRequested.set(false)
            // Called with the inverse of autoPlayEnabled; either way the player state is saved and
            // playback paused.
            onVisibilityStateChanged(!autoPlayEnabled)
        }
    }

    /**
     * Saves progress, mute and ended state and then pauses; when becoming visible, autoPlayEnabled
     * first takes the player's current playWhenReady.
     */
    override fun onVisibilityStateChanged(nowVisible: Boolean) {
        runWithAdsManager { adsManager, adPlayback ->
            if (nowVisible) {
                autoPlayEnabled = adPlayback.getPlayWhenReady()
            }
            adProgress = adPlayback.getAdProgress()
            soundEnabled = adPlayback.isMuted()
            muted = adPlayback.isEnded()
            adsManager.pause()
        }
    }

    override val aspectRatio
        get() = linearAd.getLinearAspectRatio()

    override val audioFocusController: AudioFocusManager?
        get() = playback?.getAudioFocusManager()

    /**
     * Replaces any previous view and player: the old view is removed, the old player released, and
     * a new view added before loading.
     */
    override fun render(
        context: Context,
        renderingOptions: MediaRenderingOptions,
        callback: NdaFullScreenAd.Callback2
    ) {
        super.render(context, renderingOptions, callback)
        val parentView = renderingOptions.mediaView
        val newPlayerView = NativeVideoPlayerView(context, isDefaultPlayerConfig)
        newPlayerView.playback.setAspectRatio(linearAd.getLinearAspectRatio())

        val playback = newPlayerView.playback
        playback.setBackgroundColor(Color.TRANSPARENT)

        val oldPlayerView = this.playerView
        if (oldPlayerView != null) {
            parentView.removeView(oldPlayerView)
        }
        // Releasing before creating avoids two ads managers driving the same renderer state.
        releasePlayback()
        parentView.addView(newPlayerView)

        ThemeResolver.applyCacheSize()

        // A pending play request forces adWillAutoPlay to false; otherwise the current autoplay
        // decision is used.
        val adsRequest = adsRequest.copy(
            adWillAutoPlay = if (playRequested.get()) false else autoPlayEnabled,
            adWillPlayMuted = soundEnabled
        )

        newPlayerView.updateAutoPlayNotice(
            cellularAutoPlayDelay,
            adProgress.currentTime,
            adsRequest.adWillAutoPlay
        )

        // The dim color is applied only when the rendering options enable the media overlay dim;
        // otherwise null.
        val overlayColor =
            if (renderingOptions.enableMediaOverlayDim) Color.parseColor(OVERLAY_COLOR) else null
        val currentOption =
            OutStreamVideoAdPlayback.BufferingOrThumbnailVisibleOption.Visible(thumbnailImage?.image?.drawable)

        // Loads with the saved progress and ended flag so a re-render continues from the earlier
        // position.
        playback.load(
            adsRequest = adsRequest,
            adProgress = adProgress,
            backBufferDurationMillis = volumeLevel,
            bufferingOrThumbnailVisibleOption = currentOption,
            dimmedColor = overlayColor,
            ended = muted
        )

        this.playerView = newPlayerView
        this.playback = playback
        playback.setAspectRatio(linearAd.getLinearAspectRatio())

        // Duration comes from the first ResolvedLinear creative; if there is none, first() throws
        // and runCatching falls back to 0.
        videoOptions.qoeTrackingInfo?.let { qoeInfo ->
            val duration = runCatching {
                linearAd.creatives.filterIsInstance<ResolvedLinear>().first().duration
            }.getOrDefault(0L)
            qoeTracker = QoeEventTracker(qoeInfo, duration)
        }

        val adsManager = VideoAdPlayer.create(
            context,
            adsRequest,
            mainVideoAd.resolvedVast,
            playback.getAdDisplayContainer()
        )
        this.adsManager = adsManager
        // Any ad error releases the player and reports a native rendering error, using a default
        // message when the error has none.
        adsManager.addAdErrorListener { adError ->
            NaverAdsLogger.info(LOG_TAG, "adError. $adError")
            releasePlayback()
            onAdError(
                GfpError(
                    GfpErrorCode.NATIVE_RENDERING_ERROR,
                    adError.errorCode.name,
                    adError.message ?: "Failed to render Out stream video ad.",
                    AdResultCode.ERROR
                )
            )
        }
        adsManager.addAdEventListener { event ->
            val ad = event.ad
            val eventType = event.type
            // Every event is forwarded before the type-specific handling below.
            callbacks?.onAdEvent(eventType)
            when (eventType) {
                AdEventType.STARTED, AdEventType.RESUMED -> {
                    callbacks?.onPlay()
                    qoeTracker?.startTracking()
                }

                AdEventType.COMPLETED -> {
                    // Completion turns autoplay off and clears the saved progress, so a later
                    // render starts from the beginning without playing.
                    autoPlayEnabled = false
                    adProgress = VideoProgressUpdate.UNSET
                    callbacks?.onCompleted()
                    qoeTracker?.onTrackingComplete()
                }

                AdEventType.AD_PROGRESS -> {
                    // The delay is recomputed on each tick because the network type or user-resume
                    // state may have changed.
                    updateCellularDelay()

                    val newProgress = adsManager.adProgress
                    runWithAdsManager { adsManager, adPlayback ->
                        val currentTime = newProgress.currentTime
                        playerView!!.updateAutoPlayNotice(
                            cellularAutoPlayDelay,
                            currentTime,
                            adPlayback.getPlayWhenReady()
                        )

                        // Pauses once when progress passes the cellular delay; the compareAndSet
                        // marks the user-resume flag so it does not fire again.
                        if (currentTime > cellularAutoPlayDelay &&
                            resumedByUser.compareAndSet(false, true)) {
                            adsManager.pause()
                        }
                    }

                    callbacks?.onProgress(newProgress)
                    qoeTracker?.onVideoProgress(newProgress)
                }

                AdEventType.PAUSED -> {
                    callbacks?.onPause()
                    qoeTracker?.onTrackingPause()
                }

                AdEventType.MUTED -> callbacks?.onMuteChanged(true)
                AdEventType.UNMUTED -> callbacks?.onMuteChanged(false)

                // A user pause saves progress and mute state and turns autoplay off so a re-render
                // does not restart playback.
                AdEventType.PAUSE_CLICKED -> {
                    runWithAdsManager { _, adPlayback ->
                        adProgress = adPlayback.getAdProgress()
                        soundEnabled = adPlayback.isMuted()
                        autoPlayEnabled = false

                        muted = adPlayback.isEnded()
                    }
                }

                AdEventType.REWIND_CLICKED -> {
                    autoPlayEnabled = true
                }

                // A user resume marks resumedByUser, which keeps the cellular delay at
                // Int.MAX_VALUE from now on.
                AdEventType.RESUME_CLICKED -> {
                    autoPlayEnabled = true
                    resumedByUser.set(true)
                    updateCellularDelay()
                }

                // The loaded ad replaces linearAd so the aspect ratio follows it, then playback
                // starts.
                AdEventType.LOADED -> {
                    if (ad != null) {
                        linearAd = ad
                        playback?.setAspectRatio(linearAd.getLinearAspectRatio())
                    }
                    this.adsManager?.start()
                }

                AdEventType.AD_CLICKED -> onAdClicked()
                // Opens the click-through URLs that are not blank; trackers fire and the click is
                // reported only when opening succeeds.
                AdEventType.AD_CLICKED_BUT_NOT_WORK -> {
                    resolvedAd.getVideoAsset("main_video")?.link?.let { link ->
                        val deepLinks: Collection<String> =
                            listOf(link.curl, link.furl).filter { it.isNotBlank() }
                        val clickHandler = clickHandler
                        if (clickHandler.openClickThrough(context, *deepLinks.toTypedArray())) {
                            TrackingRequests.trackAll(link.trackers)
                            onAdClicked()
                        }
                    }
                }

                else -> {}
            }
        }

        val clickHandler = clickHandler
        // The ads manager is told not to prepare a next ad on its own.
        adsManager.initialize(
            VideoAdsRenderingOptions(
                adOverlayViewFactory = playerConfig,
                clickHandler = clickHandler,
                autoPrepareNextAd = false
            )
        )

        enableAudioFocus()
    }

    /**
     * Drops callbacks and views, releases the player and destroys the QoE tracker, leaving the
     * renderer unable to control playback until rendered again.
     */
    override fun destroy() {
        super.destroy()
        callbacks = null
        playerView = null
        releasePlayback()
        playback = null
        qoeTracker?.destroy()
        qoeTracker = null
    }

    companion object {
        private val LOG_TAG = NativeVideoRenderer::class.java.simpleName

        /**
         * Parsed with Color.parseColor and used only when the media overlay dim is enabled.
         */
        private const val OVERLAY_COLOR = "#14000000"
    }
}
