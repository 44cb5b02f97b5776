package com.zenvitec.buzzad.benefit.presentation.nativead

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.android.volley.Response
import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.core.ad.ClickBeaconRequest
import com.zenvitec.buzzad.benefit.core.ad.ImpressionRequest
import com.zenvitec.buzzad.benefit.core.ad.PostRewardRequest
import com.zenvitec.buzzad.benefit.core.ad.PostRewardResponse
import com.zenvitec.buzzad.benefit.presentation.common.ImpressionTracker
import com.zenvitec.buzzad.benefit.presentation.media.MediaView
import com.zenvitec.buzzad.benefit.presentation.reward.RewardEventListener
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import com.zenvitec.lib.BuzzLog

/**
 * The view of one native ad. Once it is on screen the ad counts as impressed (its impression urls
 * are called once); a tap on one of its clickable views calls the click beacons and opens the ad's
 * landing page; the first landing of an ad with a reward asks the reward server for its points, and the listeners
 * get the result (null when the request failed).
 */
class NativeAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface OnNativeAdEventListener {
        fun onImpressed(view: NativeAdView, nativeAd: NativeAd)
        fun onClicked(view: NativeAdView, nativeAd: NativeAd)
        fun onParticipated(view: NativeAdView, nativeAd: NativeAd)
        fun onRewardRequested(view: NativeAdView, nativeAd: NativeAd)
        fun onRewarded(view: NativeAdView, nativeAd: NativeAd, nativeAdRewardResult: RewardResult?)
    }

    private var nativeAd: NativeAd? = null
    private val listeners = mutableListOf<OnNativeAdEventListener>()
    private var mediaView: MediaView? = null
    private var impressionTracker: ImpressionTracker? = null

    /** The view that shows the creative of the ads bound after. */
    fun setMediaView(mediaView: MediaView) {
        this.mediaView = mediaView
    }

    /** Binds the ad; the listeners of the ad bound before are dropped. */
    fun setNativeAd(nativeAd: NativeAd) {
        this.nativeAd = nativeAd
        listeners.clear()
        NativeAdPool.instance.add(nativeAd)
        mediaView?.setCreative(nativeAd.ad.creative)
        mediaView?.setNativeCampaign(nativeAd)
        mediaView?.setRewardEventListener(videoRewardEventListener(nativeAd))
        impressionTracker?.destroy()
        impressionTracker = ImpressionTracker(this, object : ImpressionTracker.OnImpressListener {
            override fun onImpress(view: View) = onAdImpressed(nativeAd)
        })
    }

    /** The reward of a video creative, paid by its player, reaches the listeners as a landing's does. */
    private fun videoRewardEventListener(nativeAd: NativeAd) = object : RewardEventListener {
        override fun onClicked() {
            nativeAd.isClicked = true
            listeners.toList().forEach { it.onClicked(this@NativeAdView, nativeAd) }
        }

        override fun onRequested() = listeners.toList().forEach { it.onRewardRequested(this@NativeAdView, nativeAd) }

        override fun onSuccess() {
            nativeAd.isParticipated = true
            listeners.toList().forEach { it.onParticipated(this@NativeAdView, nativeAd) }
            notifyRewarded(nativeAd, RewardResult(nativeAd.ad.reward))
        }

        override fun onFailure(result: RewardResult) = notifyRewarded(nativeAd, null)
    }

    private fun onAdImpressed(nativeAd: NativeAd) {
        val ad = nativeAd.ad
        if (ad.isImpressed) return
        ad.markAsImpressed()
        val requestQueue = BuzzAdBenefit.getInstance().core.requestQueue
        ad.impressionUrls.forEach { requestQueue.add(ImpressionRequest(it)) }
        listeners.toList().forEach { it.onImpressed(this, nativeAd) }
    }

    fun setClickableViews(clickableViews: Collection<View>) {
        clickableViews.forEach { view -> view.setOnClickListener { onAdClicked() } }
    }

    fun addOnNativeAdEventListener(listener: OnNativeAdEventListener) {
        listeners.add(listener)
    }

    private fun onAdClicked() {
        val nativeAd = nativeAd ?: return
        val ad = nativeAd.ad
        nativeAd.isClicked = true
        val requestQueue = BuzzAdBenefit.getInstance().core.requestQueue
        ad.clickBeacons.forEach { requestQueue.add(ClickBeaconRequest(it)) }
        listeners.toList().forEach { it.onClicked(this, nativeAd) }
        val clickUrl = ad.clickUrl ?: return

        val landing = Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl))
        landing.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(landing)
        nativeAd.isParticipated = true
        listeners.toList().forEach { it.onParticipated(this, nativeAd) }

        if (ad.reward > 0 && rewardedAdIds.add(ad.id)) {
            requestReward(nativeAd, clickUrl)
        }
    }

    /** A tap on an ad network's own view of the ad: the network opens the landing; the click is counted here. */
    fun onSdkAdClicked() {
        val nativeAd = nativeAd ?: return
        nativeAd.isClicked = true
        val requestQueue = BuzzAdBenefit.getInstance().core.requestQueue
        nativeAd.ad.clickBeacons.forEach { requestQueue.add(ClickBeaconRequest(it)) }
        listeners.toList().forEach { it.onClicked(this, nativeAd) }
    }

    private fun requestReward(nativeAd: NativeAd, clickUrl: String) {
        val core = BuzzAdBenefit.getInstance().core
        val ad = nativeAd.ad
        listeners.toList().forEach { it.onRewardRequested(this, nativeAd) }
        val request = PostRewardRequest(
            core.appId, nativeAd.unitId, clickUrl, core.authManager.authToken ?: "",
            ad.id.toInt(), ad.reward, null,
            object : PostRewardRequest.PostRewardRequestListener {
                override fun onSuccess(response: PostRewardResponse) {
                    notifyRewarded(nativeAd, RewardResult(response.reward))
                }

                override fun onFailure(responseError: Response<PostRewardResponse>?) {
                    BuzzLog.e(TAG, "reward request failed: ${nativeAd.ad.id}")
                    // A failed request may be asked again on the next landing.
                    rewardedAdIds.remove(nativeAd.ad.id)
                    notifyRewarded(nativeAd, null)
                }
            }
        )
        core.requestQueue.add(request)
    }

    private fun notifyRewarded(nativeAd: NativeAd, result: RewardResult?) {
        listeners.toList().forEach { it.onRewarded(this, nativeAd, result) }
    }

    companion object {
        private const val TAG = "NativeAdView"

        /** Ads whose reward was asked for, so that each ad is rewarded once. */
        private val rewardedAdIds = mutableSetOf<Long>()
    }
}
