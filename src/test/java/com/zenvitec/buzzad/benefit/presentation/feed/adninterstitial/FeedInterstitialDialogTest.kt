package com.zenvitec.buzzad.benefit.presentation.feed.adninterstitial

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.telsarix.security.antivirus.waitFor
import com.telsarix.stubserver.RewardServer
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.core.models.CreativeNative
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.feed.feedLoader
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
// The SDK started by the first test stays for the next, so the one that needs the ad server runs first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class FeedInterstitialDialogTest {

    /**
     * Opened for a unit as the Pop screen opens it, the exit interstitial asks for an ad network
     * ad first; AdFit fills none, so it falls back to the unit's native ad and shows it (title,
     * reward and call to action). Once the ad is impressed the close button ends it with RESULT_OK.
     */
    @Test
    fun showsNativeAdAfterNetworkAdFailsAndClosesWithOk() = RewardServer().use { server ->
        feedLoader(server)
        val intent = Intent(RuntimeEnvironment.getApplication(), FeedInterstitialDialog::class.java)
            .putExtra(FeedInterstitialDialog.KEY_UNIT_ID, "unit-5")
            .putExtra(FeedInterstitialDialog.KEY_IS_EXIT_AD, true)
        val dialog = Robolectric.buildActivity(FeedInterstitialDialog::class.java, intent).setup().get()

        val title = dialog.findViewById<TextView>(R.id.titleTextView)
        waitFor { title.text == "ad 1" && server.requests.any { it.path == "/impression/1" } }
        assertEquals(listOf("ad 1", "+10 Go"), listOf(title.text, dialog.findViewById<TextView>(R.id.ctaTextView).text))
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.adLayout).visibility)
        val adRequests = server.requests.filter { it.path == "/v3/ads" }.map { it.params["types"]!!.substringBefore(':') }
        assertEquals(listOf("{\"SDK\"", "{\"NATIVE\""), adRequests)

        dialog.findViewById<TextView>(R.id.closeButton).performClick()
        assertTrue(dialog.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).resultCode)
    }

    /** A call to action with a percent sign is shown as written after the reward. */
    @Test
    fun showsPercentSignInCallToAction() = RewardServer().use { server ->
        feedLoader(server)
        server.failingUnits += "unit-5"
        val intent = Intent(RuntimeEnvironment.getApplication(), FeedInterstitialDialog::class.java)
            .putExtra(FeedInterstitialDialog.KEY_UNIT_ID, "unit-5")
        val dialog = Robolectric.buildActivity(FeedInterstitialDialog::class.java, intent).setup().get()

        dialog.showAd(NativeAd(Ad(1, "ad 1", "cpc", CreativeNative(title = "ad 1", callToAction = "Save 10%"), 1500, null), "unit-5"))
        assertEquals("+1,500 Save 10%", dialog.findViewById<TextView>(R.id.ctaTextView).text.toString())
    }
}
