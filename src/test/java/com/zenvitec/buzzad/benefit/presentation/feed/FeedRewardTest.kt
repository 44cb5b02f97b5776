package com.zenvitec.buzzad.benefit.presentation.feed

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.security.antivirus.waitFor
import com.telsarix.stubserver.RewardServer
import com.telsarix.v3mobilesecurity.ad.BuzzAdToolbar
import com.telsarix.v3mobilesecurity.ad.BuzzHeaderViewAdapter
import com.telsarix.v3mobilesecurity.pincode.find
import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig
import com.zenvitec.buzzad.benefit.UnitConfig
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.presentation.feed.navigation.NativeToFeedLayout
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import com.zenvitec.buzzresource.bottomsheet.ZenvitecBottomSheet
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

/**
 * Starts the SDK against [server] with a signed-in user and the feed units [unitIds], each with the
 * settings [configure] gives, and the [other] units.
 */
internal fun startSdk(server: RewardServer, vararg unitIds: String, other: List<UnitConfig> = emptyList(), configure: FeedConfig.Builder.() -> Unit = {}) {
    System.setProperty("buzzad.benefit.server", server.baseUrl)
    val context = RuntimeEnvironment.getApplication()
    val config = BuzzAdBenefitConfig.Builder("app-1")
    unitIds.forEach { config.add(FeedConfig.Builder(context, it).apply(configure).build()) }
    other.forEach { config.add(it) }
    BuzzAdBenefit.init(context, config.build())
    BuzzAdBenefit.getInstance().core.userProfile = UserProfile.Builder().userId("u1").sessionKey("s1").build()
}

/**
 * Opens the unit's feed from a native unit's entry view, as a host app does: its NavigateToFeedCommand
 * starts the feed's bottom sheet.
 */
internal fun showFeed(unitId: String): FeedBottomSheetActivity {
    val context = RuntimeEnvironment.getApplication()
    NativeToFeedLayout(context).apply { setFeedUnitId(unitId); setNativeUnitId("1") }.performClick()
    return Robolectric.buildActivity(FeedBottomSheetActivity::class.java, shadowOf(context).nextStartedActivity).setup().get()
}

internal fun adTitles(list: RecyclerView) =
    (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.textTitle).text.toString() }

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class FeedRewardTest {

    /**
     * The feed, with the app's toolbar and header (V/ad), opens on the consent dialog; once the user
     * agrees it lists the unit's ads from the reward server; tapping one opens its landing page and
     * the server's points come back as its RewardResult.
     */
    @Test
    fun feedListsAdsAndTappedAdIsRewarded() = RewardServer().use { server ->
        startSdk(server, "100") {
            feedToolbarHolderClass(BuzzAdToolbar::class.java).feedHeaderViewAdapterClass(BuzzHeaderViewAdapter::class.java)
        }
        val activity = showFeed("100")
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val list = activity.window.decorView.find { it is RecyclerView && it.isShown } as RecyclerView
        // The feed loads pages until the list is longer than the screen; a loaded page binds the rows again.
        val rows = list.layoutManager as LinearLayoutManager
        waitFor { list.childCount >= 2 && !list.hasPendingAdapterUpdates() && !list.isLayoutRequested && rows.findLastVisibleItemPosition() < list.adapter!!.itemCount - 1 }
        assertEquals(listOf("100 ad 1", "100 ad 2"), adTitles(list).take(2))
        val shown = { text: String -> activity.window.decorView.find { it is TextView && it.isShown && it.text.startsWith(text) } != null }
        assertEquals(listOf(true, true), listOf(shown("광고보고 혜택 받기"), shown("(주)예시회사")))

        val row = list.getChildAt(1) as NativeAdView
        var rewarded: Pair<NativeAd, RewardResult?>? = null
        row.addOnNativeAdEventListener(object : NativeAdView.OnNativeAdEventListener {
            override fun onImpressed(view: NativeAdView, nativeAd: NativeAd) {}
            override fun onClicked(view: NativeAdView, nativeAd: NativeAd) {}
            override fun onParticipated(view: NativeAdView, nativeAd: NativeAd) {}
            override fun onRewardRequested(view: NativeAdView, nativeAd: NativeAd) {}
            override fun onRewarded(view: NativeAdView, nativeAd: NativeAd, nativeAdRewardResult: RewardResult?) {
                rewarded = nativeAd to nativeAdRewardResult
            }
        })
        row.findViewById<View>(R.id.ctaView).performClick()
        val landing = shadowOf(activity.application).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_VIEW, "${server.baseUrl}/landing/2"), listOf(landing.action, landing.dataString))
        waitFor { rewarded != null }
        assertEquals(listOf("100 ad 2", 20), listOf(rewarded!!.first.ad.name, rewarded!!.second?.reward))
        val reward = server.requests.last { it.path == "/api/rewards" }
        assertEquals(listOf("app-1", "100", "20"), listOf(reward.params["app_id"], reward.params["unit_id"], reward.params["reward"]))
    }

    /** A feed sheet opened without a unit id closes at once, without a crash. */
    @Test
    fun feedSheetWithoutUnitIdCloses() {
        val intent = Intent(RuntimeEnvironment.getApplication(), FeedBottomSheetActivity::class.java)
            .putExtra(ZenvitecBottomSheet.KEY_VIEW_PROVIDER, FeedBottomSheetFragment.Provider::class.java)
        val sheet = Robolectric.buildActivity(FeedBottomSheetActivity::class.java, intent).setup()
        assertEquals(true, sheet.get().isFinishing)
        sheet.pause().stop().destroy()
    }
}
