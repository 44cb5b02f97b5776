/*
 * Plays the first linear VAST ad from the resolved assets full screen, with an optional companion
 * end card, and reports impression, start, reward-complete, click, close and error events through
 * the media renderer callback. The constructor picks the ad and records whether it has a
 * companion. render builds the player view, overlay and loading icon, then loads and starts a
 * VideoAdPlayer. That player's event listener updates progress, grants the reward and finishes
 * playback. pause sets a restored flag, so a later render resumes from the saved progress instead
 * of replaying. pause, resume, onConfigurationChanged and release forward to the player and views.
 */
package com.naver.gfpsdk.internal.mediation.nda.fullscreen

import android.content.Context
import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.VisibleForTesting
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import com.naver.ads.util.ClickHandler
import com.naver.ads.util.Preconditions
import com.naver.ads.video.VideoAdError
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.player.AdPlayer2 as CompanionAdSlot
import com.naver.ads.video.player.OutStreamVideoAdPlayback
import com.naver.ads.video.vast.ResolvedCompanion
import com.naver.ads.video.vast.ResolvedVast
import com.naver.ads.video.vast.SelectedAd
import com.naver.ads.video.vast.SelectedAd.Companion.getLinearAspectRatio
import com.naver.ads.visibility.ViewObserver
import com.naver.ads.visibility.ViewObserver.Companion.observeRatio
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.GfpErrorCode
import com.naver.gfpsdk.internal.mediation.nativead.NdaFullScreenAd
import com.naver.gfpsdk.internal.mediation.nativead.MediaRenderer
import com.naver.gfpsdk.internal.mediation.nativead.MediaRenderingOptions
import com.naver.gfpsdk.internal.mediation.nativead.NativeVideoPlayerView
import com.naver.gfpsdk.internal.mediation.nativead.NdaAdEvent
import com.naver.gfpsdk.internal.mediation.nativead.NativeAdAssets as ResolvedAd
import com.naver.gfpsdk.internal.mediation.nativead.ThemeResolver
import com.naver.gfpsdk.mediation.nda.R
import ads.services.NaverAdsLogger
import app.video.ads.AdEventType
import app.video.ads.AudioFocusManager
import app.video.ads.AdErrorListener as VideoAdErrorListener
import app.video.ads.AdEvent2 as VideoAdEvent
import app.video.ads.VideoAdPlayer
import app.video.ads.VideoAdsRenderingOptions
import app.video.ads.VideoProgressUpdate
import java.util.concurrent.atomic.AtomicBoolean

