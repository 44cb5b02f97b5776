package com.zenvitec.adnadloader

import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import com.igaworks.ssp.part.banner.AdPopcornSSPBannerAd
import com.igaworks.ssp.part.nativead.AdPopcornSSPNativeAd
import com.kakao.adfit.ads.ba.BannerAdView
import com.zenvitec.adnadloader.AdnAdLoadData.AdnNetwork
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class AdnAdLoaderTest {
    /**
     * Each network the loader names is asked for an ad through the SDK's factories; the networks'
     * stand-ins have no ad, so each load ends in that network's error.
     */
    @Test
    fun loadsFromEachNamedNetwork() {
        val context = RuntimeEnvironment.getApplication()
        fun data(type: AdnNetwork) = AdnAdLoadData.Builder(type, "placement-$type")
            .setPublisherId("publisher").setReferralUrl("https://example.invalid/article").build()

        val adFit = SdkRendererFactory(context).create(data(AdnNetwork.ADFIT_NATIVE)).test()
        val outbrain = SdkRendererFactory(context).create(data(AdnNetwork.OUTBRAIN)).test()
        SdkRendererFactory(context).create(data(AdnNetwork.FIVE_BANNER)).test()
            .assertError { it.message == "FIVE_BANNER is not integrated." }
        assertNull(SdkBannerProviderFactory().create(data(AdnNetwork.OUTBRAIN)))

        val banners = listOf(
            AdnNetwork.ADFIT_BANNER to BannerAdView::class.java,
            AdnNetwork.FIVE_BANNER to null, // FIVE attaches its view only once an ad is loaded
            AdnNetwork.IGAWORKS_BANNER to AdPopcornSSPBannerAd::class.java,
            AdnNetwork.IGAWORKS_NATIVE to AdPopcornSSPNativeAd::class.java
        ).map { (type, viewClass) ->
            val container = FrameLayout(context)
            val title = TextView(context).also { container.addView(it) }
            val media = FrameLayout(context).also { container.addView(it) }
            val failures = mutableListOf<Throwable>()
            val listener = object : SdkBannerProvider.BannerAdEventListener {
                override fun onAdClicked() {}
                override fun onAdLoaded() {}
                override fun onAdFailed(throwable: Throwable) { failures.add(throwable) }
            }
            SdkBannerProviderFactory().create(data(type))!!.bind(
                context,
                AdnBannerViewBinder.Builder(container, media).setTitleTextView(title)
                    .setBannerAdEventListener(listener).build()
            )
            if (viewClass != null) assertTrue(type.name, viewClass.isInstance(media.getChildAt(0)))
            assertEquals(type.name, android.view.View.GONE, title.visibility)
            Triple(type, media, failures)
        }

        shadowOf(Looper.getMainLooper()).idle()
        adFit.assertError { it.message == "Failure to load AdFit Ad, errorCode: 202" }
        outbrain.assertError { it.message!!.startsWith("Failure to load Outbrain Ad") }
        banners.forEach { (type, _, failures) -> assertEquals(type.name, 1, failures.size) }
        assertEquals(0, banners[1].second.childCount)
        assertTrue(banners[0].third[0] is IOException)
        assertEquals("placement-ADFIT_BANNER", (banners[0].second.getChildAt(0) as BannerAdView).clientId)
    }
}
