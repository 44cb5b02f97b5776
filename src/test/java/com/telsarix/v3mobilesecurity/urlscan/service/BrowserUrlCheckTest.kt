package com.telsarix.v3mobilesecurity.urlscan.service

import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.stubserver.MsgCheckServer
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.urlscan.UrlScanResultActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowConnectedAccessibilityService::class])
class BrowserUrlCheckTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MsgCheckServer().install()

    @After
    fun stop() {
        server.close()
        System.clearProperty("msgclient.base_url")
    }

    /** With URL scan on, the accessibility service reads the URL bar of Chrome; the check server judges it malicious and the warning opens. */
    @Test
    fun maliciousUrlInBrowserWarns() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        PreferenceStore.putBoolean(app, "KEY_URL_SCAN_STATE_ONOFF", true)
        val warning = showInChrome("http://phishing.example/login")
        assertEquals(UrlScanResultActivity::class.java.name, warning?.component?.className)
        assertEquals(3, warning?.getIntExtra("EXTRA_TYPE", -1))
    }
}

/** Chrome shows [url] in its URL bar and the accessibility service reads it; returns the warning started, or null after 5 s. */
internal fun showInChrome(url: String): Intent? {
    val app = RuntimeEnvironment.getApplication()
    val service = Robolectric.buildService(UrlScanAccService::class.java).create().get()
    ReflectionHelpers.callInstanceMethod<Unit>(service, "onServiceConnected")
    val urlBar = AccessibilityNodeInfo.obtain().apply {
        className = "android.widget.EditText"
        text = url
        setBoundsInScreen(Rect(0, 60, 400, 150))
    }
    shadowOf(service).setRootInActiveWindow(AccessibilityNodeInfo.obtain().also { shadowOf(it).addChild(urlBar) })
    service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED).apply {
        packageName = "com.android.chrome"
        className = "org.chromium.chrome.browser.ChromeTabbedActivity"
    })
    // The check runs on a background dispatcher and reports on the main thread.
    for (i in 0 until 100) {
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(app).nextStartedActivity?.let { return it }
        Thread.sleep(50)
    }
    return null
}
