package com.naver.gfpsdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import com.naver.gfpsdk.mediation.AdVideoPlayer
import ad.omid.VideoAdMutableParam as VideoAdParams

/**
 * Used for implementing video ad player.
 */
class VideoAdView : BaseInStreamVideoAd {

    /**
     * Leaves linearAdType and startTime to the base class defaults.
     */
    internal constructor(
        context: Context,
        adParam: AdParam,
        adVideoPlayer: AdVideoPlayer,
        adContainer: FrameLayout,
    ) : super(
        context = context,
        adParam = adParam,
        adVideoPlayer = adVideoPlayer,
        adContainer = adContainer,
    )

    /**
     * @param context       current activity context
     * @param adParam       the ad parameter(s) for param targeting options. @see [AdParam]
     * @param adVideoPlayer You need to create video player to mediate between SDK and SDK user
     * @param adContainer   video ad container
     * @param linearAdType  should be one of linear ads.
     * @param startTime     content video position
     * @see AdParam
     * @see AdVideoPlayer
     * @see AdPosition
     */
    internal constructor(
        context: Context,
        adParam: AdParam,
        adVideoPlayer: AdVideoPlayer,
        adContainer: FrameLayout,
        linearAdType: AdPosition,
        startTime: Long,
    ) : super(
        context = context,
        adParam = adParam,
        adVideoPlayer = adVideoPlayer,
        adContainer = adContainer,
        linearAdType = linearAdType,
        timeOffset = startTime,
    )

    /**
     * A null response leaves the current time unchanged; otherwise the response's first component
     * becomes the current time.
     */
    override fun applyResponse(response: GfpVideoProperties?) {
        response?.let { currentTime = it.component1() }
    }

    /**
     * The click handler is read from GfpSdk.sdkProperties on each call, so a later change to the
     * SDK properties applies to new requests.
     */
    override fun createRequestParams(): VideoAdParams = VideoAdParams(
        videoAdOptions = getOrCreateNonLinearAds(),
        adVideoPlayer = adVideoPlayer,
        uiContainer = adView,
        clickHandler = GfpSdk.sdkProperties.clickHandler,
    )

    /**
     * Starts the ad on the main thread after [delayMillis] (at once for 0).
     */
    fun startWithDelay(delayMillis: Long) {
        if (delayMillis > 0) Handler(Looper.getMainLooper()).postDelayed({ start(true) }, delayMillis) else start(true)
    }
}
