package com.naver.ads.internal.video

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.video.ads.AdEventType
import app.video.ads.PlayerState
import app.video.ads.VideoAdsRenderingOptions
import app.video.ads.VideoProgressUpdate
import com.naver.ads.NasInitProvider
import com.naver.ads.ui.CtaTextView
import com.naver.ads.video.VastRequestSource
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.player.AdRenderer
import com.naver.ads.video.player.BaseVideoView
import com.naver.ads.video.player.ControlEvent
import com.naver.ads.video.player.OutStreamAdPlayer
import com.naver.ads.video.player.OutStreamVideoAdPlayback
import com.naver.ads.video.player.PlayerEvent
import com.naver.ads.video.vast.ResolvedAd
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.Duration
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class VideoAdPlaybackTest {
    // Loopback stand-in of the ad and tracking servers: serves the VAST tag and records the path of every other request.
    private val pings: MutableList<String> = Collections.synchronizedList(mutableListOf())
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val body = if (ex.requestURI.path == "/vast.xml") vast.toByteArray() else null
            if (body == null) pings += ex.requestURI.path
            ex.sendResponseHeaders(if (body == null) 204 else 200, body?.size?.toLong() ?: -1)
            body?.let { ex.responseBody.write(it) }
            ex.close()
        }
        start()
    }
    private val base: String = "http://127.0.0.1:${server.address.port}"

    @After
    fun stop() = server.stop(0)

    private val vast: String = """<VAST version="4.0"><Ad id="a1"><InLine><AdSystem>stand-in</AdSystem><AdTitle>ad</AdTitle>
        <Impression>$base/imp</Impression>
        <Creatives><Creative id="c1"><Linear><Duration>00:00:04</Duration>
        <TrackingEvents><Tracking event="start">$base/start</Tracking><Tracking event="firstQuartile">$base/q1</Tracking>
        <Tracking event="midpoint">$base/mid</Tracking><Tracking event="thirdQuartile">$base/q3</Tracking>
        <Tracking event="progress" offset="00:00:03">$base/p3</Tracking><Tracking event="complete">$base/complete</Tracking></TrackingEvents>
        <MediaFiles><MediaFile delivery="progressive" type="video/mp4" width="640" height="360">$base/ad.mp4</MediaFile></MediaFiles>
        <VideoClicks><ClickThrough>$base/land</ClickThrough><ClickTracking>$base/click</ClickTracking></VideoClicks>
        </Linear></Creative></Creatives></InLine></Ad></VAST>"""

    /**
     * The out-stream player as a host uses it: it requests the VAST tag, the loader resolves it, the ads
     * manager plays the ad's media on the playback view's player (the platform MediaPlayer), and the
     * impression, start, quartile, progress, click and complete pings reach the stand-in server.
     */
    @Test
    fun outStreamAdPlaysAndFiresItsTrackingUrls() {
        Robolectric.setupContentProvider(NasInitProvider::class.java)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse("$base/ad.mp4")), ShadowMediaPlayer.MediaInfo(4000, 200))
        val playback = OutStreamVideoAdPlayback(activity)
        activity.setContentView(playback)

        val events = Collections.synchronizedList(mutableListOf<AdEventType>())
        val player = OutStreamAdPlayer.create(activity, playback, null, { throw AssertionError(it) }, { events += it.type })
        val source = VastRequestSource.UriSource(Uri.parse("$base/vast.xml"))
        player.requestAndPlayAds(VideoAdsRequest.Builder(source).inStreamAd(false).build())

        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + 20_000
        var clicked = false
        while (AdEventType.ALL_ADS_COMPLETED !in events && System.currentTimeMillis() < deadline) {
            looper.idleFor(Duration.ofMillis(100))
            if (!clicked && AdEventType.STARTED in events) {
                clicked = true
                playback.findViewByType(CtaTextView::class.java)!!.performClick()
            }
            Thread.sleep(5)
        }
        assertTrue(events.toString(), AdEventType.ALL_ADS_COMPLETED in events)
        assertTrue(events.toString(), events.containsAll(listOf(AdEventType.LOADED, AdEventType.STARTED, AdEventType.AD_CLICKED, AdEventType.COMPLETED)))

        val expected = listOf("/click", "/complete", "/imp", "/mid", "/p3", "/q1", "/q3", "/start")
        val pingDeadline = System.currentTimeMillis() + 10_000
        while (pings.size < expected.size && System.currentTimeMillis() < pingDeadline) { looper.idle(); Thread.sleep(20) }
        assertEquals(expected, synchronized(pings) { pings.sorted() })
    }

    /** Once every ad has completed, the host's next request on the same player loads ads again. */
    @Test
    fun outStreamPlayerLoadsAgainAfterAllAdsCompleted() {
        Robolectric.setupContentProvider(NasInitProvider::class.java)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse("$base/ad.mp4")), ShadowMediaPlayer.MediaInfo(4000, 200))
        val playback = OutStreamVideoAdPlayback(activity)
        activity.setContentView(playback)
        val events = Collections.synchronizedList(mutableListOf<AdEventType>())
        val player = OutStreamAdPlayer.create(activity, playback, null, { throw AssertionError(it) }, { events += it.type })
        val request = VideoAdsRequest.Builder(VastRequestSource.UriSource(Uri.parse("$base/vast.xml"))).inStreamAd(false).build()
        val looper = shadowOf(Looper.getMainLooper())
        fun idleUntil(done: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 20_000
            while (!done() && System.currentTimeMillis() < deadline) { looper.idleFor(Duration.ofMillis(100)); Thread.sleep(5) }
        }

        player.requestAndPlayAds(request)
        idleUntil { AdEventType.ALL_ADS_COMPLETED in events }
        assertTrue(events.toString(), AdEventType.ALL_ADS_COMPLETED in events)
        events.clear()
        player.requestAndPlayAds(request)
        idleUntil { AdEventType.LOADED in events }
        assertTrue(events.toString(), AdEventType.LOADED in events)
    }

    /** A player view nested in another hands its events up to the outer player, whose own events reach its listener once. */
    @Test
    fun nestedPlayerViewForwardsEventsToTheOuterPlayer() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val outer = StandInRenderer(activity)
        val inner = StandInRenderer(activity)
        val events = mutableListOf<PlayerEvent>()
        outer.eventListener = BaseVideoView.EventListener { events += it }
        outer.addView(inner)

        inner.dispatchEvent(ControlEvent.Mute)
        outer.dispatchEvent(ControlEvent.Unmute)
        assertEquals(listOf<PlayerEvent>(ControlEvent.Mute, ControlEvent.Unmute), events)
    }

    private class StandInRenderer(context: Context) : AdRenderer(context) {
        override fun initialize(trackingProvider: ResolvedAd, videoAdsRequest: VideoAdsRequest, renderingOptions: VideoAdsRenderingOptions) = Unit
        override fun internalUpdate(state: PlayerState, progressUpdate: VideoProgressUpdate, playWhenReady: Boolean) = Unit
    }

    private fun <T : View> View.findViewByType(type: Class<T>): T? =
        if (type.isInstance(this)) type.cast(this) else (this as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).findViewByType(type) }
        }
}
