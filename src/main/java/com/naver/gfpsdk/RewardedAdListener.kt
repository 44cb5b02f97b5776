/*
 * Bridges callbacks from a rewarded-ad adapter to the owning BaseAd and to the attached listener.
 * Attaching a listener starts the ad request with the stored mutable parameters, and the adapter
 * reports back to this object. Each callback updates the BaseAd first and then, if a listener is
 * set, forwards to it. Some callbacks reach only one of the two.
 */
package com.naver.gfpsdk

import model.RewardedMutableParam
import com.naver.gfpsdk.internal.AdEvents
import com.naver.gfpsdk.mediation.GfpRewardedAdAdapter
import com.naver.gfpsdk.mediation.RewardedAdapterListener

internal class RewardedAdListener(
    adapter: GfpRewardedAdAdapter,
    private val rewardedAdMutableParam: RewardedMutableParam,
    private val rewardedAdManager: BaseAd
) : AdAdapterWrapper<GfpRewardedAdAdapter>(adapter), RewardedAdapterListener {
    override fun onEvent(stateLog: AdEvents.AdEvent2) {
        rewardedAdManager.dispatchEvent(stateLog)
        listener?.onEvent(stateLog)
    }

    override fun attachListener(adapterProcessorListener: BottomBarView) {
        super.attachListener(adapterProcessorListener)
        // The request is issued only after the base attach step has run, and this object is passed
        // as the adapter's callback target.
        adapter.requestAd(rewardedAdMutableParam, this)
    }

    override fun onAdLoaded(adapter: GfpRewardedAdAdapter) {
        rewardedAdManager.onLoaded()
        listener?.onAdLoaded(rewardedAdManager)
    }

    override fun onAdFailedToShow(adapter: GfpRewardedAdAdapter, error: GfpError) {
        rewardedAdManager.notifyShowFailed(error)
        listener?.onAdError(error)
    }

    /**
     * A load failure goes only to the listener; the BaseAd is not notified here.
     */
    override fun onAdFailedToLoad(adapter: GfpRewardedAdAdapter, error: GfpError) {
        listener?.onLoadError(error)
    }

    override fun onAdStarted(adapter: GfpRewardedAdAdapter) {
        rewardedAdManager.onAdLoadedDispatch()
    }

    override fun onAdClicked(adapter: GfpRewardedAdAdapter) {
        rewardedAdManager.notifyClicked()
        listener?.onAdClicked()
    }

    override fun onAdCompleted(adapter: GfpRewardedAdAdapter, rewardItem: RewardItem) {
        rewardedAdManager.notifyShown()
    }

    override fun onAdClosed(adapter: GfpRewardedAdAdapter) {
        rewardedAdManager.notifyLoaded()
    }
}
