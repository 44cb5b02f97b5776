package com.naver.gfpsdk

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.naver.ads.NasInitProvider
import com.naver.gfpsdk.mediation.nda.R
import com.telsarix.stubserver.GfpAdServer
import com.telsarix.v3mobilesecurity.privacyscan.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NativeAdChoicesTest {
    private val server = GfpAdServer().install()
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        server.close()
        System.clearProperty("gfp.server_url")
    }

    /**
     * A native simple ad carries its ad choices over the media: a tap asks to hide the ad, confirming
     * lists the reasons, and the reason picked goes to the ad's mute address; the mute reaches the host
     * and the ad server, and only the "hidden" panel stays where the ad's media was.
     */
    @Test
    fun pickingAMuteReasonSendsItAndHidesTheAd() {
        server.nativeSimpleUnits += "mute-unit"
        Robolectric.setupContentProvider(NasInitProvider::class.java)
        var initialized: GfpSdk.InitializationResult? = null
        GfpSdk.initialize(app) { initialized = it }
        idleUntil { initialized != null }
        var ad: NativeSimpleAd? = null
        val events = mutableListOf<String>()
        UnifiedAd.Builder(app, AdParam.Builder().withAdUnitId("mute-unit").build())
            .withNativeListener { ad = it }
            .withCallback(object : AdEventListener() {
                override fun onAdMuted() { events += "muted" }
                override fun onError(error: GfpError, responseInfo: ResponseInfo2?) { events += "error ${error.errorSubCode}" }
            })
            .build().load()
        idleUntil { ad != null || events.isNotEmpty() }

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adView = GfpNativeSimpleAdView(host)
        host.setContentView(adView, FrameLayout.LayoutParams(MATCH, 400))
        adView.setNativeSimpleAd(ad!!)

        adView.find(GfpAdChoicesView::class.java)!!.performClick()
        adView.findViewById<View>(R.id.gfp__ad__ad_mute_confirm_positive_btn).performClick()
        val reasons = adView.findViewById<ViewGroup>(R.id.gfp__ad__ad_mute_feedback_buttons_view)
        assertEquals(6, reasons.childCount)
        reasons.getChildAt(1).performClick()

        idleUntil { server.requests.any { it.path == "/event/admute" } && "muted" in events }
        assertEquals("2", server.requests.first { it.path == "/event/admute" }.params["r"])
        idleUntil { server.requests.any { it.path == "/event/mute" } }
        assertTrue(adView.findViewById<View>(R.id.gfp__ad__ad_mute_block_title_view).isShown)
        assertEquals(View.INVISIBLE, adView.mediaView.visibility)
    }

    private fun <T : View> View.find(type: Class<T>): T? =
        if (type.isInstance(this)) type.cast(this) else (this as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).find(type) }
        }

    private companion object {
        const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
    }
}
