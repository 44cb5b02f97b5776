package com.zenvitec.buzzad.benefit.presentation.media

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.core.models.Creative
import com.zenvitec.buzzad.benefit.core.models.CreativeNative
import com.zenvitec.buzzad.benefit.core.models.CreativeVastVideo
import com.zenvitec.buzzad.benefit.core.video.VideoEventDispatcher
import com.zenvitec.buzzad.benefit.presentation.BuzzImageLoader
import com.zenvitec.buzzad.benefit.presentation.NativeCampaign
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdPool
import com.zenvitec.buzzad.benefit.presentation.reward.RewardEventListener
import com.zenvitec.buzzad.benefit.presentation.video.VideoErrorStatus
import com.zenvitec.buzzad.benefit.presentation.video.VideoEventListener
import com.zenvitec.buzzad.benefit.presentation.video.VideoMediaViewComponent
import com.zenvitec.buzzad.benefit.presentation.video.usecase.LandingBrowserUsecase
import com.zenvitec.buzzad.benefit.presentation.video.usecase.RequestClickAndFetchVideoItemUsecase
import com.zenvitec.buzzad.benefit.presentation.video.usecase.RequestClickBeaconUsecase
import com.zenvitec.buzzad.benefit.presentation.video.usecase.RequestRewardPostbackUsecase
import com.zenvitec.buzzvideo.VideoClickChecker
import com.zenvitec.lib.BuzzLog

/**
 * Shows the creative of a native ad: the image of a native creative, or, for a VAST video, the
 * video player ([VideoMediaViewComponent]) with the campaign and its reward listener.
 */
class MediaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val imageView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        adjustViewBounds = true
    }
    private var component: MediaViewComponent? = null
    private var nativeCampaign: NativeCampaign? = null
    private var videoEventListener: VideoEventListener? = null

    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setCreative(creative: Creative?) {
        imageView.setImageDrawable(null)
        if (creative is CreativeVastVideo) {
            val video = component as? VideoMediaViewComponent ?: createVideoComponent(creative).also {
                removeAllViews()
                addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
                component = it
            }
            video.updateCreative(creative)
        } else {
            if (component != null) {
                removeAllViews()
                addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
                component = null
            }
            if (creative is CreativeNative) {
                BuzzImageLoader(context).displayImage(creative.imageUrl, imageView)
            }
        }
    }

    fun setNativeCampaign(nativeCampaign: NativeCampaign) {
        this.nativeCampaign = nativeCampaign
        component?.updateNativeCampaign(nativeCampaign)
    }

    /** Told of the video's playback, when the creative is a video. */
    fun setVideoEventListener(videoEventListener: VideoEventListener?) {
        this.videoEventListener = videoEventListener
    }

    fun setRewardEventListener(rewardEventListener: RewardEventListener?) {
        component?.updateRewardEventListener(rewardEventListener)
    }

    private fun createVideoComponent(creative: CreativeVastVideo): VideoMediaViewComponent {
        val core = BuzzAdBenefit.getInstance().core
        val videoEventDispatcher = VideoEventDispatcher(core)
        return VideoMediaViewComponent(
            context, creative, null,
            RequestClickAndFetchVideoItemUsecase(context, videoEventDispatcher, core.authManager, NativeAdPool.instance),
            RequestRewardPostbackUsecase(videoEventDispatcher),
            RequestClickBeaconUsecase(videoEventDispatcher),
            LandingBrowserUsecase(context, object : LandingBrowserUsecase.NativeCampaignProvider {
                override fun provideNativeCampaign(): NativeCampaign = nativeCampaign!!
            }),
            object : VideoEventListener {
                override fun onVideoStarted() { videoEventListener?.onVideoStarted() }
                override fun onVideoEnded() { videoEventListener?.onVideoEnded() }
                override fun onPause() { videoEventListener?.onPause() }
                override fun onResume() { videoEventListener?.onResume() }
                override fun onReplay() { videoEventListener?.onReplay() }
                override fun onLanding() { videoEventListener?.onLanding() }
                override fun onError(videoErrorStatus: VideoErrorStatus, errorMessage: String) {
                    BuzzLog.e(TAG, "video error $videoErrorStatus: $errorMessage")
                    videoEventListener?.onError(videoErrorStatus, errorMessage)
                }
            },
            null,
            object : VideoClickChecker {
                override fun canClick() = true
            },
            core.authManager,
        )
    }

    companion object {
        private const val TAG = "MediaView"
    }
}
