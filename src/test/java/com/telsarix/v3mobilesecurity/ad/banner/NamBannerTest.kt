package com.telsarix.v3mobilesecurity.ad.banner

import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.naver.ads.NasInitProvider
import com.naver.gfpsdk.GfpSdk
import com.naver.gfpsdk.internal.mediation.nativead.ClickableAdWebView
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
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowWebView
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/** The device's web view as far as the banner needs it: it keeps each web view it is given a page to load. */
@Implements(WebView::class)
class PageKeepingWebView : ShadowWebView() {
    @RealObject
    private lateinit var view: WebView

    @Implementation
    override fun loadDataWithBaseURL(baseUrl: String?, data: String?, mimeType: String?, encoding: String?, historyUrl: String?) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
        pages += view
    }

    companion object {
        val pages = CopyOnWriteArrayList<WebView>()
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageKeepingWebView::class])
class NamBannerTest {
    private val server = GfpAdServer().install()

    @After
    fun tearDown() {
        server.close()
        PageKeepingWebView.pages.clear()
        System.clearProperty("admob.mediation.banner")
        System.clearProperty("gfp.server_url")
    }

    /** The Wi-Fi check's banner spot, for a free user with the spot on; AdMob's mediation group names NamBanner. */
    private fun openWifiSpot(order: String = """{"default":1}"""): SodaBannerLayout {
        val app = RuntimeEnvironment.getApplication()
        // The ads SDK's provider, which the platform creates at the app's start (Robolectric does not).
        Robolectric.setupContentProvider(NasInitProvider::class.java)
        System.setProperty("admob.mediation.banner", "${NamBanner::class.java.name};wifi-unit")
        val spots = AdUtils.SodaAdSpotType.entries.joinToString(",") { if (it == AdUtils.SodaAdSpotType.WIFI_MANAGER) "1" else "0" }
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(
            mapOf("ad_state" to true, "ad_spot_state" to spots, "ad_spot_order" to order)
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

    /** The banner's page, once NamBanner has had GFP render the ad server's markup banner in the NDA web view. */
    private fun bannerPage(): WebView {
        idleUntil { PageKeepingWebView.pages.isNotEmpty() }
        return PageKeepingWebView.pages.single()
    }

    /**
     * NamBanner starts the GFP SDK against the ad server and loads its NDA markup banner; when the page
     * has loaded, the banner shows in the layout and its OMID session starts. In view for its threshold, the
     * banner's viewable impression goes to the ad server once and the session counts the impression. A link
     * the page follows without a tap opens nothing; after a tap it opens the ad's landing page, and the click
     * goes to the ad server.
     */
    @Test
    fun markupBannerShowsAndItsClickOpensTheLanding() {
        val layout = openWifiSpot()
        val web = bannerPage()
        val page = shadowOf(web)
        val landing = server.landingUrl("wifi-unit")
        assertTrue(page.lastLoadDataWithBaseURL.data.contains(landing))

        page.webViewClient.onPageFinished(web, server.baseUrl)
        idleUntil { generateSequence(web.parent) { it.parent }.contains(layout) }
        assertEquals(View.VISIBLE, layout.visibility)
        assertTrue(generateSequence(web.parent) { it.parent }.contains(layout))
        val omid = (web as ClickableAdWebView).omidSession!!
        assertTrue(omid.adSession!!.isStarted)
        // The page reports its size, as the ad's script does once its content is laid out.
        assertTrue(page.webViewClient.shouldOverrideUrlLoading(web, "glad://resize?width=320&height=50"))
        val viewable = { server.requests.count { it.path == "/event/viewableImpressions" } }
        idleUntil { viewable() > 0 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(1, viewable())
        assertTrue(omid.impressionSent)

        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (app.nextStartedActivity != null) continue
        assertTrue(page.webViewClient.shouldOverrideUrlLoading(web, landing))
        assertNull(app.nextStartedActivity)
        web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        web.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 5f, 5f, 0))
        assertTrue(page.webViewClient.shouldOverrideUrlLoading(web, landing))
        assertEquals(landing, app.nextStartedActivity.dataString)
        idleUntil { server.requests.any { it.path == "/event/clicks" } }
        assertTrue(server.requests.any { it.path == "/event/clicks" })
    }

    /**
     * The ad server answers the banner's ad call with an error status, or not at all: NamBanner's load fails
     * with that error (GFP_SERVER_ERROR; GFP_REQUEST_TIMEOUT once the SDK's load timeout has passed) and
     * reports it to AdMob.
     */
    @Test
    fun adCallErrorOrTimeoutReachesNamBanner() {
        Robolectric.setupContentProvider(NasInitProvider::class.java)
        server.failingUnits += "error-unit"
        server.silentUnits += "silent-unit"
        fun load(unit: String) = mutableListOf<AdError>().also { errors ->
            val config = MediationBannerAdConfiguration(RuntimeEnvironment.getApplication(), Bundle().apply { putString("parameter", unit) }, Bundle())
            NamBanner().loadBannerAd(config, object : MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> {
                override fun onSuccess(ad: MediationBannerAd): MediationBannerAdCallback = throw AssertionError("no ad expected")
                override fun onFailure(error: AdError) { errors += error }
            })
        }
        val failed = load("error-unit")
        idleUntil { failed.isNotEmpty() }
        assertTrue(failed.single().message, failed.single().message.contains("GFP_SERVER_ERROR"))

        val late = load("silent-unit")
        idleUntil { server.requests.any { it.params["u"] == "silent-unit" } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GfpSdk.sdkProperties.expireTime))
        assertTrue(late.toString(), late.single().message.contains("GFP_REQUEST_TIMEOUT"))
    }

    /**
     * The spot's entry in ad_spot_order (AdSpotOrder.order, at the spot's ordinal) names the networks in turn:
     * AdPopcorn alone has no ad and the layout hides without asking GFP; AdPopcorn then AdMob shows
     * NamBanner's banner once AdPopcorn has failed.
     */
    @Test
    fun spotOrderFallsThroughToTheNextNetwork() {
        fun order(vararg networks: Int) = """{"default":1,"order":[""" +
            AdUtils.SodaAdSpotType.entries.joinToString(",") { if (it == AdUtils.SodaAdSpotType.WIFI_MANAGER) networks.joinToString(",", "[", "]") else "[]" } + "]}"
        val adPopcornOnly = openWifiSpot(order(2))
        idleUntil { adPopcornOnly.visibility == View.GONE }
        assertEquals(View.GONE, adPopcornOnly.visibility)
        assertTrue(server.requests.none { it.path == "/gfp/v1" })

        val layout = openWifiSpot(order(2, 1))
        val web = bannerPage()
        shadowOf(web).webViewClient.onPageFinished(web, server.baseUrl)
        idleUntil { generateSequence(web.parent) { it.parent }.contains(layout) }
        assertEquals(View.VISIBLE, layout.visibility)
    }

    /**
     * A banner whose page fails to load is a load error of the NDA adapter: NamBanner reports it to
     * AdMob and the layout hides, as SodaBannerLayout leaves it when its last component fails.
     */
    @Test
    fun markupThatFailsToRenderHidesTheLayout() {
        val layout = openWifiSpot()
        val web = bannerPage()
        val mainFrame = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(server.baseUrl)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        shadowOf(web).webViewClient.onReceivedError(web, mainFrame, null)
        idleUntil { layout.visibility == View.GONE }

        assertEquals(View.GONE, layout.visibility)
        assertTrue(server.requests.any { it.path == "/gfp/v1" })
    }
}
