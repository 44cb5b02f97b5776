package com.zenvitec.buzzad.benefit.presentation.nativead

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.telsarix.security.antivirus.waitFor
import com.telsarix.stubserver.RewardServer
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.presentation.feed.feedLoader
import com.zenvitec.buzzad.benefit.presentation.media.MediaView
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class NativeAdTest {

    /**
     * NativeAdLoader loads one ad of the unit; a NativeAdView laid out as a host does (media view,
     * title, call to action) shows it, counts the impression once it is drawn and, on a tap, calls
     * the click beacon and opens the landing page.
     */
    @Test
    fun loadedAdIsShownImpressedAndClicked() = RewardServer().use { server ->
        feedLoader(server)
        var loaded: NativeAd? = null
        NativeAdLoader("unit-7").loadAd(object : NativeAdLoader.OnAdLoadedListener {
            override fun onAdLoaded(nativeAd: NativeAd) { loaded = nativeAd }
            override fun onLoadError(error: AdError) = throw error
        })
        waitFor { loaded != null }
        val nativeAd = loaded!!

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val media = MediaView(activity)
        val title = TextView(activity).apply { text = nativeAd.ad.title }
        val cta = TextView(activity).apply { text = nativeAd.ad.callToAction }
        val adView = NativeAdView(activity)
        adView.addView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(media); addView(title); addView(cta)
        })
        adView.setMediaView(media)
        adView.setClickableViews(listOf(media, title, cta))
        adView.setNativeAd(nativeAd)
        val events = mutableListOf<String>()
        adView.addOnNativeAdEventListener(object : NativeAdView.OnNativeAdEventListener {
            override fun onImpressed(view: NativeAdView, nativeAd: NativeAd) { events += "impressed" }
            override fun onClicked(view: NativeAdView, nativeAd: NativeAd) { events += "clicked" }
            override fun onParticipated(view: NativeAdView, nativeAd: NativeAd) {}
            override fun onRewardRequested(view: NativeAdView, nativeAd: NativeAd) {}
            override fun onRewarded(view: NativeAdView, nativeAd: NativeAd, nativeAdRewardResult: RewardResult?) {}
        })
        activity.setContentView(adView)

        val image = media.getChildAt(0) as ImageView
        waitFor { image.drawable != null && server.requests.any { it.path == "/impression/1" } }
        assertEquals(listOf("ad 1", "Go", true), listOf(title.text, cta.text, nativeAd.isImpressed))
        assertTrue(server.requests.any { it.path == "/image/1" })

        cta.performClick()
        val landing = shadowOf(activity.application).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_VIEW, "${server.baseUrl}/landing/1"), listOf(landing.action, landing.dataString))
        waitFor { server.requests.any { it.path == "/click/1" } }
        assertEquals(listOf("impressed", "clicked"), events)
        assertEquals(listOf(true, 0), listOf(nativeAd.isClicked, nativeAd.availableReward))
    }
}
