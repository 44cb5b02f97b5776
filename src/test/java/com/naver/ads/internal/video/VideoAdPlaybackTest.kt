package com.naver.ads.internal.video

import android.net.Uri
import android.os.Looper
import app.video.ads.AdEventType
import app.video.ads.VideoProgressUpdate
import com.naver.ads.NasInitProvider
import com.naver.ads.video.player.PlaybackState
import com.naver.ads.video.player.VideoPlayer
import com.naver.ads.video.vast.ResolvedAd
import com.naver.ads.video.vast.ResolvedLinear
import com.sun.net.httpserver.HttpServer
import java.io.StringReader
import java.net.InetSocketAddress
import java.time.Duration
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.xmlpull.v1.XmlPullParserFactory

@RunWith(RobolectricTestRunner::class)
class VideoAdPlaybackTest {
    // Loopback stand-in of the tracking servers: records the path of every ping it gets.
    private val pings: MutableList<String> = Collections.synchronizedList(mutableListOf())
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex -> pings += ex.requestURI.path; ex.sendResponseHeaders(204, -1); ex.close() }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"

    @After
    fun stop() = server.stop(0)

    private val vast = """<VAST version="4.0"><Ad id="a1"><InLine><AdSystem>stand-in</AdSystem><AdTitle>ad</AdTitle>
        <Impression>$base/imp</Impression>
        <Creatives><Creative id="c1"><Linear><Duration>00:00:04</Duration>
        <TrackingEvents><Tracking event="start">$base/start</Tracking><Tracking event="firstQuartile">$base/q1</Tracking>
        <Tracking event="midpoint">$base/mid</Tracking><Tracking event="thirdQuartile">$base/q3</Tracking>
        <Tracking event="progress" offset="00:00:03">$base/p3</Tracking><Tracking event="complete">$base/complete</Tracking></TrackingEvents>
        <MediaFiles><MediaFile delivery="progressive" type="video/mp4" width="640" height="360">$base/ad.mp4</MediaFile></MediaFiles>
        <VideoClicks><ClickThrough>$base/land</ClickThrough><ClickTracking>$base/click</ClickTracking></VideoClicks>
        </Linear></Creative></Creatives></InLine></Ad></VAST>"""

    /**
     * The parsed ad's media plays on the SDK's default player (platform MediaPlayer); its progress
     * drives the creative tracker as the ad manager does, so the impression, start, quartile,
     * progress, complete and click pings reach the stand-in server.
     */
    @Test
    fun playedAdFiresItsTrackingUrls() {
        val context = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(NasInitProvider::class.java)
        val parsed = XmlPullParserFactory.newInstance().newPullParser().run {
            setInput(StringReader(vast)); nextTag(); VastImpl.createFromXmlPullParser(this)
        }
        val ad = AdResultBuilder.InlineAdResultBuilder(parsed.ads.single()).build() as ResolvedAd
        val linear = ad.creatives.single() as ResolvedLinear
        val mediaUri = Uri.parse(linear.mediaFiles.single().uri)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, mediaUri), ShadowMediaPlayer.MediaInfo(4000, 200))

        val tracking = AdTrackingEvents(ad)
        tracking.createTracker(linear)
        tracking.setCreativeEventListener { if (it == AdEventType.STARTED) tracking.trackStart(ad) }
        val player = VideoPlayer.create(context)
        player.setVideoPath(mediaUri)
        player.play()

        val looper = shadowOf(Looper.getMainLooper())
        repeat(60) {
            if (player.playbackState != PlaybackState.ENDED) {
                looper.idleFor(Duration.ofMillis(100))
                tracking.trackProgress(ad, VideoProgressUpdate(player.currentPosition, player.bufferedPosition, player.getDuration()))
            }
        }
        assertEquals(PlaybackState.ENDED, player.playbackState)
        tracking.trackComplete(ad)
        tracking.trackClick(ad)
        player.release()

        val expected = listOf("/click", "/complete", "/imp", "/mid", "/p3", "/q1", "/q3", "/start")
        val deadline = System.currentTimeMillis() + 10_000
        while (pings.size < expected.size && System.currentTimeMillis() < deadline) { looper.idle(); Thread.sleep(20) }
        assertEquals(expected, synchronized(pings) { pings.sorted() })
    }
}
