package ad.omid

import android.os.Looper
import com.naver.ads.NasInitProvider
import com.naver.gfpsdk.internal.NonProgressEventTracker
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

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

        val deadline = System.currentTimeMillis() + 10_000
        while (pings.size < 3 && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        Thread.sleep(200)
        assertEquals(listOf("/each", "/each", "/once"), synchronized(pings) { pings.sorted() })
    }
}
