package com.zenvitec.buzzad.benefit.presentation.interstitial

import android.app.Activity
import android.widget.TextView
import com.telsarix.security.antivirus.waitFor
import com.telsarix.stubserver.RewardServer
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.nativead.R
import com.zenvitec.buzzad.benefit.presentation.feed.feedLoader
import com.zenvitec.buzzad.benefit.presentation.interstitial.dialog.InterstitialAdBottomSheet
import com.zenvitec.buzzad.benefit.presentation.interstitial.dialog.InterstitialAdDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class InterstitialAdTest {

    private class Events : InterstitialAdHandler.OnInterstitialAdEventListener() {
        val seen = mutableListOf<String>()
        override fun onAdLoaded() { seen += "loaded" }
        override fun onAdLoadFailed(error: AdError) { seen += "failed" }
        override fun onFinish() { seen += "finish" }
    }

    /**
     * A host shows a unit's interstitial through the handler the factory makes: the handler loads
     * the unit's ad and opens the interstitial, which shows it and counts its impression;
     * InterstitialAdHandler.close ends it and the host hears onFinish. A unit without ads reports
     * the failure and opens nothing; the bottom sheet type opens the sheet.
     */
    @Test
    fun showOpensLoadedAdAndCloseFinishesIt() = RewardServer().use { server ->
        feedLoader(server)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val events = Events()
        InterstitialAdHandlerFactory().create("unit-7", InterstitialAdHandler.Type.Dialog).show(host, null, events)
        waitFor { events.seen.isNotEmpty() }
        val started = shadowOf(host).nextStartedActivity
        assertEquals(InterstitialAdDialog::class.java.name, started.component!!.className)

        val controller = Robolectric.buildActivity(InterstitialAdDialog::class.java, started).setup()
        val dialog = controller.get()
        assertEquals("ad 1", dialog.findViewById<TextView>(R.id.titleTextView).text)
        waitFor { server.requests.any { it.path == "/impression/1" } }

        InterstitialAdHandler.close(host)
        assertTrue(dialog.isFinishing)
        controller.pause().stop().destroy()
        assertEquals(listOf("loaded", "finish"), events.seen)

        server.emptyUnits += "unit-8"
        val failed = Events()
        InterstitialAdHandlerFactory().create("unit-8", InterstitialAdHandler.Type.Dialog).show(host, null, failed)
        waitFor { failed.seen.isNotEmpty() }
        assertEquals(listOf("failed"), failed.seen)
        assertNull(shadowOf(host).nextStartedActivity)

        val sheet = Events()
        InterstitialAdHandlerFactory().create("unit-7", InterstitialAdHandler.Type.BottomSheet).show(host, null, sheet)
        waitFor { sheet.seen.isNotEmpty() }
        assertEquals(InterstitialAdBottomSheet::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }
}
