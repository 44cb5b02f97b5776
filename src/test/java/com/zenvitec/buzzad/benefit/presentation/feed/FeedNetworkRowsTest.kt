package com.zenvitec.buzzad.benefit.presentation.feed

import android.content.DialogInterface
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.security.antivirus.waitFor
import com.telsarix.stubserver.RewardServer
import com.telsarix.v3mobilesecurity.pincode.find
import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedListItem
import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedTabAdFragment
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedAdViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class FeedNetworkRowsTest {

    /**
     * The ad tab asks the networks of its ad network ads for them; none fills (the stand-ins), so
     * their rows stay folded and the feed shows its error view. The next page's network ads are
     * asked for in turn, and the loading ends again.
     */
    @Test
    fun unfilledNetworkRowsFoldAndFeedShowsErrorView() = RewardServer().use { server ->
        server.networkUnits += "100"
        startSdk(server, "100")
        val activity = showFeed("100")
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val error = activity.findViewById<View>(R.id.feedErrorTitle)
        val tab = allFragments(activity).filterIsInstance<FeedTabAdFragment>().single()
        val model = ViewModelProvider(tab).get(FeedAdViewModel::class.java)
        fun networkAds() = model.feedListItems.value.orEmpty().filterIsInstance<FeedListItem.SdkAd>().map { it.nativeAd }
        waitFor { networkAds().isNotEmpty() && networkAds().all { model.isLoadAttemptedSdkAd(it) } && model.loading.value == false }
        val networkAds = networkAds()

        val list = tab.requireView().find { it is RecyclerView } as RecyclerView
        val rows = list.adapter!!
        val type = FeedListItem.ViewType.SDK_AD.ordinal
        val row = rows.createViewHolder(list, type).also { rows.bindViewHolder(it, (0 until rows.itemCount).first { rows.getItemViewType(it) == type }) }
        assertEquals(listOf(2, true, null, View.GONE), listOf(networkAds.size, networkAds.all { model.isLoadAttemptedSdkAd(it) }, model.getSdkRenderer(networkAds[0]), row.itemView.visibility))
        assertEquals(true, error.isShown)

        model.load(false)
        waitFor { networkAds().size == 4 && networkAds().all { model.isLoadAttemptedSdkAd(it) } && model.loading.value == false }
        assertEquals(listOf(4, true, false), listOf(networkAds().size, networkAds().all { model.isLoadAttemptedSdkAd(it) }, model.loading.value))
    }
}
