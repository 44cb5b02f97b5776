/*
 * Wraps a BuzzVideoView as the video media view of a native ad, sizes it by aspect ratio, and
 * registers itself with the shared VideoPlayManager while attached to a window. Player callbacks
 * go to the VideoEventListener, and reward callbacks go to the current RewardEventListener. Muted
 * and finished state is kept as a VideoStatus in the campaign's extras, so it stays with the
 * campaign across updateNativeCampaign and updateCreative calls. Starting or resuming playback
 * moves this view to the front of the manager's queue and pauses every other registered
 * controller. Clicks pass through the CampaignInteractor, which decides whether the reward click
 * and the optional fullscreen landing go ahead.
 */
package com.zenvitec.buzzad.benefit.presentation.video

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.ad.reward.RewardError
import com.zenvitec.buzzad.benefit.core.auth.AuthManager
import com.zenvitec.buzzad.benefit.core.models.Creative
import com.zenvitec.buzzad.benefit.core.models.CreativeVastVideo
import com.zenvitec.buzzad.benefit.nativead.R
import com.zenvitec.buzzad.benefit.presentation.NativeCampaign
import com.zenvitec.buzzad.benefit.presentation.click.ContinueListener
import com.zenvitec.buzzad.benefit.presentation.common.CampaignInteractor
import com.zenvitec.buzzad.benefit.presentation.common.VisibilityTracker
import com.zenvitec.buzzad.benefit.presentation.media.MediaViewComponent
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.reward.RewardEventListener
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import com.zenvitec.buzzad.benefit.presentation.video.custom.CustomOverlayComponent
import com.zenvitec.buzzad.benefit.presentation.video.custom.VideoPlayerOverlayView
import com.zenvitec.buzzad.benefit.presentation.video.data.BenefitVideoAuthManager
import com.zenvitec.buzzad.benefit.presentation.video.data.mapper.VideoErrorMapper
import com.zenvitec.buzzad.benefit.presentation.video.data.mapper.VideoUiConfigMapper
import com.zenvitec.buzzad.benefit.presentation.video.usecase.LandingBrowserUsecase
import com.zenvitec.buzzad.benefit.presentation.video.usecase.RequestClickAndFetchVideoItemUsecase
import com.zenvitec.buzzad.benefit.presentation.video.usecase.RequestClickBeaconUsecase
import com.zenvitec.buzzad.benefit.presentation.video.usecase.RequestRewardPostbackUsecase
import com.zenvitec.buzzvideo.BuzzVideoView
import com.zenvitec.buzzvideo.CustomOverlayProvider
import com.zenvitec.buzzvideo.VideoClickChecker
import com.zenvitec.buzzvideo.VideoRewardEventListener
import com.zenvitec.buzzvideo.auth.VideoAuthManager
import com.zenvitec.buzzvideo.model.VideoError
import com.zenvitec.buzzvideo.redux.BuzzVideoAppState

/**
 * The class has only a code-level constructor and no standard View constructors, so it cannot be
 * inflated from XML, and the lint check for that is suppressed.
 */