internal class FullScreenVideoRenderer(resolvedAd: ResolvedAd) :
    MediaRenderer(resolvedAd, MediaRenderer.ResolvedObservationCondition.DisabledCondition) {
    /**
     * Comes from the selected linear ad, or 0 when there is none; render only applies a ratio
     * above 0 to the playback view.
     */
    override val aspectRatio: Float
        get() = selectedAd?.let { ad ->
            ad.getLinearAspectRatio()
        } ?: 0f

    @VisibleForTesting
    val resolvedVast: ResolvedVast
    @VisibleForTesting
    val adsRequest: VideoAdsRequest
    @VisibleForTesting
    var impressionTracker: ViewObserver? = null
    @VisibleForTesting
    var adContainer: NativeVideoPlayerView? = null
    @VisibleForTesting
    var playback: OutStreamVideoAdPlayback? = null
    @VisibleForTesting
    var adPlayer: VideoAdPlayer? = null
    @VisibleForTesting
    var endCardView: CompanionAdSlot? = null
    @VisibleForTesting
    var overlayLayout: RelativeLayout? = null
    @VisibleForTesting
    var loadingIcon: ImageView? = null
    /**
     * Guards grantReward, so the complete event is sent at most once per renderer.
     */
    @VisibleForTesting
    val completed: AtomicBoolean = AtomicBoolean(false)
    /**
     * Decides whether finish hides the video so the end card can show.
     */
    @VisibleForTesting
    var hasCompanion = false
    @VisibleForTesting
    var finished = false
    /**
     * Non-null once construction succeeds, because the init block throws when no linear ad exists.
     */
    private var selectedAd: SelectedAd? = null
    /**
     * Set by pause. It makes the next render resume from the saved progress, and that render sends
     * no START event and creates no impression tracker.
     */
    @VisibleForTesting
    var restored = false
    /**
     * Holds the last durationTime seen in progress events; render passes it back on restore.
     */
    @VisibleForTesting
    var resumeTime = 0L
    /**
     * Set only after a render succeeds; until then toggleLoading does nothing.
     */
    @VisibleForTesting
    var started = false
    /**
     * Holds the last positive playback position. It is the upper bound in isValidProgress and is
     * reported in the close event.
     */
    @VisibleForTesting
    var elapsedTime = 0L
    override val audioFocusController: AudioFocusManager?
        get() {
            return playback?.getAudioFocusManager()
        }
    @VisibleForTesting
    var loadingAnimation: Animation? = null

    init {
        // The same "main_video" key is used for the asset and for the request.
        val videoAsset = resolvedAd.getVideoAsset("main_video")

        // Each Preconditions check throws when its value is missing, so the renderer cannot be
        // built without a VAST, a request and a linear ad.
        resolvedVast =
            Preconditions.checkNotNull(videoAsset?.resolvedVast, "resolved vast is null")
        adsRequest = Preconditions.checkNotNull(resolvedAd.getRequest("main_video"), "video ads request is null")
        val resolvedAds = resolvedVast.resolvedAds
        Preconditions.checkNotEmpty(resolvedAds, "resolvedAds")
        // The first linear ad is the one that gets played.
        selectedAd = Preconditions.checkNotNull(
            resolvedAds.filterIsInstance<SelectedAd>().firstOrNull { it.isLinear },
            "selectedAd was null"
        )
        // True when any creative of the selected ad is a ResolvedCompanion.
        this.hasCompanion = selectedAd?.creatives?.any {
            it is ResolvedCompanion
        } ?: false
    }

    @VisibleForTesting
    fun createLoadingAnimation(): Animation {
        // One cycle spins at 0.36 degrees per ms. For example, a 5000 ms vastLoadTimeout gives
        // 7000 ms and 2520 degrees, which is seven full turns per cycle, so each restart begins at
        // the same angle.
        val duration = 2000L + adsRequest.vastLoadTimeout
        val speed = 360f / 1000f
        return RotateAnimation(
            0f,
            speed * duration,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
            .apply {
                this.duration = duration
                repeatCount = Animation.INFINITE
                repeatMode = Animation.RESTART
            }
    }

    @VisibleForTesting
    fun toggleLoading(show: Boolean) {
        if (started) {
            if (show) {
                loadingIcon?.isVisible = true
                loadingIcon?.let {
                    // The animation is built once and reused on later shows.
                    val animation = loadingAnimation
                        ?: createLoadingAnimation().also { generated ->
                            loadingAnimation = generated
                        }
                    it.startAnimation(animation)
                }
            } else {
                loadingIcon?.clearAnimation()
                loadingIcon?.isVisible = false
                // Cancel and reset, so the next show starts again from 0 degrees.
                loadingAnimation?.run {
                    cancel()
                    reset()
                }
            }
        }
    }

    @VisibleForTesting
    fun finish(isComplete: Boolean) {
        // A natural completion forces the reward; an early finish still goes through the progress
        // threshold check.
        grantReward(isComplete)

        finished = true
        // Screen readers move from the video to the overlay that holds the end card.
        playback?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO

        overlayLayout?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES

        // The player is released and the video hidden only when the ad has a companion and
        // FullScreenAd.loading is false.
        if (hasCompanion && !FullScreenAd.loading.get()) {
            adPlayer?.let {
                playback?.pauseAndRelease(it)
            }
            playback?.isVisible = false
        }
    }

    fun pause() {
        if (!finished) {
            impressionTracker?.pause()
            adPlayer?.pause()
        }
        // Marked even when already finished, so the next render takes the restore path.
        restored = true
    }

    fun resume() {
        if (!finished) {
            adPlayer?.resume()
            impressionTracker?.onBackgroundChange()
        }
    }

    /**
     * Views are detached and the tracker, animation, playback and player are shut down before the
     * fields are nulled; audio focus is given up last.
     */
    fun release() {
        loadingIcon = null
        overlayLayout?.removeAllViews()
        overlayLayout = null
        adContainer?.removeAllViews()
        adContainer = null
        impressionTracker?.stop()
        loadingAnimation?.cancel()
        playback?.reset()
        adPlayer?.destroy()
        adPlayer = null
        endCardView = null
        playback = null
        disableAudioFocus()
    }

    @VisibleForTesting
    fun isValidProgress(progress: Long?): Boolean =
        progress in 1L..elapsedTime

    @VisibleForTesting
    fun createEndCardView(endCardContainer: ViewGroup): CompanionAdSlot =
        CompanionAdSlot.factory.createPlayer(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            endCardContainer,
            CompanionAdSlot.RenderingType.ALLOW_ONLY_END_CARD,
        ).apply {
            addClickListener(object : CompanionAdSlot.ClickListener {
                override fun onClick() = onAdClicked()
            })
        }

    @VisibleForTesting
    fun grantReward(force: Boolean = false) {
        if (completed.get()) {
            return
        }

        if (!force) {
            // A value of 0 never passes isValidProgress, so a missing threshold falls through to
            // the duration check.
            val rewardFromRequest = adsRequest.extra?.getLong("reward_grant")

            // Without force, the reward needs playback to have passed either the request's
            // "reward_grant" position or the player's duration. For example, reward_grant 15000
            // with elapsedTime 16000 grants it.
            if (!isValidProgress(rewardFromRequest) &&
                !isValidProgress(adPlayer?.adProgress?.durationTime)
            ) {
                return
            }
        }
        completed.set(true)
        callback?.onAdEvent(createAdEvent(NdaAdEvent.NdaAdEventType.FULL_SCREEN_AD_COMPLETE))
    }

    @VisibleForTesting
    fun fireAdClosed() {
        // The elapsed time is sent as a string in milliseconds, taken from the last progress
        // value.
        callback?.onAdEvent(
            createAdEvent(
                NdaAdEvent.NdaAdEventType.FULL_SCREEN_AD_CLOSED,
                mapOf(
                    "elapsed_time" to "$elapsedTime"
                )
            )
        )
    }

    @VisibleForTesting
    inner class VideoAdEventListener : VideoAdEvent.AdEventListener2 {
        override fun onVideoAdEvent(adEvent: VideoAdEvent) {
            when (adEvent.type) {
                AdEventType.AD_PROGRESS -> {
                    // Progress is read from the player, not from the event.
                    val progress = adPlayer?.adProgress ?: return
                    // Discard the initial progress value.
                    if (0L >= progress.currentTime) return

                    // Recover from loading if needed.
                    if (elapsedTime < progress.currentTime &&
                        loadingIcon?.isVisible == true
                    ) {
                        toggleLoading(false)

                        // A render restored after the ad finished skips the ad instead of playing
                        // it again.
                        if (restored && finished) {
                            adPlayer?.skip()
                        }
                    }

                    elapsedTime = progress.currentTime
                    resumeTime = progress.durationTime

                    // Once the end card is filled, the first unfinished tick ends playback early
                    // without forcing the reward. Otherwise each tick retries the reward
                    // threshold.
                    if (!finished && endCardView?.isFilled == true) {
                        finish(isComplete = false)
                    } else {
                        grantReward()
                    }
                }
                // Natural completion grants the reward unconditionally.
                AdEventType.COMPLETED -> finish(true)
                AdEventType.AD_CLOSE_REQUESTED -> {
                    fireAdClosed()
                }
                AdEventType.AD_CLICKED -> onAdClicked()
                else -> Unit
            }
        }
    }

    @VisibleForTesting
    inner class AdErrorListener : VideoAdErrorListener {
        override fun onAdError(adError: VideoAdError) {
            this@FullScreenVideoRenderer.onAdError(
                GfpError.create(
                    GfpErrorCode.REWARDED_RENDERING_ERROR,
                    "GFP_INTERNAL_ERROR",
                    adError.message
                )
            )
        }
    }

    @VisibleForTesting
    fun createAdPlayer(clickHandler: ClickHandler): VideoAdPlayer {
        // The end card is created first, so the display container built below can include it.
        overlayLayout?.let { layout ->
            endCardView = createEndCardView(layout)
        }

        val baseContext = FullScreenAd.activityRef?.get()?.baseContext
        // Throws when the activity reference is gone; render's runCatching turns that into an ad
        // error.
        val context = Preconditions.checkNotNull(baseContext, "activity was null")

        return VideoAdsRenderingOptions.Builder()
            .setAdOverlayViewFactory(RewardVideoAdViewGroup.Factory())
            .setCompanionAdViewFactory(RewardVideoCompanionView.CompanionViewFactory())
            .setClickHandler(clickHandler)
            .also { builder ->
                val extraBundle = adsRequest.extra ?: return@also
                // Only applied when the request carries extras.
                builder.setLoadVideoTimeout(extraBundle.getLong("video_load_timeout"))
            }.let {
                VideoAdPlayer.create(
                    context, adsRequest, resolvedVast,
                    Preconditions.checkNotNull(
                        playback?.getAdDisplayContainer(endCardView),
                        "video playback is null"
                    )
                ).apply {
                    // Listeners are attached before initialize, so early events are not missed.
                    addAdErrorListener(AdErrorListener())
                    addAdEventListener(VideoAdEventListener())
                    initialize(it.build())
                }
            }
    }

    override fun render(
        context: Context,
        renderingOptions: MediaRenderingOptions,
        callback: NdaFullScreenAd.Callback2
    ) {
        super.render(context, renderingOptions, callback)

        // Views and the player from an earlier render are torn down. Failures here are ignored, so
        // a re-render still proceeds.
        runCatching {
            (adContainer?.parent as? ViewGroup)?.removeAllViews()
            (overlayLayout?.parent as? ViewGroup)?.removeAllViews()
            (loadingIcon?.parent as? ViewGroup)?.removeAllViews()
            adPlayer?.destroy()
        }

        runCatching {
            adContainer = NativeVideoPlayerView(context).apply {
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }
            playback = adContainer?.playback

            overlayLayout = RelativeLayout(context)
            loadingIcon = ImageView(context).apply {
                val iconSize = context.resources.getDimensionPixelSize(
                    R.dimen.gfp__ad__reward_video_loading_icon_size
                )
                layoutParams = FrameLayout.LayoutParams(iconSize, iconSize).apply { gravity = Gravity.CENTER }
                setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.gfp__ad__reward_video_icon_loading,
                        null
                    )
                )
            }

            val ratio = aspectRatio
            if (ratio > 0f) {
                playback?.setAspectRatio(ratio)
            }
            ThemeResolver.applyCacheSize()

            if (restored) {
                // Resumes at the saved position and duration instead of starting from zero.
                playback?.load(adsRequest, VideoProgressUpdate(elapsedTime, -1L, resumeTime))
            } else {
                playback?.load(adsRequest)
                // The impression fires once the playback view is at least half visible for 1000
                // ms.
                impressionTracker = playback?.let { view ->
                    view.observeRatio(0.5, 1000L) { _, _ ->
                        NaverAdsLogger.debug("FullScreenVideoRenderer", "viewable impression")
                        callback.onAdEvent(createAdEvent(NdaAdEvent.NdaAdEventType.FULL_SCREEN_AD_IMPRESSION))
                    }
                }
            }
            playback?.setSaveLastFrame(true)
            // Needs playback and overlayLayout from above, and throws if playback is null.
            adPlayer = createAdPlayer(renderingOptions.clickHandler)

            // Added in this order, the loading icon sits above the overlay and the video.
            renderingOptions.mediaView.let { mediaView ->
                mediaView.removeAllViews()
                mediaView.addView(adContainer)
                mediaView.addView(overlayLayout)
                mediaView.addView(loadingIcon)
            }
            impressionTracker?.onBackgroundChange()
            adPlayer?.start()
        }.onFailure { e ->
            onAdError(
                GfpError.create(
                    GfpErrorCode.REWARDED_RENDERING_ERROR,
                    "GFP_INTERNAL_ERROR",
                    "Fail to render. (${e.message})}"
                )
            )
        }.onSuccess {
            // Runs only when rendering succeeded. The loading icon stays up until the first
            // progress advance.
            started = true
            toggleLoading(true)
            if (!restored) {
                callback.onAdEvent(createAdEvent(NdaAdEvent.NdaAdEventType.FULL_SCREEN_AD_START))
            }
        }

        // Audio focus is enabled even when rendering failed.
        enableAudioFocus()
    }

    /**
     * Both the player and the overlay receive the new configuration, so they can lay out again.
     */
    fun onConfigurationChanged(newConfig: Configuration) {
        playback?.dispatchConfigurationChanged(newConfig)
        overlayLayout?.dispatchConfigurationChanged(newConfig)
    }
}
