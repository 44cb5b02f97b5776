package com.zenvitec.buzzad.benefit.presentation.feed.feedback

import android.content.Context
import android.view.View

public interface FeedFeedbackHandler {
    /**
     * Returns View to be shown as Notification Bar when user receives base reward.
     *
     * @param context A context of feed fragment.
     * @param reward A reward that user receives.
     * @return View to be shown as Notification.
     */
    public fun getBaseRewardNotificationView(context: Context, reward: Int): View

    /**
     * The default implementation opens a bottom sheet and ignores reward.
     */
    public fun onBridgePointBaseRewardReceived(context: Context, reward: Int)
}
