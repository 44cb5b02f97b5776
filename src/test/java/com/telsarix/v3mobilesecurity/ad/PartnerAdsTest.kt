package com.telsarix.v3mobilesecurity.ad

import android.content.Intent
import android.os.Looper
import android.view.View
import com.dorretec.android.listener.AdListener
import com.dorretec.android.view.EndingAdView
import com.fennera.sdk.FenneraService
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The partner ad SDKs as their hosts call them: the AdMob custom events of the app (MezoEventBanner on
 * Dorretec's banner, FenneraBanner), Dorretec's ending view and Fennera's landing service. No partner
 * has an ad server here.
 */
@RunWith(RobolectricTestRunner::class)
class PartnerAdsTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun idle(duration: Duration = Duration.ZERO) = shadowOf(Looper.getMainLooper()).idleFor(duration)

    /** Records what an AdMob custom banner event reports. */
    private class BannerEvents : CustomEventBannerListener {
        val events = mutableListOf<String>()
        override fun onAdLoaded(view: View) { events += "loaded" }
        override fun onAdFailedToLoad(errorCode: Int) { events += "failed $errorCode" }
    }

    /** AdMob asks MezoEventBanner for a banner: Dorretec's banner view fails its request, reported as AdMob's no fill (3). */
    @Test
    fun mezoEventBannerReportsNoFill() {
        val events = BannerEvents()
        MezoEventBanner().requestBannerAd(app, events, "section", AdSize.BANNER, null, null)
        idle()
        assertEquals(listOf("failed 3"), events.events)
    }

    /** Dorretec's ending view asks the ad server after its availability check: the request fails (-200). */
    @Test
    fun dorretecEndingViewReportsAFailedRequest() {
        val view = EndingAdView(app, EndingAdView.MEDIA_TYPE_IMAGE)
        val codes = mutableListOf<Int>()
        view.setAdCodes("1309", "30853", "1")
        view.setAdListner(object : AdListener {
            override fun onFailedToReceive(adView: View, code: Int) { codes += code }
            override fun onChargeableBannerType(adView: View, chargeable: Boolean) {}
        })
        view.loadAd()
        idle(Duration.ofMillis(200))
        assertEquals(listOf(-200), codes)
    }

    /** AdMob asks FenneraBanner for a banner: Fennera has no fill, the banner is dropped and AdMob is told of no fill (3). */
    @Test
    fun fenneraBannerWithoutFill() {
        val events = BannerEvents()
        val banner = FenneraBanner()
        banner.requestBannerAd(app, events, "unit", AdSize.LARGE_BANNER, null, null)
        idle()
        assertEquals(listOf("failed 3"), events.events)
        banner.onDestroy()
    }

    /** FenneraService opens the landing address it is started with after three seconds, then stops; without one it stops at once. */
    @Test
    fun fenneraServiceOpensTheLanding() {
        val service = Robolectric.buildService(FenneraService::class.java, Intent(app, FenneraService::class.java).putExtra("url", " https://landing.example/ad ")).create().startCommand(0, 1).get()
        idle(Duration.ofSeconds(2))
        assertNull(shadowOf(app).nextStartedActivity)
        idle(Duration.ofSeconds(1))
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://landing.example/ad", opened.dataString)
        assertTrue(opened.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertTrue(shadowOf(service).isStoppedBySelf)

        val empty = Robolectric.buildService(FenneraService::class.java, Intent(app, FenneraService::class.java)).create().startCommand(0, 1).get()
        assertTrue(shadowOf(empty).isStoppedBySelf)
    }
}
