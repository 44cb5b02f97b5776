/*
 * Runs mediation for a rewarded ad and reports results to the separate BaseAd passed in. When an
 * adapter is created, it is wrapped in a RewardedAdListener and attached, which starts the ad
 * request; later adapter callbacks reach the BaseAd through that wrapper. Tracking events, state
 * logs and mediation failure are forwarded to the same BaseAd, and state logs are also kept in the
 * events list. Showing the ad and the status checks all read the adapter held in adapterSlot.
 */
package com.naver.gfpsdk

import android.app.Activity
import android.content.Context
import ads.services.NaverAdsLogger as AdsLogger
import ad.omid.ProductType
import model.RewardedMutableParam
import com.naver.gfpsdk.internal.AdEvents
import com.naver.gfpsdk.mediation.GfpRewardedAdAdapter

internal class RewardedAdManager(
    context: Context,
    adParam: AdParam,
    private val rewardedAdManagerBase: BaseAd
) : AdMediator<GfpRewardedAdAdapter, RewardedMutableParam>(
    context, adParam
) {
    override fun getMediationType() = ProductType.REWARDED
    /**
     * A positive timeoutMillis on the BaseAd wins; for example, 5000 is used as is, while 0 or -1
     * falls back to the SDK-wide expireTime.
     */
    override fun getLoadTimeout() = if (rewardedAdManagerBase.timeoutMillis > 0) {
        rewardedAdManagerBase.timeoutMillis
    } else {
        GfpSdk.sdkProperties.expireTime
    }

    /**
     * 전달받은 이벤트를 rewardedAdManagerBase 에 전달합니다.
     */
    override fun onTrackingEvent(category: String?, name: String?) {
        rewardedAdManagerBase.sendEvent(category, name)
    }

    /**
     * 전달받은 이벤트를 rewardedAdManagerBase 에 전달합니다.
     */
    override fun onTrackingError(event: String?) {
        rewardedAdManagerBase.sendEvent(event)
    }

    /**
     * The log is stored locally before it is dispatched, so events also keeps entries the BaseAd
     * receives.
     */
    override fun onStateLogSaved(stateLog: AdEvents.AdEvent2) {
        events.add(stateLog)
        rewardedAdManagerBase.dispatchEvent(stateLog)
    }

    /**
     * 실패 시 호출 됩니다.
     */
    override fun onMediationFailed(error: GfpError) {
        AdsLogger.info(
            LOG_TAG,
            "onFailed: code[%d] subCode[%s] message[%s]",
            error.errorCode,
            error.errorSubCode,
            error.errorMessage
        )
        rewardedAdManagerBase.notifyLoadFailed(error)
    }

    /**
     * 광고가 무효화되었는지 여부를 반환합니다.
     * @return 광고가 무효화되었는지 여부
     */
    fun isAdInvalidated() = (adapterSlot.adapter as? GfpRewardedAdAdapter)?.isAdInvalidated ?: false

    /**
     * 광고가 로드되었는지 여부를 반환합니다.
     * @return 광고가 로드되었는지 여부
     */
    fun isLoaded() = (adapterSlot.adapter as? GfpRewardedAdAdapter)?.isLoaded ?: false

    /**
     * The wrapper must be placed in the slot before attachListener, because attaching is what
     * makes RewardedAdListener send the ad request.
     */
    override fun onAdapterCreated(adapter: GfpRewardedAdAdapter) {
        adapterSlot.wrapper = RewardedAdListener(adapter, options, rewardedAdManagerBase)
        adapterSlot.attachListener()
    }

    /**
     * Rewarded Ad 를 보여줍니다.
     * @param activity 광고를 보여줄 Activity
     * @return 광고를 보여주는데 성공하면 true, 실패하면 false
     */
    fun showAd(activity: Activity): Boolean {
        // With no adapter, or one that is not a GfpRewardedAdAdapter, this returns false without
        // reporting anything. A thrown error is instead reported to the BaseAd as a rendering
        // error and also returns false.
        return try {
            (adapterSlot.adapter as? GfpRewardedAdAdapter)?.showAd(activity)
                ?: false
        } catch (e: Throwable) {
            rewardedAdManagerBase.notifyShowFailed(
                GfpError.create(
                    GfpErrorCode.REWARDED_RENDERING_ERROR,
                    "GFP_FAILED_TO_RENDER_REWARDED_AD", e.message
                )
            )
            false
        }
    }

    companion object {
        private val LOG_TAG = RewardedAdManager::class.java.simpleName
    }
}
