/*
 * Supplies the feed screen's toolbar: a FeedActivityToolbar titled 광고보고 혜택 받기 whose back
 * navigation finishes the hosting activity, while reward total updates are ignored.
 */
package com.telsarix.v3mobilesecurity.ad

import android.app.Activity
import android.view.View
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.FeedActivityToolbar
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.FeedToolbarHolder

class BuzzAdToolbar : FeedToolbarHolder {

    override fun onTotalRewardUpdated(totalReward: Int) {

    }

    override fun getView(activity: Activity, unitId: String): View {
        val toolbar = FeedActivityToolbar(activity, unitId);
        toolbar.setTitle("광고보고 혜택 받기")
        toolbar.setNavigationOnClickListener { _ ->
            activity.finish()
        }

        return toolbar
    }

}
