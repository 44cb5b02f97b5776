/*
 * Default feed feedback: builds a notification view captioned with the base reward amount, and
 * when a bridge point base reward arrives, opens the bridge point bottom sheet.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.feedback

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.zenvitec.buzzad.benefit.presentation.bridgepoint.BridgePointBottomSheetFragmentProvider
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzresource.bottomsheet.ZenvitecBottomSheet

import java.util.Locale

open class DefaultFeedFeedbackHandler : FeedFeedbackHandler {
    override fun getBaseRewardNotificationView(context: Context, reward: Int): View {
        // Inflated without a parent, so the caller decides layout params when it attaches the
        // view.
        val view = LayoutInflater.from(context).inflate(R.layout.bz_view_feed_notification, null)
        val titleView = view.findViewById<TextView>(R.id.notificationTitle)
        // Locale.ROOT keeps the reward's formatting independent of the device locale.
        titleView.text = String.format(Locale.ROOT, context.getString(R.string.bz_feed_base_reward_banner_notification_caption), reward)
        return view
    }

    override fun onBridgePointBaseRewardReceived(context: Context, reward: Int) {
        ZenvitecBottomSheet.startActivity(context, BridgePointBottomSheetFragmentProvider::class.java, null, true)
    }
}
