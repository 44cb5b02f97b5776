package com.naver.ads.internal.video

import android.net.Uri
import android.os.Looper
import app.video.ads.ErrorCode
import com.naver.ads.NasInitProvider
import com.naver.ads.video.VastRequestSource
import com.naver.ads.video.VideoAdLoadError
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.vast.ResolvedLinear
import com.naver.ads.video.vast.ResolvedVast
import com.naver.ads.video.vast.raw.Extension
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import vastparser.VastResolverListener

@RunWith(RobolectricTestRunner::class)
class VastParsingTest {
    // Loopback stand-in of the ad servers: serves the VAST documents by path and records every request.
    private val requests: MutableList<String> = Collections.synchronizedList(mutableListOf())
    private val documents = mutableMapOf<String, String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            requests += ex.requestURI.toString()
            val body = documents[ex.requestURI.path]?.toByteArray()
            ex.sendResponseHeaders(if (body == null) 204 else 200, body?.size?.toLong() ?: -1)
            body?.let { ex.responseBody.write(it) }
            ex.close()
        }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"

    @Before
    fun start() {
        Robolectric.setupContentProvider(NasInitProvider::class.java)
    }

    @After
    fun stop() = server.stop(0)

    private fun wrapper(tagUri: String) = """<VAST version="4.0"><Ad id="w"><Wrapper>
        <Error>$base/werror?code=[ERRORCODE]</Error><Impression>$base/wimp</Impression><VASTAdTagURI>$tagUri</VASTAdTagURI>
        <Creatives><Creative><Linear><VideoClicks><ClickTracking>$base/wclick</ClickTracking></VideoClicks></Linear></Creative></Creatives>
        </Wrapper></Ad></VAST>"""

    private val inline = """<VAST version="4.0"><Ad id="a1"><InLine>
        <AdSystem>stand-in</AdSystem><AdTitle>plain ad</AdTitle>
        <Impression>$base/imp</Impression>
        <Creatives><Creative id="c1"><Linear><Duration>00:00:15</Duration>
        <MediaFiles><MediaFile delivery="progressive" type="video/mp4" width="640" height="360"> $base/ad.mp4 </MediaFile></MediaFiles>
        <VideoClicks><ClickThrough>$base/land</ClickThrough><ClickTracking>$base/click</ClickTracking></VideoClicks>
        </Linear></Creative></Creatives></InLine></Ad></VAST>"""

    private class Outcome : VastResolverListener {
        var vast: ResolvedVast? = null
        val errors: MutableList<VideoAdLoadError> = Collections.synchronizedList(mutableListOf())
        @Volatile var done = false // the outcome posted to the main thread
        override fun onParsedResolvedVast(resolvedVast: ResolvedVast) { vast = resolvedVast; done = true }
        override fun onFailedToParse(error: VideoAdLoadError, extensions: List<Extension>) {
            errors += error
            if (Looper.myLooper() == Looper.getMainLooper()) done = true
        }
    }

    /** Resolves as the video ads loader does: in the background, the outcome posted to the main thread. */
    private fun resolve(source: VastRequestSource): Outcome {
        val outcome = Outcome()
        VastResolver().parse(source, VideoAdsRequest.Builder(source).build(), outcome)
        val deadline = System.currentTimeMillis() + 10_000
        while (!outcome.done && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        return outcome
    }

    /** The resolver fetches the wrapper, follows its VASTAdTagURI and merges the wrapper's trackers into the InLine ad. */
    @Test
    fun wrapperIsFollowedAndMerged() {
        documents["/wrapper.xml"] = wrapper("$base/inline.xml")
        documents["/inline.xml"] = inline

        val outcome = resolve(VastRequestSource.UriSource(Uri.parse("$base/wrapper.xml")))

        assertEquals(listOf("/wrapper.xml", "/inline.xml"), requests.toList())
        assertTrue(outcome.errors.isEmpty())
        val ad = outcome.vast!!.resolvedAds.single()
        assertEquals(listOf("$base/imp", "$base/wimp"), ad.impressionUrlTemplates)
        assertEquals(1, ad.adPodInfo.adPosition)
        val linear = ad.creatives.single() as ResolvedLinear
        assertEquals(15_000L, linear.duration)
        assertEquals("$base/ad.mp4", linear.mediaFiles.single().uri)
        assertEquals("$base/land", linear.clickThroughUrlTemplate)
        assertEquals(listOf("$base/click", "$base/wclick"), linear.clickTrackingUrlTemplates)
    }

    /** The CreativeExtension children of a creative's CreativeExtensions wrapper reach the resolved creative. */
    @Test
    fun creativeExtensionsAreParsed() {
        val extension = """<CreativeExtensions><CreativeExtension type="application/json">{"targetId":"c1"}</CreativeExtension></CreativeExtensions>"""
        val outcome = resolve(VastRequestSource.XmlSource(inline.replace("<Creative id=\"c1\">", "<Creative id=\"c1\">$extension")))

        assertTrue(outcome.errors.isEmpty())
        val creative = outcome.vast!!.resolvedAds.single().creatives.single()
        assertEquals("{\"targetId\":\"c1\"}", creative.creativeExtensions.single().value)
    }

    /**
     * A malformed root document fails the resolve with VAST_PARSING_ERROR; a malformed wrapped document
     * rejects only the wrapper's ad, whose error url gets the code and whose listener is told.
     */
    @Test
    fun malformedDocumentsAreReported() {
        val root = resolve(VastRequestSource.XmlSource("""<VAST version="4.0"><Ad><InLine><AdTitle>x</AdTitle>"""))
        assertEquals(null, root.vast)
        assertEquals(ErrorCode.VAST_PARSING_ERROR, root.errors.single().errorCode)

        documents["/broken.xml"] = "<VAST version=\"4.0\"><Ad>"
        val wrapped = resolve(VastRequestSource.XmlSource(wrapper("$base/broken.xml")))
        assertEquals(ErrorCode.VAST_PARSING_ERROR, wrapped.errors.single().errorCode)
        assertEquals(emptyList<Any>(), wrapped.vast!!.resolvedAds)
        val deadline = System.currentTimeMillis() + 5_000
        while (requests.size < 2 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(listOf("/broken.xml", "/werror?code=100"), requests.toList())
    }
}
