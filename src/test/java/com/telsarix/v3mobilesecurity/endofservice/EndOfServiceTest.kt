package com.telsarix.v3mobilesecurity.endofservice

import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.finishFirstRun
import java.time.Duration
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
class EndOfServiceTest {

    /** An expired service (auth result 73 from remote config) shows the end-of-service page; closing it closes the app. */
    @Test
    fun expiredServiceShowsTheNoticeAndClosingEndsTheApp() {
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        finishFirstRun(app)
        val page = "https://eos.example/notice"
        Firebase.remoteConfig.setDefaultsAsync(mapOf<String, Any>("auth_json" to """{"resultCode":73,"eosUrl":"$page"}"""))

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val deadline = System.currentTimeMillis() + 20000
        val shown = { ShadowDialog.getShownDialogs().filterIsInstance<EndOfServiceDialog>().firstOrNull() }
        while (shown() == null && System.currentTimeMillis() < deadline) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        val dialog = shown()!!
        assertTrue(dialog.isShowing)
        assertEquals(page, shadowOf(dialog.findViewById<WebView>(R.id.eosWebView)).lastLoadedUrl)
        dialog.findViewById<View>(R.id.eosCloseButton).performClick()
        assertTrue(main.isFinishing)
    }
}
