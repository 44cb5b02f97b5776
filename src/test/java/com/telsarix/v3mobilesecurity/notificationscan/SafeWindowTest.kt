package com.telsarix.v3mobilesecurity.notificationscan

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import com.telsarix.stubserver.MsgCheckServer
import com.telsarix.v3mobilesecurity.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SafeWindowTest {

    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Opens the window on [url] and lets its page finish loading (the WebView loads nothing here). */
    private fun openAndLoad(url: String): Pair<SafeWindowActivity, WebView> {
        val intent = Intent(RuntimeEnvironment.getApplication(), SafeWindowActivity::class.java)
            .putExtra("entrance_url", url).putExtra("url_id", 7L).putExtra("msg_id", 9L)
        val activity = Robolectric.buildActivity(SafeWindowActivity::class.java, intent).setup().get()
        val web = activity.findViewById<WebView>(R.id.window)
        shadowOf(web).webChromeClient.onProgressChanged(web, 100)
        return activity to web
    }

    /**
     * The pages a window opens go to the (loopback) message-check server: a safe page stays shown,
     * a malicious one raises the warning, whose button closes the window with its ids and sends the
     * window's report.
     */
    @Test
    fun maliciousPageWarnsSafePageLoads() {
        MsgCheckServer().install().use { server ->
            val (_, safeWeb) = openAndLoad("shop.example/track")
            assertEquals("http://shop.example/track", shadowOf(safeWeb).lastLoadedUrl)
            waitUntil { server.requestTypes.contains(7) }
            Thread.sleep(300)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(null, ShadowDialog.getLatestDialog())
            assertEquals(View.VISIBLE, safeWeb.visibility)

            val (window, _) = openAndLoad("http://malware.example/login")
            waitUntil { ShadowDialog.getLatestDialog() != null }
            val warning = ShadowDialog.getLatestDialog()
            assertEquals("http://malware.example/login\n", warning.findViewById<TextView>(R.id.text_des_result).text.toString())

            warning.findViewById<View>(R.id.btn_action).performClick()
            assertTrue(window.isFinishing)
            assertEquals(101023, shadowOf(window).resultCode)
            assertEquals(9L, shadowOf(window).resultIntent.getLongExtra("msg_id", 0))
            waitUntil { server.requestTypes.contains(3) }
            assertEquals(listOf(7, 7, 3), server.requestTypes)
        }
    }

    /** A page whose image fails to load is still shown and still checked. */
    @Test
    fun failedImageKeepsPageShownAndChecked() {
        MsgCheckServer().install().use { server ->
            val intent = Intent(RuntimeEnvironment.getApplication(), SafeWindowActivity::class.java)
                .putExtra("entrance_url", "http://shop.example/track")
            val web = Robolectric.buildActivity(SafeWindowActivity::class.java, intent).setup().get().findViewById<WebView>(R.id.window)
            val image = object : WebResourceRequest {
                override fun getUrl(): Uri = Uri.parse("http://shop.example/logo.png")
                override fun isForMainFrame() = false
                override fun isRedirect() = false
                override fun hasGesture() = false
                override fun getMethod() = "GET"
                override fun getRequestHeaders() = emptyMap<String, String>()
            }
            shadowOf(web).webViewClient.onReceivedError(web, image, null)
            shadowOf(web).webChromeClient.onProgressChanged(web, 100)

            assertEquals(View.VISIBLE, web.visibility)
            waitUntil { server.requestTypes.contains(7) }
            assertEquals(listOf(7), server.requestTypes)
        }
    }
}
