/*
 * Feed fragment that adds a reward feedback step after the base reward handling. onRewarded first
 * runs FeedFragment's handling, then checks that the fragment has a context and is added, that the
 * ad offers a nonzero reward and that the reward result exists without an error. Only then does it
 * build the feedback handler class named in the pop config and pass it the context, ad view,
 * window focus and reward.
 */
package com.zenvitec.buzzad.benefit.pop.feed

import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import com.zenvitec.lib.BuzzLog

class PopFeedFragment : FeedFragment() {
    private val tag = PopFeedFragment::class.java.simpleName

    /**
     * Logs a warning and returns false when there is no context or the fragment is not added, so
     * feedback is never built for a detached fragment.
     */
    private fun canShowFeedback(): Boolean {
        if (context == null) {
            BuzzLog.w(tag, "Cannot show feedback: context is null.")
            return false
        }
        if (!isAdded) {
            BuzzLog.w(tag, "Cannot show feedback: fragment is not added to its activity.")
            return false
        }
        return true
    }

    override fun onRewarded(view: NativeAdView, nativeAd: NativeAd, rewardResult: RewardResult?) {
        super.onRewarded(view, nativeAd, rewardResult)

        val reward = nativeAd.availableReward
        // All four checks must pass; e.g. a null rewardResult or an availableReward of 0 skips
        // feedback entirely.
        if (canShowFeedback() && reward != 0 && rewardResult != null && rewardResult.error == null) {
            // A missing activity counts as having no window focus, so hasFocus falls back to
            // false.
            val hasFocus = activity?.hasWindowFocus() ?: false
            // A new handler is built reflectively on each qualifying reward, so the configured
            // class needs an accessible no-arg constructor.
            val handler = BuzzAdPopInternal.getComponent().popConfig().popFeedbackHandlerClass.newInstance()
            // Context is nullable, so the let skips the notification if it is null at this point.
            context?.let {
                handler.notifyNativeAdReward(it, view, hasFocus, reward)
            }
        }
    }
}
