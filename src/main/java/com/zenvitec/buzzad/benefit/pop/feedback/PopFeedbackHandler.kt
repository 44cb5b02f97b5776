/*
 * Contract for user feedback after ad rewards and potto events. Callers pass a context, an anchor
 * view, and whether a snackbar may be used.
 */
package com.zenvitec.buzzad.benefit.pop.feedback

import android.content.Context
import android.view.View

interface PopFeedbackHandler {
    fun notifyNativeAdReward(context: Context, view: View, canUseSnackbar: Boolean, reward: Int)
    @Deprecated("BaseReward is now handled on FeedFragment")
    fun notifyFeedLaunchReward(context: Context, view: View, canUseSnackbar: Boolean, reward: Int)
    fun notifyPottoDrawOneMore(context: Context, view: View, canUseSnackbar: Boolean)
    fun notifyPottoStatus(context: Context, view: View, canUseSnackbar: Boolean)
}