@SuppressLint("ViewConstructor")
internal class VideoMediaViewComponent(
    context: Context,
    var creativeVideo: CreativeVastVideo,
    val videoUIConfig: VideoUIConfig?,
    val requestClickAndFetchVideoItemUsecase: RequestClickAndFetchVideoItemUsecase,
    val requestRewardPostbackUsecase: RequestRewardPostbackUsecase,
    val requestClickBeaconUsecase: RequestClickBeaconUsecase,
    val landingUsecase: LandingBrowserUsecase,
    val videoEventListener: VideoEventListener,
    val customVideoPlayerOverlayView: VideoPlayerOverlayView?,
    val videoClickChecker: VideoClickChecker,
    val authManager: AuthManager,
) : LinearLayout(context), MediaViewComponent, VideoPlayManager.VideoController {

    /**
     * Stays null until updateNativeCampaign receives a non-null campaign. While it is null,
     * getOrCreateVideoStatus returns fresh objects that are not stored, so muted and finished
     * changes are lost.
     */
    private var nativeCampaign: NativeCampaign? = null
    private var campaignInteractor: CampaignInteractor? = null
    /**
     * Reward callbacks and click notifications are dropped while this is null.
     */
    private var rewardEventListener: RewardEventListener? = null

    private val videoAuthManager: VideoAuthManager = BenefitVideoAuthManager(authManager)
    /**
     * Default ratio used in WIDTH_FIXED mode. For example, a width of 1000 gives (1000 * 0.5225f
     * as a double).toInt() = 522.
     */
    private var aspectRatio: Double = 0.5225f.toDouble()
    private var aspectRatioType = AspectRatioType.WIDTH_FIXED
    /**
     * These one-shot flags are private and only ever set to false. The VideoEventListener
     * therefore hears at most one start and one end per component instance, even across replays or
     * a new creative.
     */
    private var videoStartPending = true
    private var videoEndPending = true
    /**
     * Declared before videoView, so it is built first. It reads the View's scaleX and scaleY at
     * construction, and later scale changes arrive only through setScaleValue.
     */
    private val visibilityTracker = createVisibilityTracker()

    /**
     * The initial player state uses a fresh VideoStatus because no campaign exists yet.
     * updateNativeCampaign later pushes the campaign's stored volume and finished flag.
     */
    internal val videoView = BuzzVideoView(
        context,
        buildAppState(creativeVideo, videoUIConfig, VideoStatus()),
        requestRewardPostbackUsecase,
        requestClickAndFetchVideoItemUsecase,
        requestClickBeaconUsecase,
        landingUsecase,
        createOverlayProvider(customVideoPlayerOverlayView),
        videoClickChecker,
        videoAuthManager,
    ).also {
        // The player fills this layout, so the exact size chosen in onMeasure also becomes the
        // player's size.
        addView(
            it,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
            ),
        )
        it.videoEventListener =
            object : com.zenvitec.buzzvideo.VideoEventListener {
                override fun onError(videoError: VideoError) {
                    // An out-of-memory error is recorded against the running version before the
                    // error is reported.
                    if (videoError is VideoError.OutOfMemory) {
                        BuzzAdBenefitBase.getInstance().core.versionContext.markThisVersionOomOccurred()
                    }
                    // Only the two network statuses get their own messages. Every other status
                    // gets the unknown-error string, and the mapped status is still passed along.
                    val videoErrorStatus = VideoErrorMapper.transform(videoError)
                    val errorMessage = when (videoErrorStatus) {
                        VideoErrorStatus.PLAY_ERROR_NETWORK_RECOVERABLE -> context.getString(R.string.bz_video_play_error_network_recoverable)
                        VideoErrorStatus.PLAY_ERROR_NETWORK_UNRECOVERABLE -> context.getString(R.string.bz_video_play_error_network_unrecoverable)
                        else -> context.getString(R.string.bz_video_play_error_unknown)
                    }
                    videoEventListener.onError(videoErrorStatus, errorMessage)
                }

                // The end is reported only once, but the campaign's status is marked finished on
                // every finish. This lets updateNativeCampaign restore the finished state later.
                override fun onFinished() {
                    if (videoEndPending) {
                        videoEndPending = false
                        videoEventListener.onVideoEnded()
                    }
                    getOrCreateVideoStatus(nativeCampaign).isFinished = true
                }

                override fun onLanding() {
                    videoEventListener.onLanding()
                }

                override fun onPause() {
                    videoEventListener.onPause()
                }

                override fun onReplay() {
                    videoEventListener.onReplay()
                }

                // The order matters: this controller is first moved to the front of the queue, so
                // a later auto-play pick prefers it, and then every other registered controller is
                // paused.
                override fun onResume() {
                    videoEventListener.onResume()
                    VideoPlayManager.getInstance().updateLastPlayController(this@VideoMediaViewComponent)
                    VideoPlayManager.getInstance().pauseOthers(this@VideoMediaViewComponent)
                }

                override fun onStarted() {
                    if (videoStartPending) {
                        videoStartPending = false
                        videoEventListener.onVideoStarted()
                    }
                    // A new start clears the finished flag, so a replayed video is no longer
                    // treated as finished when the campaign is pushed again.
                    getOrCreateVideoStatus(nativeCampaign).isFinished = false
                    VideoPlayManager.getInstance().updateLastPlayController(this@VideoMediaViewComponent)
                    VideoPlayManager.getInstance().pauseOthers(this@VideoMediaViewComponent)
                }

                override fun onVolumeChanged(volume: Float) {
                    // Only an exact 0.0 counts as muted. Because updateNativeCampaign maps this
                    // back to 0.0 or 1.0, a partial volume is restored as full volume.
                    getOrCreateVideoStatus(nativeCampaign).isMuted = volume == 0.0f
                }
            }
        it.videoRewardEventListener =
            object : VideoRewardEventListener {
                // The raw throwable is wrapped in a RewardError before it is turned into a
                // native-ad reward result.
                override fun onFailure(throwable: Throwable) {
                    rewardEventListener?.onFailure(
                        RewardResult.getNativeAdRewardResultFromException(
                            RewardError(
                                throwable,
                            ),
                        ),
                    )
                }

                override fun onRequested() {
                    rewardEventListener?.onRequested()
                }

                override fun onSuccess() {
                    rewardEventListener?.onSuccess()
                }
            }
    }

    private fun createVisibilityTracker() = VisibilityTracker(
        this,
        0.5f,
        scaleX,
        scaleY,
    ).also {
        // The listener gets both the tracker and this component, which is also the VideoController
        // the manager handles.
        it.addOnVisibilityChangeListener(
            VideoVisibilityListener(
                it,
                this,
            ),
        )
    }

    /**
     * The status lives in the campaign's extras under a fixed key. A missing status is created and
     * stored, but with a null campaign it is only returned.
     */
    private fun getOrCreateVideoStatus(nativeCampaign: NativeCampaign?): VideoStatus =
        if (nativeCampaign?.hasExtra("EXTRA_KEY_VIDEO_STATUS") == true) {
            nativeCampaign.getExtra("EXTRA_KEY_VIDEO_STATUS") as VideoStatus
        } else {
            VideoStatus().also {
                nativeCampaign?.setExtra("EXTRA_KEY_VIDEO_STATUS", it)
            }
        }

    /**
     * Returns null when no custom overlay view is given.
     */
    private fun createOverlayProvider(customVideoPlayerOverlayView: VideoPlayerOverlayView?): CustomOverlayProvider<BuzzVideoAppState>? =
        customVideoPlayerOverlayView?.let { CustomOverlayComponent.BenefitCustomOverlayProvider(it) }

    private fun buildAppState(creativeVideo: CreativeVastVideo, videoUIConfig: VideoUIConfig?, videoStatus: VideoStatus) = StateBuilder.buildFromVastCreative(
        creativeVideo,
        videoUIConfig,
        videoStatus,
    )

    /**
     * The reward listener is told about the click even when landingRequired is false. Fullscreen
     * landing only happens when landingRequired is true.
     */
    fun click(landingRequired: Boolean) {
        rewardEventListener?.onClicked()
        videoView.run {
            if (landingRequired) {
                landingToFullscreenVideo()
            }
        }
    }

    override fun isFinished(): Boolean = videoView.isVideoFinished()

    override fun isPlaying(): Boolean = videoView.isVideoPlaying()

    /**
     * Registration marks this view as not visible, so the manager only considers it for auto-play
     * after a visibility change marks it visible.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        VideoPlayManager.getInstance().registerController(this)
    }

    /**
     * Nothing happens if campaignInteractor is null. Otherwise click runs only when the interactor
     * calls onContinue.
     */
    fun onClicked(landingRequired: Boolean) {
        campaignInteractor?.click(
            nativeCampaign,
            object : ContinueListener {
                override fun onContinue() {
                    click(landingRequired)
                }
            },
        )
    }

    /**
     * When the last controller unregisters, the manager also cancels any pending auto-play timer.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        VideoPlayManager.getInstance().unregisterController(this)
    }

    /**
     * The incoming spec modes are ignored, and one side is derived from the other and forced with
     * EXACTLY. For example, in HEIGHT_FIXED mode with a height of 400 and a ratio of 0.5, the
     * width becomes 200.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // A ratio of zero or less skips the derivation and measures with the parent's specs
        // unchanged.
        if (aspectRatio > 0) {
            if (AspectRatioType.WIDTH_FIXED == aspectRatioType) {
                heightSize = (widthSize * aspectRatio).toInt()
            } else if (AspectRatioType.HEIGHT_FIXED == aspectRatioType) {
                widthSize = (heightSize * aspectRatio).toInt()
            }

            super.onMeasure(
                MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY),
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * The player only pauses or auto-plays if it has not landed. play returns the player's answer,
     * which the manager uses to stop searching for a video to play.
     */
    override fun pause() {
        videoView.pauseVideoIfNotLanded()
    }

    override fun play(): Boolean = videoView.autoPlayVideoIfNotLanded()

    override fun loadMediaImage(imageUrl: String?) {
    }

    /**
     * requestLayout applies the new ratio right away. setAspectRatioType below does not request a
     * layout, so the new type only takes effect at the next measure pass.
     */
    override fun setAspectRatio(aspectRatio: Double) {
        this.aspectRatio = aspectRatio
        requestLayout()
    }

    override fun setAspectRatioType(aspectRatioType: AspectRatioType) {
        this.aspectRatioType = aspectRatioType
    }

    override fun setAutoPlayEnabled(enabled: Boolean) {
        videoView.updateAutoPlayEnabled(enabled)
    }

    override fun setCreativeType(creativeType: Creative.Type?) {
    }

    /**
     * Only the visibility tracker receives these values; the View's own scale is not changed.
     */
    fun setScaleValue(
        scaleX: Float,
        scaleY: Float,
    ) {
        visibilityTracker.updateScale(scaleX, scaleY)
    }

    /**
     * The manager calls this when the view becomes visible. It pushes the current campaign again
     * and does nothing while no campaign is set.
     */
    override fun update() {
        updateNativeCampaign(nativeCampaign)
    }

    override fun updateCampaignInteractor(campaignInteractor: CampaignInteractor?) {
        this.campaignInteractor = campaignInteractor
    }

    /**
     * An equal creative is ignored. Otherwise the player is reset with a state built from the new
     * creative and the campaign's existing status, so muted and finished carry over.
     */
    fun updateCreative(creative: CreativeVastVideo) {
        if (creativeVideo == creative) return
        getOrCreateVideoStatus(nativeCampaign).let { status ->
            creativeVideo = creative
            videoView.resetByState(buildAppState(creative, videoUIConfig, status).buzzVideoState)
        }
    }

    /**
     * A null campaign is ignored and the previous campaign is kept.
     */
    override fun updateNativeCampaign(nativeCampaign: NativeCampaign?) {
        if (nativeCampaign == null) return
        this.nativeCampaign = nativeCampaign
        // Only a NativeAd supplies extra and payload. Other campaigns, or a NativeAd with a null
        // payload, send an empty map or an empty string.
        val extra = if (nativeCampaign is NativeAd) nativeCampaign.ad.extra else emptyMap()
        val payload = if (nativeCampaign is NativeAd) nativeCampaign.ad.payload ?: "" else ""
        // The stored status overrides the player: muted becomes volume 0 and anything else volume
        // 1, and the finished flag is passed along.
        getOrCreateVideoStatus(nativeCampaign).let { videoStatus ->
            videoView.updateCampaign(
                nativeCampaign.id,
                nativeCampaign.isParticipated,
                nativeCampaign.clickBeacons,
                extra,
                payload,
                if (videoStatus.isMuted) 0.0f else 1.0f,
                videoStatus.isFinished,
            )
        }
    }

    override fun updateRewardEventListener(rewardEventListener: RewardEventListener?) {
        this.rewardEventListener = rewardEventListener
    }

    /**
     * The config is converted to the player's own format; videoUIConfig from the constructor is
     * not changed.
     */
    fun updateVideoUiConfig(videoUIConfig: VideoUIConfig) {
        videoView.updateVideoUiConfig(VideoUiConfigMapper.transform(videoUIConfig))
    }

    companion object {
        const val TAG = "VideoMediaViewComponent"
    }
}
