package com.telsarix.v3mobilesecurity.linkage365

import android.net.Uri
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.v3mobilesecurity.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** Its own class: the page's start opens the app's database, which outlives one test (see WebAccountLinkTest). */
@RunWith(RobolectricTestRunner::class)
class V3WebLinkTest {

    private val sdk = Build.VERSION.SDK_INT

    @After
    fun stop() = ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)

    /** A link on the page to another site opens in the browser, not in the page that holds the app's bridge. */
    @Test
    fun linkToAnotherSiteOpensOutside() {
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication())
        // Robolectric has no WebView APK: the page's dark-mode setting takes the framework path of Android 12L.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.S_V2)
        val web = Robolectric.buildActivity(V3WebActivity::class.java).setup().get()
        val page = web.findViewById<WebView>(R.id.web_view)
        val link = Uri.parse("https://example.org/")
        val request = object : WebResourceRequest {
            override fun getUrl() = link
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }

        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, request))
        assertEquals(link, shadowOf(web).nextStartedActivity.data)
    }
}
