package com.zenvitec.buzzad.benefit.presentation.feed

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.security.antivirus.waitFor
import com.telsarix.stubserver.RewardServer
import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedListItem
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class FeedRewardTest {

    /**
     * The feed's ads adapter lists the loaded ads; tapping one opens its landing page and the
     * reward server's points come back to the listener as the RewardResult.
     */
    @Test
    fun tappedAdOpensLandingAndIsRewarded() = RewardServer().use { server ->
        val loader = feedLoader(server)
        var items: List<FeedListItem>? = null
        loader.load(true, null, null).subscribe { loaded -> items = loaded }
        waitFor { items != null }

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val adapter = FeedConfig.Builder(activity, "unit-1").build().buildAdsAdapter()
        var rewarded: Pair<NativeAd, RewardResult?>? = null
        adapter.setOnNativeAdEventListener(object : NativeAdView.OnNativeAdEventListener {
            override fun onImpressed(view: NativeAdView, nativeAd: NativeAd) {}
            override fun onClicked(view: NativeAdView, nativeAd: NativeAd) {}
            override fun onParticipated(view: NativeAdView, nativeAd: NativeAd) {}
            override fun onRewardRequested(view: NativeAdView, nativeAd: NativeAd) {}
            override fun onRewarded(view: NativeAdView, nativeAd: NativeAd, nativeAdRewardResult: RewardResult?) {
                rewarded = nativeAd to nativeAdRewardResult
            }
        })
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        adapter.setAds(items!!.map { (it as FeedListItem.Ad).nativeAd })
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)

        val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.textTitle).text.toString() }
        assertEquals(listOf("unit-1 ad 1", "unit-1 ad 2"), titles)

        list.getChildAt(1).findViewById<View>(R.id.ctaView).performClick()
        val landing = shadowOf(activity.application).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_VIEW, "${server.baseUrl}/landing/2"), listOf(landing.action, landing.dataString))
        waitFor { rewarded != null }
        assertEquals(listOf("unit-1 ad 2", 20), listOf(rewarded!!.first.ad.name, rewarded!!.second?.reward))
        val reward = server.requests.last { it.path == "/api/rewards" }
        assertEquals(listOf("/api/rewards", "app-1", "unit-1", "20", "s1"), listOf(reward.path, reward.params["app_id"], reward.params["unit_id"], reward.params["reward"], reward.params["unit_device_token"]))
    }
}
