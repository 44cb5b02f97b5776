package com.telsarix.v3mobilesecurity.ad.banner

import android.view.View
import android.widget.FrameLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.naver.ads.NasInitProvider
import com.telsarix.stubserver.GfpAdServer
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ad.AdUtils
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.MainMenuItem
import com.telsarix.v3mobilesecurity.privacyscan.idleUntil
import com.telsarix.v3mobilesecurity.wifimanager.WifiManagerActivity
import com.telsarix.v3mobilesecurity.wifimanager.setUpWifi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NamBannerTest {
    private val server = GfpAdServer().install()

    @After
    fun tearDown() {
        server.close()
        System.clearProperty("admob.mediation.banner")
        System.clearProperty("gfp.server_url")
    }

    /** The Wi-Fi check's banner spot, for a free user with the spot on; AdMob's mediation group names NamBanner. */
    private fun openWifiSpot(): SodaBannerLayout {
        val app = RuntimeEnvironment.getApplication()
        // The ads SDK's provider, which the platform creates at the app's start (Robolectric does not).
        Robolectric.setupContentProvider(NasInitProvider::class.java)
        System.setProperty("admob.mediation.banner", "${NamBanner::class.java.name};wifi-unit")
        val spots = AdUtils.SodaAdSpotType.entries.joinToString(",") { if (it == AdUtils.SodaAdSpotType.WIFI_MANAGER) "1" else "0" }
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(
            mapOf("ad_state" to true, "ad_spot_state" to spots, "ad_spot_order" to """{"default":1}""")
        )
        setUpWifi(app)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.dispatchMenuAction(MainMenuItem.MENU_WIFI_MANAGER)
        var started = shadowOf(main).nextStartedActivity
        while (started.component?.className != WifiManagerActivity::class.java.name) started = shadowOf(main).nextStartedActivity
        val screen = Robolectric.buildActivity(WifiManagerActivity::class.java, started).setup().visible().get()
        idleUntil { screen.findViewById<FrameLayout>(R.id.ad_container)?.getChildAt(0) is SodaBannerLayout }
        return screen.findViewById<FrameLayout>(R.id.ad_container).getChildAt(0) as SodaBannerLayout
    }

    /**
     * NamBanner starts the GFP SDK against the ad server and asks GFP for the banner; GFP has no
     * banner provider to mediate (the NDA provider is not in the build), so the load fails and the
     * layout is hidden, as SodaBannerLayout leaves it when its last component fails.
     */
    @Test
    fun loadErrorHidesTheLayout() {
        val layout = openWifiSpot()
        idleUntil { layout.visibility == View.GONE }

        assertEquals(View.GONE, layout.visibility)
        assertTrue(server.requests.any { it.path == "/is/v2" })
    }
}
