package com.naver.ads.webview

import ads.mraid.CloseableAdView
import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup
import com.naver.ads.webview.DefaultAdWebViewController.MraidState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MraidAdTest {

    /**
     * An inline MRAID ad is loaded through the default controller factory (as the video companion
     * and the ad renderers create it); its commands arrive as mraid: URLs from the page. Expanding
     * moves it over the activity with a close button and applies its orientation properties; the
     * close button brings it back; a close in the default state hides it.
     */
    @Test
    fun mraidAdExpandsAndClosesAsItAsks() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val controller = DefaultAdWebViewController.Factory().create(activity, AdWebViewSize(320, 50))
            as DefaultAdWebViewController
        val events = mutableListOf<String>()
        controller.setControllerListener(object : AdControllerListener {
            override fun onAdLoaded() { events += "loaded" }
            override fun onAdError(error: AdWebViewErrorCode) { events += "error" }
            override fun onAdResize() { events += "resize" }
            override fun onAdMuted() = Unit
            override fun onAdClicked() = Unit
            override fun onAdUnloaded() { events += "unloaded" }
            override fun onAdMetaChanged(adMetaData: Map<String, String>) = Unit
        })
        activity.setContentView(controller.adWebViewContainer)
        val markup = "<html><head><script src=\"mraid.js\"></script></head><body onclick=\"mraid.expand()\">ad</body></html>"
        controller.fillContent(markup)

        val web = controller.adWebView!!
        val page = shadowOf(web)
        assertEquals(markup, page.lastLoadDataWithBaseURL.data)
        val client = page.webViewClient
        client.onPageFinished(web, "about:blank")
        assertEquals(listOf("loaded"), events)
        assertTrue(page.lastEvaluatedJavascript.contains("mraidbridge.setPlacementType('inline');mraidbridge.setState('default');mraidbridge.notifyReadyEvent();"))

        assertTrue(client.shouldOverrideUrlLoading(web, "mraid://setOrientationProperties?allowOrientationChange=false&forceOrientation=none"))
        assertTrue(client.shouldOverrideUrlLoading(web, "mraid://expand"))
        assertEquals(MraidState.EXPANDED, controller.state)
        val expanded = web.parent.parent as CloseableAdView
        assertSame(activity.findViewById<ViewGroup>(android.R.id.content), expanded.parent)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, activity.requestedOrientation)
        // A plain activity declares neither a fixed orientation nor orientation changes: no forced landscape.
        client.shouldOverrideUrlLoading(web, "mraid://setOrientationProperties?forceOrientation=landscape")
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, activity.requestedOrientation)

        expanded.findViewById<View>(R.id.close_button).performClick()
        assertEquals(MraidState.DEFAULT, controller.state)
        assertSame(controller.adWebViewContainer, web.parent)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.requestedOrientation)

        client.shouldOverrideUrlLoading(web, "mraid://close")
        assertEquals(MraidState.HIDDEN, controller.state)
        assertEquals(listOf("loaded", "resize", "resize", "unloaded"), events)
    }
}
