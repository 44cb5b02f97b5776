package ad.omid

import android.graphics.Bitmap
import android.net.Uri
import com.naver.ads.NasInitProvider
import com.naver.ads.video.VastRequestSource
import com.sun.net.httpserver.HttpServer
import com.telsarix.security.antivirus.waitFor
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ResourceRequestTest {
    private val png: ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()

    // Loopback stand-in of the ad's image and VAST server; any other path is not found.
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val body = when (ex.requestURI.path) {
                "/img.png" -> png
                "/vast.xml" -> VAST.toByteArray()
                else -> null
            }
            ex.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { ex.responseBody.write(it) }
            ex.close()
        }
        start()
    }
    private val base: String = "http://127.0.0.1:${server.address.port}"

    private var response: ResourceResponse? = null
    private var failure: Exception? = null
    private val callback = object : AssetCallback {
        override fun onAssetResponse(request: ResourceRequest, response: ResourceResponse) {
            this@ResourceRequestTest.response = response
        }

        override fun onAssetFailure(request: ResourceRequest, exception: Exception) {
            failure = exception
        }
    }

    @Before
    fun startSdk() {
        Robolectric.setupContentProvider(NasInitProvider::class.java)
    }

    @After
    fun stop() = server.stop(0)

    /**
     * An NDA ad's assets as its loader asks for them: an image and a VAST document, each under its
     * tag, come back together in one response.
     */
    @Test
    fun imageAndVastComeBackUnderTheirTags() {
        val request = ResourceRequest(
            listOf(AdRequestFactory(2.0).createRequest(Uri.parse("$base/img.png"), "main_image")),
            listOf(VideoAdsRequestParams().createRequest(VastRequestSource.UriSource(Uri.parse("$base/vast.xml")), "main_video")),
        )
        ResourceRequest.load(request, callback)
        waitFor { response != null || failure != null }

        assertNull(failure)
        val image = response!!.getImage("main_image")!!
        assertEquals(listOf(8, 6, 2.0), listOf(image.width, image.height, image.scale))
        assertEquals(1, response!!.getVast("main_video")!!.resolvedAds.size)
    }

    /** One asset that cannot be loaded fails the whole request; a request for nothing answers at once, empty. */
    @Test
    fun aMissingAssetFailsTheRequestAndAnEmptyOneAnswersAtOnce() {
        val request = ResourceRequest(
            listOf(
                AdRequestFactory(2.0).createRequest(Uri.parse("$base/img.png"), "main_image"),
                AdRequestFactory(2.0).createRequest(Uri.parse("$base/missing.png"), "icon"),
            ),
        )
        ResourceRequest.load(request, callback)
        waitFor { failure != null }
        assertNull(response)
        assertTrue(failure is IllegalStateException)

        failure = null
        ResourceRequest.load(ResourceRequest(), callback)
        assertEquals(emptyMap<String, Any>(), response!!.images + response!!.vasts)
        assertNull(failure)
    }

    private companion object {
        const val VAST = """<VAST version="4.0"><Ad id="a1"><InLine><AdSystem>stand-in</AdSystem><AdTitle>ad</AdTitle>
            <Impression>http://127.0.0.1:1/imp</Impression>
            <Creatives><Creative id="c1"><Linear><Duration>00:00:04</Duration>
            <MediaFiles><MediaFile delivery="progressive" type="video/mp4" width="640" height="360">http://127.0.0.1:1/ad.mp4</MediaFile></MediaFiles>
            </Linear></Creative></Creatives></InLine></Ad></VAST>"""
    }
}
