package com.zenvitec.buzzad.benefit.presentation.feed.adninterstitial

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.telsarix.security.antivirus.waitFor
import com.telsarix.stubserver.RewardServer
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.feed.feedLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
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
}
