package com.naver.gfpsdk.internal.mediation.nativead

import android.app.Activity
import com.naver.ads.util.IntentClickHandler
import com.naver.gfpsdk.AdRequestOptions
import com.naver.gfpsdk.LayoutType
import com.naver.gfpsdk.internal.AdInfo2
import mraid.MraidPlacementType
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The NDA markup banner's rules, as NdaBannerAdapter builds and renders it from the ad's info. */
@RunWith(RobolectricTestRunner::class)
class MarkupAdTest {
    private val events = mutableListOf<String>()

    private fun adInfo(adm: String, template: String? = null) = JSONObject()
        .put("adm", adm).put("baseUrl", "https://ad.example/")
        .put("responseSize", JSONObject().put("width", 320).put("height", 50))
        .apply { if (template != null) put("template", template).put("adChoice", JSONObject().put("priv", "https://ad.example/privacy").put("mute", "https://ad.example/mute")) }
        .let { AdInfo2.parse(it)!! }

    private fun render(ad: RichMediaMarkupAd): ClickableAdWebView {
        ad.setEventListener { events += it.type.name }
        ad.setErrorListener { events += "error ${it.errorSubCode}" }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val options = AdRequestOptions.AdRequestOptionsBuilder().build()
        ad.render(activity, MarkupAdRenderingOptions(IntentClickHandler(), MraidPlacementType.INLINE, false, LayoutType.FIXED, options))
        activity.setContentView(ad.getAdView())
        return ad.webRenderer!!.adWebView!!
    }

    /**
     * A markup that is no whole page goes into the ad's template: the SDK's bridge script, the ad
     * choices' addresses and the markup take the template's places. A blank markup, or a template
     * without the markup's place, builds no ad.
     */
    @Test
    fun markupFragmentGoesIntoTheTemplate() {
        val template = "<html><body><!--{{SDK_INIT_CODE}}--><a href=\"%%PRIV_URL%%\">i</a>{{adm}}</body></html>"
        val web = render(RichMediaMarkupAd.create(adInfo("<a href=\"https://ad.example/landing\">ad</a>", template)))

        assertEquals(
            "<html><body>${RichMediaMarkupAd.BRIDGE_SCRIPT}<a href=\"https://ad.example/privacy\">i</a>" +
                "<a href=\"https://ad.example/landing\">ad</a></body></html>",
            shadowOf(web).lastLoadDataWithBaseURL.data,
        )
        assertThrows(IllegalArgumentException::class.java) { RichMediaMarkupAd.create(adInfo(" ")) }
        assertThrows(IllegalArgumentException::class.java) { RichMediaMarkupAd.create(adInfo("<b>ad</b>", "<html></html>")) }
    }

    /**
     * The page's commands: the ad is loaded once its page is; a resize takes whole dp and, for a fixed
     * layout, keeps the first size for a dimension that is not positive; a meta change and a mute
     * reach the adapter.
     */
    @Test
    fun pageCommandsReachTheAd() {
        val ad = RichMediaMarkupAd.create(adInfo("<html><body>ad</body></html>"))
        val web = render(ad)
        val client = shadowOf(web).webViewClient

        client.onPageFinished(web, "https://ad.example/")
        assertTrue(client.shouldOverrideUrlLoading(web, "glad://resize?width=300.7&height=100"))
        assertEquals(300 to 100, ad.nativeAdMediaInfo!!.width to ad.nativeAdMediaInfo!!.height)
        client.shouldOverrideUrlLoading(web, "glad://resize?width=-1&height=60")
        assertEquals(320 to 60, ad.nativeAdMediaInfo!!.width to ad.nativeAdMediaInfo!!.height)
        client.shouldOverrideUrlLoading(web, "glad://adMetaChanged?title=ad")
        client.shouldOverrideUrlLoading(web, "gladAdMute://adMuteCompleted")

        assertEquals(listOf("MARKUP_AD_LOADED", "MARKUP_AD_RESIZED", "MARKUP_AD_RESIZED", "MARKUP_AD_META_CHANGED", "AD_MUTED"), events)
    }
}
