package com.naver.ads.network.raw

import android.net.Uri
import android.os.Looper
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HttpRequestTest {
    // Plain stand-in ad server on loopback: answers /ad with a body built from the request.
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/ad") { ex ->
            val body = "${ex.requestMethod} ${ex.requestHeaders.getFirst("User-Agent")} ${ex.requestURI.query}".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        createContext("/none") { ex -> ex.sendResponseHeaders(204, -1); ex.close() }
        start()
    }

    @After
    fun stop() = server.stop(0)

    private fun request(path: String) = HttpRequest(
        HttpRequestProperties.Builder()
            .uri(Uri.parse("http://127.0.0.1:${server.address.port}$path"))
            .method(HttpMethod.GET)
            .headers("User-Agent" to "sdk")
            .build()
    )

    /** An ad request goes out through the engine and its answer reaches the callback on the main thread. */
    @Test
    fun sendRequestDeliversAnswerToCallback() {
        val latch = CountDownLatch(1)
        var answer: String? = null
        request("/ad?p=banner").sendRequest(object : ResponseCallback {
            override fun onResponse(request: HttpRequest, response: HttpResponse) {
                answer = response.getBodyAsString()
            }
            override fun onFailure(request: HttpRequest, exception: Exception) = Unit
        })
        while (answer == null && !latch.await(20, TimeUnit.MILLISECONDS)) shadowOf(Looper.getMainLooper()).idle()
        assertEquals("GET sdk p=banner", answer)
    }

    /** An empty answer is a success without body; a closed port reaches the caller as its error. */
    @Test
    fun noFillAndUnreachableServer() {
        // executeRequest blocks, so it runs on a worker thread as the SDK calls it.
        val worker = Executors.newSingleThreadExecutor()
        val none = worker.submit<HttpResponse> { request("/none").executeRequest(2000) }.get()
        assertTrue(none.isSuccessful())
        assertEquals(0, none.getBytes().size)
        server.stop(0)
        val failed = worker.submit<Result<HttpResponse>> { runCatching { request("/ad").executeRequest(2000) } }.get()
        assertFalse(failed.isSuccess)
    }
}
