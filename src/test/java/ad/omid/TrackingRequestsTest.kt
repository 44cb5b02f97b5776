package ad.omid

import com.naver.ads.NasInitProvider
import com.naver.gfpsdk.internal.NonProgressEventTracker
import com.sun.net.httpserver.HttpServer
import com.telsarix.security.antivirus.waitFor
import java.net.InetSocketAddress
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrackingRequestsTest {
    // Loopback stand-in of the tracking server: records the path of every request.
    private val pings: MutableList<String> = Collections.synchronizedList(mutableListOf())
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            pings += ex.requestURI.path
            ex.sendResponseHeaders(204, -1)
            ex.close()
        }
        start()
    }
    private val base: String = "http://127.0.0.1:${server.address.port}"

    @After
    fun stop() = server.stop(0)

    /**
     * The click trackers of a rich media ad as its renderer sends them: a one-time tracker is sent
     * once however often the list is tracked, a repeating one every time.
     */
    @Test
    fun oneTimeTrackerIsSentOnceAndARepeatingOneEachTime() {
        Robolectric.setupContentProvider(NasInitProvider::class.java)
        val trackers = listOf(NonProgressEventTracker("$base/once", true), NonProgressEventTracker("$base/each", false))

        TrackingRequests.trackAll(trackers)
        TrackingRequests.trackAll(trackers)

        waitFor { pings.size >= 3 }
        Thread.sleep(200)
        assertEquals(listOf("/each", "/each", "/once"), synchronized(pings) { pings.sorted() })
    }
}
