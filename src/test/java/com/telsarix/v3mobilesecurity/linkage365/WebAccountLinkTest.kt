package com.telsarix.v3mobilesecurity.linkage365

import android.content.Context
import android.os.Build
import android.os.Looper
import android.webkit.WebView
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.telsarix.security.antivirus.waitFor
import com.telsarix.stubserver.AccountServer
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ad.AdUtils
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.main.finishFirstRun
import org.junit.After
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
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WebAccountLinkTest.ShadowAdIdClient::class], instrumentedPackages = ["com.google.android.gms.ads.identifier"])
class WebAccountLinkTest {

    /** The advertising id that Play services would give (none here). */
    @Implements(AdvertisingIdClient::class)
    class ShadowAdIdClient {
        companion object {
            @JvmStatic
            @Implementation
            fun getAdvertisingIdInfo(context: Context) = AdvertisingIdClient.Info("ad-1", false)
        }
    }

    @After
    fun stop() {
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        System.clearProperty("linkage365.server")
    }

    private val sdk = Build.VERSION.SDK_INT

    /**
     * Home (365 card) -> V3WebActivity loads the account page; the page's login result is kept and checked at the account
     * server, and MainActivity's account check on the next start asks again with the kept number; the server refuses both,
     * so ad-free is not granted.
     */
    @Test
    fun loginFromAccountPageIsCheckedAndRefused() = AccountServer().use { server ->
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        finishFirstRun(app)
        System.setProperty("linkage365.server", server.baseUrl)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.openV3Web()
        var started = shadowOf(main).nextStartedActivity
        while (started.component?.className != V3WebActivity::class.java.name) started = shadowOf(main).nextStartedActivity

        // Robolectric has no WebView APK: the page's dark-mode setting takes the framework path of Android 12L.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.S_V2)
        val web = Robolectric.buildActivity(V3WebActivity::class.java, started).setup().get()
        val page = web.findViewById<WebView>(R.id.web_view)
        assertEquals("https://v3clinic.telsarix.com/v3clinic/m/main.do?webview=1", shadowOf(page).lastLoadedUrl)
        val bridge = shadowOf(page).getJavascriptInterface("WebInterface") as WebInterface
        bridge.setLoginResult(200, "777")
        waitFor { server.requests.isNotEmpty() }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(mapOf("appId" to "ad-1", "custSeq" to "777"), server.requests.single())
        assertEquals("777", PreferenceStore.getString(app, "v3365_cust_num", null))
        assertEquals(null, shadowOf(web).resultIntent)

        // The refusal (result 30) clears the due date, which the page's own check had left unset.
        assertEquals(null, PreferenceStore.getString(app, "v3365_expired", null))
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { PreferenceStore.getString(app, "v3365_expired", null) != null }
        assertEquals(listOf("777", ""), listOf(server.requests[1]["custSeq"], PreferenceStore.getString(app, "v3365_expired", null)))
        assertTrue(AdUtils().isFreeUser(app))
    }
}
