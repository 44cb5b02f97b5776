package com.telsarix.v3mobilesecurity.ad

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.naver.ads.NasInitProvider
import com.telsarix.security.antivirus.waitFor
import com.telsarix.stubserver.GfpAdServer
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.soda.R as SodaR
import com.telsarix.v3mobilesecurity.ad.AdUtils.SodaAdSpotType
import com.telsarix.v3mobilesecurity.ad.banner.NamBanner
import com.telsarix.v3mobilesecurity.ad.banner.PageKeepingWebView
import com.telsarix.v3mobilesecurity.boostplus.BoostMainActivity
import com.telsarix.v3mobilesecurity.inappbilling.IabValue
import com.telsarix.v3mobilesecurity.main.DummyMain
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.main.finishFirstRun
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Sets remote config values as the config server would. */
internal fun remote(vararg values: Pair<String, Any>) = Firebase.remoteConfig.setDefaultsAsync(mapOf(*values))

internal fun resetAdConfig() {
    remote("ad_state" to false, "ad_spot_state" to "", "ad_spot_order" to "", "cash_reward_setting" to "{}")
}

/** ad_spot_state: "1" at the ordinal of each spot that is on. */
internal fun spots(vararg on: SodaAdSpotType) = SodaAdSpotType.entries.joinToString(",") { if (it in on) "1" else "0" }

internal fun idle(duration: Duration = Duration.ZERO) = shadowOf(Looper.getMainLooper()).idleFor(duration)

/**
 * The app's own ad spots, for a free user (no purchase, no licence), with the remote config values
 * that turn a spot on. Every ad network here is a stand-in without ads. The ending ad (EndingAdTest) needs the home
 * screen, which one JVM a test class allows once.
 */
@RunWith(RobolectricTestRunner::class)
class AdSpotsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        finishFirstRun(app)
    }

    @After
    fun tearDown() = resetAdConfig()

    /**
     * DummyMain shows the splash ad (MezzoSplash) where the SPLASH spot is on; with no ad it goes on to
     * the home screen at once rather than after its fallback timer. Where the spot is off there is no splash.
     */
    @Test
    fun splashAdOfDummyMain() {
        remote("ad_state" to true, "ad_spot_state" to spots(SodaAdSpotType.SPLASH))
        val splash = Robolectric.buildActivity(DummyMain::class.java).setup().get()
        assertNotNull(splash.findViewById<View>(R.id.splash_container))
        assertTrue(splash.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)

        remote("ad_spot_state" to spots(SodaAdSpotType.MAIN))
        val plain = Robolectric.buildActivity(DummyMain::class.java).setup().get()
        assertNull(plain.findViewById<View>(R.id.splash_container))
        assertTrue(plain.isFinishing)

        // A paying user (the ad-free purchase, or a licence that has not expired) gets no splash with the spot on.
        remote("ad_spot_state" to spots(SodaAdSpotType.SPLASH))
        PreferenceStore.putBoolean(app, IabValue.PREFER_ADFREE_STATE, false)
        assertNull(Robolectric.buildActivity(DummyMain::class.java).setup().get().findViewById<View>(R.id.splash_container))
        PreferenceStore.putBoolean(app, IabValue.PREFER_ADFREE_STATE, true)
        PreferenceStore.putString(app, "v3365_expired", LocalDate.now().plusDays(2).format(DateTimeFormatter.BASIC_ISO_DATE))
        assertNull(Robolectric.buildActivity(DummyMain::class.java).setup().get().findViewById<View>(R.id.splash_container))
    }

    /**
     * AdActivity, the booster's base: the booster turns its banner spot on as it opens (setBannerSpot), loads
     * the AdMob banner (its mediation names NamBanner: the GFP ad server's banner) and puts it at the bottom
     * of its result once the boost is done.
     */
    @Test
    @Config(shadows = [PageKeepingWebView::class])
    fun adActivityPutsTheBannerUnderTheBoosterResult() {
        val server = GfpAdServer().install()
        try {
            Robolectric.setupContentProvider(NasInitProvider::class.java)
            System.setProperty("admob.mediation.banner", "${NamBanner::class.java.name};booster-unit")
            remote("ad_state" to true, "ad_spot_state" to spots(SodaAdSpotType.BOOSTER))
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = "com.example.game"
                applicationInfo = ApplicationInfo().apply { packageName = "com.example.game"; name = packageName }
            })
            shadowOf(app.getSystemService(UsageStatsManager::class.java))
                .addEvent("com.example.game", System.currentTimeMillis() - 60_000, UsageEvents.Event.ACTIVITY_PAUSED)
            val booster = Robolectric.buildActivity(BoostMainActivity::class.java).setup().get()
            waitFor { PageKeepingWebView.pages.isNotEmpty() }
            val web = PageKeepingWebView.pages.single()
            assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains(server.landingUrl("booster-unit")))
            shadowOf(web).webViewClient.onPageFinished(web, server.baseUrl)
            waitFor { booster.findViewById<View>(R.id.startboostbtn).isEnabled }
            booster.findViewById<View>(R.id.startboostbtn).performClick()
            val result = booster.findViewById<ViewGroup>(R.id.layout_boostmain_result)
            waitFor { result.visibility == View.VISIBLE }
            val banner = result.getChildAt(result.childCount - 1) as ViewGroup
            assertEquals(SodaR.id.ad_container, banner.id)
            assertTrue(generateSequence(web.parent) { it.parent }.contains(banner))
        } finally {
            server.close()
            PageKeepingWebView.pages.clear()
            System.clearProperty("admob.mediation.banner")
            System.clearProperty("gfp.server_url")
        }
    }

    /** SodaAdView, the home screen's bottom banner: with no ad it hides itself and tells its listener. */
    @Test
    fun sodaAdViewHidesWithoutAnAd() {
        val view = SodaAdView(app, AdUtils.AD_SPOT_TYPE.MAIN_BOTTOM)
        val results = mutableListOf<AdUtils.SodaAdResult>()
        view.setSodaAdListener { results += it }
        assertFalse(view.drawAdView(true, AdUtils.AD_SPOT_TYPE.MAIN_BOTTOM))
        idle()
        assertEquals(listOf(AdUtils.SodaAdResult.LOAD_FAIL), results)
        assertEquals(View.GONE, view.visibility)
        assertTrue(view.drawAdView(true, AdUtils.AD_SPOT_TYPE.MAIN_BOTTOM))
    }
}
