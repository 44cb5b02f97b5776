package com.zenvitec.buzzad.benefit.presentation.feed

import com.telsarix.security.antivirus.waitFor
import com.telsarix.stubserver.RewardServer
import com.zenvitec.adnadloader.SdkRendererFactory
import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.presentation.feed.ad.FeedSdkAdsLoader
import com.zenvitec.buzzad.benefit.presentation.feed.blender.CpsBlender
import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedListItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Starts the SDK against [server] with a signed-in user and gives unit-1's feed item loader. */
internal fun feedLoader(server: RewardServer): FeedListItemLoader {
    System.setProperty("buzzad.benefit.server", server.baseUrl)
    val context = RuntimeEnvironment.getApplication()
    BuzzAdBenefit.init(context, "app-1")
    BuzzAdBenefit.getInstance().core.userProfile = UserProfile.Builder().userId("u1").sessionKey("s1").build()
    return FeedListItemLoader(FeedConfig.Builder(context, "unit-1").build(), CpsBlender(), true)
}

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class FeedLoadTest {

    /** The feed's item loader fetches the unit's ads page by page from the reward server with the user's session. */
    @Test
    fun feedLoadsAdsPageByPageFromRewardServer() = RewardServer().use { server ->
        val loader = feedLoader(server)

        var names: List<String?>? = null
        fun load(refresh: Boolean) {
            names = null
            loader.load(refresh, null, null).subscribe { items -> names = items.map { (it as FeedListItem.Ad).ad.name } }
            waitFor { names != null }
        }
        load(true)
        assertEquals(listOf("unit-1 ad 1", "unit-1 ad 2"), names)
        load(false)
        assertEquals(listOf("unit-1 ad 1", "unit-1 ad 2", "unit-1 ad 3", "unit-1 ad 4"), names)

        val first = server.requests.first()
        assertEquals(listOf("app-1", "s1", null, "Bearer s1"), listOf(first.params["app_id"], first.params["session_key"], first.params["cursor"], first.headers["Authorization"]))
        assertEquals("2", server.requests.last().params["cursor"])
    }

    /** A list without SDK ads finishes the SDK ad load at once, so the next load runs and finishes too. */
    @Test
    fun sdkAdsLoadWithoutSdkAdsCompletes() {
        val loader = FeedSdkAdsLoader(SdkRendererFactory(RuntimeEnvironment.getApplication()))
        var completed = 0
        val listener = object : FeedSdkAdsLoader.SdkLoadEventListener {
            override fun onComplete() { completed++ }
            override fun onSdkAdsNoFill() {}
            override fun onNotifyItemChanged(itemIndex: Int) {}
        }
        loader.loadAds(listOf(FeedListItem.PrivacyPolicy), listener)
        loader.loadAds(listOf(FeedListItem.PrivacyPolicy), listener)
        assertEquals(2, completed)
    }
}
