package com.zenvitec.buzzad.benefit.presentation.video

import android.app.Activity
import com.telsarix.security.antivirus.waitFor
import com.telsarix.stubserver.RewardServer
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.ad.AdRequestConfig
import com.zenvitec.buzzad.benefit.core.ad.AdType
import com.zenvitec.buzzad.benefit.core.ad.AdsLoader
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.presentation.feed.feedLoader
import com.zenvitec.buzzad.benefit.presentation.media.MediaView
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class VideoAdTest {

    /**
     * A VAST video ad of the reward server, bound to a NativeAdView, plays in its media view's
     * player (VideoMediaViewComponent's BuzzVideoView) once shown; its click fetches the reward
     * data, and after the minimum play time the postback pays the ad's points to the listener.
     */
    @Test
    fun videoAdPlaysInMediaViewAndPaysItsReward() = RewardServer().use { server ->
        feedLoader(server)
        server.media["ad.mp4"] = javaClass.getResource("/video/ad.mp4")!!.readBytes()
        var loaded: Collection<Ad>? = null
        AdsLoader("unit-9").load(object : AdsLoader.OnAdsLoadedListener {
            override fun onAdsLoaded(ads: Collection<Ad>) { loaded = ads }
            override fun onError(exception: AdError) = throw exception
        }, AdRequestConfig.Builder().supportedTypes(listOf(AdType.VAST)).count(1).build())
        waitFor { loaded != null }
        val nativeAd = NativeAd.fromAd(loaded!!.first(), "unit-9")

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val media = MediaView(activity)
        val adView = NativeAdView(activity).apply { addView(media) }
        adView.setMediaView(media)
        adView.setNativeAd(nativeAd)
        var rewarded: RewardResult? = null
        adView.addOnNativeAdEventListener(object : NativeAdView.OnNativeAdEventListener {
            override fun onImpressed(view: NativeAdView, nativeAd: NativeAd) {}
            override fun onClicked(view: NativeAdView, nativeAd: NativeAd) {}
            override fun onParticipated(view: NativeAdView, nativeAd: NativeAd) {}
            override fun onRewardRequested(view: NativeAdView, nativeAd: NativeAd) {}
            override fun onRewarded(view: NativeAdView, nativeAd: NativeAd, nativeAdRewardResult: RewardResult?) {
                rewarded = nativeAdRewardResult
            }
        })
        activity.setContentView(adView)

        val player = (media.getChildAt(0) as VideoMediaViewComponent).videoView
        waitFor { player.isVideoPlaying() }
        assertTrue(server.requests.any { it.path == "/media/ad.mp4" })
        waitFor { rewarded != null }
        assertEquals(listOf(10, true), listOf(rewarded?.reward, nativeAd.isParticipated))
        val click = server.requests.single { it.path == "/video/click/1" }
        assertEquals("u1", click.params["unit_device_token"])
        assertEquals("session-1", server.requests.single { it.path == "/video/postback" }.params["session_id"])
    }
}
