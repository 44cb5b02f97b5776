package com.telsarix.v3mobilesecurity.linkage365

import android.os.Build
import android.os.Looper
import android.webkit.WebView
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ad.AdUtils
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.PreferenceStore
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

@RunWith(RobolectricTestRunner::class)
class WebAccountLinkTest {

    @After
    fun stop() {
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
    }

    private val sdk = Build.VERSION.SDK_INT

    /** Home (365 card) -> V3WebActivity; the page's login result is kept, and with no advertising id (no Play services) the status check is refused, so ad-free is not granted. */
    @Test
    fun loginFromAccountPageIsCheckedAndRefused() {
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        PreferenceStore.putBoolean(app, "guidewizard", true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.openV3Web()
        var started = shadowOf(main).nextStartedActivity
        while (started.component?.className != V3WebActivity::class.java.name) started = shadowOf(main).nextStartedActivity

        // Robolectric has no WebView APK: the page's dark-mode setting takes the framework path of Android 12L.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.S_V2)
        val web = Robolectric.buildActivity(V3WebActivity::class.java, started).setup().get()
        val bridge = shadowOf(web.findViewById<WebView>(R.id.web_view)).getJavascriptInterface("WebInterface") as WebInterface
        bridge.setLoginResult(200, "777")
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("777", PreferenceStore.getString(app, "v3365_cust_num", null))
        assertEquals(null, shadowOf(web).resultIntent)
        assertTrue(PreferenceStore.getString(app, "v3365_expired", null).isNullOrEmpty())
        assertTrue(AdUtils().isFreeUser(app))
    }
}
