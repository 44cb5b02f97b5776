package com.naver.gfpsdk

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.naver.ads.NasInitProvider
import com.naver.gfpsdk.internal.mediation.nativead.NativeVideoPlayerView
import com.telsarix.stubserver.GfpAdServer
import com.telsarix.v3mobilesecurity.privacyscan.idleUntil
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NativeVideoAdTest {
    private val server = GfpAdServer().install()
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        server.close()
        System.clearProperty("gfp.server_url")
    }

    /**
     * A native ad whose media is a VAST video, loaded for auto-play: the native ad view's media view
     * gets the out-stream video player, which starts playing once the media view is in view; the
     * video's start reaches the ad server.
     */
    @Test
    fun videoMediaPlaysInTheMediaView() {
        server.nativeUnits += "video-unit"
        server.nativeVideoUnits += "video-unit"
        Robolectric.setupContentProvider(NasInitProvider::class.java)
        var initialized: GfpSdk.InitializationResult? = null
        GfpSdk.initialize(app) { initialized = it }
        idleUntil { initialized != null }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ShadowMediaPlayer.addMediaInfo(
            DataSource.toDataSource(host, Uri.parse(server.mediaUrl("video-unit"))), ShadowMediaPlayer.MediaInfo(4000, 200)
        )
        var ad: NativeAd? = null
        val events = mutableListOf<String>()
        UnifiedAd.Builder(app, AdParam.Builder().withAdUnitId("video-unit").build())
            .withRequestOptions(AdRenderOptions.Builder().setAutoPlay(true).build()) { ad = it }
            .withCallback(object : AdEventListener() {
                override fun onError(error: GfpError, responseInfo: ResponseInfo2?) { events += "error ${error.errorSubCode}" }
            })
            .build().load()
        idleUntil { ad != null || events.isNotEmpty() }

        val title = TextView(host).apply { text = ad!!.title }
        val media = GfpMediaView(host)
        val adView = GfpNativeAdView(host).apply {
            assetsContainer = LinearLayout(host).apply {
                orientation = LinearLayout.VERTICAL
                addView(title)
                addView(media, LinearLayout.LayoutParams(MATCH, 300))
            }
            titleView = title
            mediaView = media
            adChoicesView = GfpAdChoicesView(host)
            addView(assetsContainer)
        }
        host.setContentView(adView, FrameLayout.LayoutParams(MATCH, MATCH))
        adView.setNativeAd(ad!!)
        assertNotNull(media.find(NativeVideoPlayerView::class.java))

        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + 20_000
        while (server.requests.none { it.path == "/event/vast-start" } && System.currentTimeMillis() < deadline) {
            looper.idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
        assertTrue(server.requests.any { it.path == "/event/vast-start" })
    }

    private fun <T : View> View.find(type: Class<T>): T? =
        if (type.isInstance(this)) type.cast(this) else (this as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).find(type) }
        }

    private companion object {
        const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
    }
}
