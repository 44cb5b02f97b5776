package com.zenvitec.buzzad.benefit.presentation.feed

import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.telsarix.security.antivirus.waitFor
import com.telsarix.stubserver.RewardServer
import com.telsarix.v3mobilesecurity.pincode.find
import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedTabCpsFragment
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

/** The fragments under [activity], children first. */
internal fun allFragments(activity: FragmentActivity): List<Fragment> {
    fun under(fragment: Fragment): List<Fragment> = fragment.childFragmentManager.fragments.flatMap(::under) + fragment
    return activity.supportFragmentManager.fragments.flatMap(::under)
}

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class FeedShoppingTabTest {

    /**
     * With the tab strip on, the shopping tab asks for shopping ads only and shows them as shopping
     * cards (category and compare-price button); the spotlighted ones also stand in the spotlight
     * row's own list. The compare-price button opens the product's price check page and is no ad
     * click; the spotlight's button shows the lowest-price notice.
     */
    @Test
    fun shoppingTabShowsShoppingCardsAndSpotlight() = RewardServer().use { server ->
        server.spotlightUnits += "100"
        startSdk(server, "100") { tabUiEnabled(true); autoLoadingEnabled(false) }
        val activity = showFeed("100")
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        (activity.window.decorView.find { it is ViewPager } as ViewPager).currentItem = 1
        val tab = allFragments(activity).filterIsInstance<FeedTabCpsFragment>().single()
        val list = tab.requireView().find { it is RecyclerView } as RecyclerView
        waitFor { list.find { it.id == R.id.spotlightedItemsList && (it as RecyclerView).childCount == 2 } != null }
        assertEquals(true, server.requests.any { it.path == "/v3/ads" && it.params["revenue_types"] == "cps" })

        val row = { position: Int -> list.scrollToPosition(position); waitFor { list.layoutManager!!.findViewByPosition(position) != null }; list.layoutManager!!.findViewByPosition(position)!! }
        val card = row(1) as NativeAdView
        assertEquals("goods", card.findViewById<TextView>(R.id.categoryText).text.toString())
        card.findViewById<TextView>(R.id.comparePriceButton).performClick()
        val priceCheck = shadowOf(activity.application).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_VIEW, "${server.baseUrl}/price/1"), listOf(priceCheck.action, priceCheck.dataString))
        assertEquals(false, server.requests.any { it.path.startsWith("/click/") })

        row(0).findViewById<TextView>(R.id.lowestPriceMoreButton).performClick()
        waitFor { tab.childFragmentManager.fragments.any { it is FeedLowestPriceDialog } }
    }
}
