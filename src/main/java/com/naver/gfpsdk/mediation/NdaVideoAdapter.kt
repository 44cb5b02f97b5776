package com.naver.gfpsdk.mediation

import ad.omid.CreativeType
import ad.omid.ProductType
import ad.omid.RenderType
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.video.ads.AdEvent2
import app.video.ads.AdEventType
import app.video.ads.VideoAdsRenderingOptions
import com.naver.ads.ui.CtaTextView
import com.naver.ads.video.VastRequestSource
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.player.OutStreamAdPlayer
import com.naver.ads.video.player.OutStreamVideoAdPlayback
import com.naver.gfpsdk.AdParam
import com.naver.gfpsdk.AdPlaybackInfo
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.GfpErrorCode
import com.naver.gfpsdk.NonLinearAdInfo
import com.naver.gfpsdk.internal.Ad
import com.naver.gfpsdk.internal.GfpEventSender

/**
 * NDA's in-stream video adapter (NdaVideoProviderConfiguration's): the ad's markup is its VAST
 * document. Once started, the ad plays in the ad view's container on the ads SDK's out-stream player,
 * whose start, pause, resume, skip, click and end it reports to the mediation. The player gives no
 * loudness, non-linear ad or playback info, so those are null.
 */
@Provider(
    creativeType = [CreativeType.VIDEO],
    productType = ProductType.INSTREAM_VIDEO,
    renderType = [RenderType.NDA_VIDEO],
)
internal class NdaVideoAdapter(
    context: Context,
    adParam: AdParam,
    ad: Ad,
    eventReporter: GfpEventSender,
    extraParameter: Bundle,
) : GfpVideoAdAdapter(context, adParam, ad, eventReporter, extraParameter), InStreamVideoPlayerController {
    private var vast: String? = null
    private var playback: OutStreamVideoAdPlayback? = null
    private var player: OutStreamAdPlayer? = null

    override fun doRequestAd() {
        adRequested()
        vast = adInfo.adm?.takeIf { it.isNotBlank() }
        if (vast != null) {
            adLoaded()
        } else {
            adError(GfpError.create(GfpErrorCode.LOAD_PARAM_ERROR, "GFP_FAILED_TO_RESOLVE", "Ad info(VAST) is blank."))
        }
    }

    override fun getPlayerController(): InStreamVideoPlayerController = this

    override fun start(shouldSupportUiCtrl: Boolean) {
        val xml = vast ?: return
        val view = OutStreamVideoAdPlayback(context)
        videoAdMutableParam.uiContainer.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        playback = view
        adRequestedToStart()
        player = OutStreamAdPlayer.create(
            context,
            view,
            null,
            { adError(GfpError.create(GfpErrorCode.VIDEO_PLAYBACK_ERROR, "GFP_VIDEO_PLAYBACK_ERROR", it.message)) },
            ::onPlayerEvent,
        ).apply {
            requestAndPlayAds(
                // The break manager follows the content and pauses it around the break, so the player
                // plays the ad on its own, without the content's progress.
                VideoAdsRequest.Builder(VastRequestSource.XmlSource(xml)).inStreamAd(false).build(),
                VideoAdsRenderingOptions.Builder().setClickHandler(getClickHandler()).build(),
            )
        }
    }

    private fun onPlayerEvent(event: AdEvent2) {
        when (event.type) {
            AdEventType.STARTED -> adStarted()
            AdEventType.PAUSED -> adPaused()
            AdEventType.RESUMED -> adResumed()
            AdEventType.SKIPPED -> adSkipped()
            AdEventType.AD_CLICKED -> adClicked()
            AdEventType.ALL_ADS_COMPLETED -> {
                // The content shows again once the ad's view leaves its container.
                playback?.let { (it.parent as? ViewGroup)?.removeView(it) }
                adCompleted()
            }
            else -> Unit
        }
    }

    override fun pause() {
        player?.pause()
    }

    override fun resume() {
        player?.resume()
    }

    /** The out-stream player cannot skip: the ad is ended instead. */
    override fun skip() {
        release()
        adSkipped()
        adCompleted()
    }

    override fun showOverlayUi() {
        playback?.showAdOverlay()
    }

    override fun hideOverlayUi() {
        playback?.hideAdOverlay()
    }

    override fun getLoudnessInfo(): String? = null

    override fun getNonLinearAdInfo(): NonLinearAdInfo? = null

    /** Taps the ad's call-to-action, as a viewer would. */
    override fun clickVideoAd() {
        playback?.findCta()?.performClick()
    }

    override fun getGfpVideoAdQoeInfo(): AdPlaybackInfo? = null

    override fun destroy() {
        release()
        super.destroy()
    }

    private fun release() {
        player?.destroy()
        player = null
        playback?.let { (it.parent as? ViewGroup)?.removeView(it) }
        playback = null
    }

    private fun View.findCta(): CtaTextView? =
        this as? CtaTextView ?: (this as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).findCta() }
        }
}
