package com.naver.gfpsdk

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.naver.ads.NasInitProvider
import com.naver.ads.collect.BoundedQueue
import com.naver.ads.collect.SynchronizedQueue
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.ShoppingNdaView
import com.naver.gfpsdk.mediation.nda.R
import com.telsarix.stubserver.GfpAdServer
import com.telsarix.v3mobilesecurity.privacyscan.idleUntil
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NativeAdsTest {
    private val server = GfpAdServer().install()
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        server.close()
        System.clearProperty("gfp.server_url")
    }

    /** Starts GFP at the ad server. */
    private fun startGfp() {
        Robolectric.setupContentProvider(NasInitProvider::class.java)
        var initialized: GfpSdk.InitializationResult? = null
        GfpSdk.initialize(app) { initialized = it }
        idleUntil { initialized != null }
    }

    /** Starts GFP at the ad server and loads the unit through the SDK's public loader, as a host does. */
    private fun load(unit: String, builder: UnifiedAd.Builder.() -> Unit): MutableList<String> {
        startGfp()
        return loadStarted(unit, builder)
    }

    private fun loadStarted(unit: String, builder: UnifiedAd.Builder.() -> Unit): MutableList<String> {
        val events = mutableListOf<String>()
        UnifiedAd.Builder(app, AdParam.Builder().withAdUnitId(unit).build()).apply(builder)
            .withCallback(object : AdEventListener() {
                override fun onAdClicked() { events += "clicked" }
                override fun onError(error: GfpError, responseInfo: ResponseInfo2?) { events += "error ${error.errorSubCode}" }
            })
            .build().load()
        return events
    }

    /**
     * A host loads a native ad: the NDA provider resolves the ad server's native answer (texts, icon and
     * main image), the host puts its texts into its views and hands the ad to GfpNativeAdView, which
     * shows the main image in its media view; the impression and a tap on the title (the landing page,
     * the click) reach the ad server.
     */
    @Test
    fun nativeAdFromTheServerShowsInTheNativeAdView() {
        server.nativeUnits += "native-unit"
        var ad: NativeAd? = null
        val events = load("native-unit") { withRequestListener { ad = it } }
        idleUntil { ad != null || events.isNotEmpty() }
        val nativeAd = ad!!
        assertEquals("Ad for native-unit", nativeAd.title)
        assertEquals("Open", nativeAd.callToAction)
        assertNotNull(nativeAd.icon)

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val title = TextView(host).apply { text = nativeAd.title }
        val media = GfpMediaView(host)
        val adView = GfpNativeAdView(host).apply {
            assetsContainer = LinearLayout(host).apply {
                orientation = LinearLayout.VERTICAL
                addView(title)
                addView(media, LinearLayout.LayoutParams(MATCH, 300))
            }
            titleView = title
            mediaView = media
            adChoicesView = GfpAdChoicesView(host)
            addView(assetsContainer)
        }
        host.setContentView(adView, FrameLayout.LayoutParams(MATCH, MATCH))
        adView.setNativeAd(nativeAd)
        idleUntil { media.showsImage() }
        assertTrue(media.showsImage())
        idleUntil { server.requests.any { it.path == "/event/renderedImpressions" } }
        assertTrue(server.requests.any { it.path == "/event/renderedImpressions" })

        title.performClick()
        assertEquals(server.landingUrl("native-unit"), shadowOf(app).nextStartedActivity.dataString)
        idleUntil { listOf("/event/clicks", "/event/click").all { path -> server.requests.any { it.path == path } } }
        assertEquals(listOf("clicked"), events)
        assertTrue(server.requests.any { it.path == "/event/click" })
    }

    /**
     * The same answer as a native simple ad: GfpNativeSimpleAdView shows its main image in the media
     * view, and a tap on it opens the landing page.
     */
    @Test
    fun nativeSimpleAdShowsInTheNativeSimpleAdView() {
        server.nativeSimpleUnits += "simple-unit"
        var ad: NativeSimpleAd? = null
        val events = load("simple-unit") { withNativeListener { ad = it } }
        idleUntil { ad != null || events.isNotEmpty() }

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adView = GfpNativeSimpleAdView(host)
        host.setContentView(adView, FrameLayout.LayoutParams(MATCH, 400))
        adView.setNativeSimpleAd(ad!!)
        idleUntil { adView.mediaView.showsImage() }
        assertTrue(adView.mediaView.showsImage())

        adView.mediaView.performClick()
        assertEquals(server.landingUrl("simple-unit"), shadowOf(app).nextStartedActivity.dataString)
        idleUntil { "clicked" in events }
    }

    /**
     * The loader's checks of a native answer: an ad style other than banner or feed native, a slots type
     * it does not know, or fewer slot ads than the slots type shows fail the NDA load with that reason (the
     * load error report the server gets), and the host is told there is no ad.
     */
    @Test
    fun nativeAnswersTheLoaderCannotResolveFailTheLoad() {
        val styles = mapOf(
            "style-unit" to JSONObject().put("type", "BANNER_IMAGE"),
            "slots-unit" to JSONObject().put("type", "FEED_NATIVE").put("slots", JSONObject().put("type", "GRID_9")),
            "few-slots-unit" to JSONObject().put("type", "FEED_NATIVE").put("slots", JSONObject().put("type", "COLLECTION_2")),
        )
        server.nativeUnits += styles.keys
        server.nativeAdStyles += styles
        server.slotAds["few-slots-unit"] = listOf("1")
        startGfp()
        val reasons = styles.keys.associateWith { unit ->
            var ad: NativeAd? = null
            val events = loadStarted(unit) { withRequestListener { ad = it } }
            idleUntil { events.isNotEmpty() }
            assertEquals(listOf("error GFP_NO_FILL"), events)
            assertNull(ad)
            val loadError = { server.requests.firstOrNull { it.path == "/report/loadErrors" && it.params["u"] == unit } }
            idleUntil { loadError() != null }
            loadError()?.params?.get("ersc")
        }
        assertEquals(
            mapOf(
                "style-unit" to "GFP_FAILED_TO_RESOLVE",
                "slots-unit" to "GFP_NOT_SUPPORTED_SLOTS_TYPE",
                "few-slots-unit" to "GFP_INVALID_SLOTS_RESPONSE",
            ),
            reasons,
        )
    }

    /**
     * A slots ad: its style lays its two slot ads out as a collection, so the native ad view's media shows a
     * slots view holding the shopping slot template of each slot ad, and the slots' impressions reach the
     * ad server with the ad's own.
     */
    @Test
    fun slotsAdShowsItsSlotTemplatesInTheMediaView() {
        server.nativeUnits += "slots-unit"
        server.nativeAdStyles["slots-unit"] = JSONObject().put("type", "FEED_NATIVE").put("slots", JSONObject().put("type", "COLLECTION_2"))
        server.slotAds["slots-unit"] = listOf("1", "1")
        var ad: NativeAd? = null
        val events = load("slots-unit") { withRequestListener { ad = it } }
        idleUntil { ad != null || events.isNotEmpty() }

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val media = GfpMediaView(host)
        val adView = GfpNativeAdView(host).apply {
            assetsContainer = FrameLayout(host).apply { addView(media, FrameLayout.LayoutParams(MATCH, WRAP)) }
            mediaView = media
            adChoicesView = GfpAdChoicesView(host)
            addView(assetsContainer)
        }
        host.setContentView(adView, FrameLayout.LayoutParams(MATCH, MATCH))
        adView.setNativeAd(ad!!)
        val slotTitles = { media.shoppingSlots().map { it.findViewById<TextView>(R.id.product).text.toString() } }
        idleUntil { slotTitles().size == 2 }
        assertEquals(listOf("Ad for slots-unit", "Ad for slots-unit"), slotTitles())
        val impressions = { server.requests.count { it.path == "/event/renderedImpressions" && it.params["u"] == "slots-unit" } }
        idleUntil { impressions() == 3 }
        assertEquals(3, impressions())
    }

    /** Removing from the dedupe manager's synchronized queue removes from the queue it guards. */
    @Test
    fun synchronizedQueueRemovesFromItsQueue() {
        val queue = SynchronizedQueue(BoundedQueue<String>(4), Any()).apply { addAll(listOf("a", "b", "c", "d")) }
        assertTrue(queue.remove("a"))
        queue.removeAll(setOf("b"))
        queue.retainAll(setOf("d"))
        assertEquals(listOf("d"), queue.toList())
    }

    private fun View.shoppingSlots(): List<ShoppingNdaView> =
        listOfNotNull(this as? ShoppingNdaView) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).shoppingSlots() } } ?: emptyList())

    /** Whether an image view under this view has an image. */
    private fun View.showsImage(): Boolean =
        (this as? ImageView)?.drawable != null ||
            (this as? ViewGroup)?.let { group -> (0 until group.childCount).any { group.getChildAt(it).showsImage() } } == true

    private companion object {
        const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
        const val WRAP = ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
