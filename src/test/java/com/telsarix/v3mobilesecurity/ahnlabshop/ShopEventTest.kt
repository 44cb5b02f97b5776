package com.telsarix.v3mobilesecurity.ahnlabshop

import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatImageView
import androidx.work.testing.WorkManagerTestInitHelper
import app.remoteconfig.RemoteUtil
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.telsarix.stubserver.ShopEventServer
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.linkage365.WebInterface
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.main.finishFirstRun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ko", shadows = [ShopEventTest.ShadowPageWebView::class])
class ShopEventTest {

    /** Keeps the web views that were asked to load a page (the event dialog is created, not shown, while its page loads). */
    @Implements(WebView::class)
    class ShadowPageWebView : ShadowWebView() {
        @RealObject
        lateinit var real: WebView

        @Implementation
        override fun loadUrl(url: String) {
            super.loadUrl(url)
            loading.add(real)
        }

        companion object {
            val loading = mutableListOf<WebView>()
        }
    }

    /**
     * Home start with a new event in the remote data -> the event page loads in the event dialog; when the page asks for the
     * full event, the dialog shows; when it asks for the icon, the floating button (the data's image) shows on the home
     * screen and a tap on it opens the event again.
     */
    @Test
    fun remoteEventDataOpensEventPageAndDialog() {
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        finishFirstRun(app)
        ShopEventServer(seq = "7", event = "Y").use { server ->
            Firebase.remoteConfig.setDefaultsAsync(mapOf<String, Any>(RemoteUtil.event_url_key to server.dataUrl))
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val deadline = System.currentTimeMillis() + 10_000
            while (ShadowPageWebView.loading.none { shadowOf(it).lastLoadedUrl == server.pageUrl } && System.currentTimeMillis() < deadline) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertEquals(1, server.dataRequests)
            assertEquals("7", PreferenceStore.getString(app, TelsarixShopEventValue.PREFERENCE_EVENT_SEQ, null))
            val page = ShadowPageWebView.loading.first { shadowOf(it).lastLoadedUrl == server.pageUrl }

            val bridge = shadowOf(page).getJavascriptInterface("WebInterface") as WebInterface
            bridge.showEventFull(server.pageUrl)
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog is TelsarixShopEventDialog && dialog.isShowing)

            bridge.showEventIcon(server.pageUrl)
            val home = main.findViewById<ViewGroup>(R.id.main_container)
            var icon: AppCompatImageView? = null
            while (icon == null && System.currentTimeMillis() < deadline + 10_000) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
                icon = (0 until home.childCount).map { home.getChildAt(it) }.filterIsInstance<AppCompatImageView>().firstOrNull()
            }
            icon!!.performClick()
            val reopened = ShadowDialog.getLatestDialog()
            assertTrue(reopened !== dialog && reopened is TelsarixShopEventDialog && reopened.isShowing)
        }
    }
}
