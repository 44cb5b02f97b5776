package com.zenvitec.buzzad.benefit.presentation.feed

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.telsarix.security.antivirus.waitFor
import com.telsarix.stubserver.RewardServer
import com.telsarix.v3mobilesecurity.pincode.find
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.presentation.LaunchInfo
import com.zenvitec.buzzresource.bottomsheet.ZenvitecBottomSheet
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class FeedBottomSheetAdTest {

    /**
     * The feed's launcher opens an action ad's landing in the feed's bottom sheet, the page above the
     * banner of the unit's bottom sheet unit; other ads go to the SDK's launcher (the browser).
     */
    @Test
    fun actionAdOpensInBottomSheetOthersInBrowser() = RewardServer().use { server ->
        startSdk(server, "100") { bottomSheetUnitId("300") }
        val context = RuntimeEnvironment.getApplication()
        val launcher = BuzzAdBenefitBase.getInstance().config.getUnitConfig("100", FeedConfig::class.java)!!.launcher!!
        val landing = "${server.baseUrl}/landing/7"
        fun launch(revenueType: String) =
            launcher.launch(context, LaunchInfo.Builder(Uri.parse(landing)).ad(Ad(7, "ad 7", revenueType, null, 10, landing)).build())

        launch("cpc")
        val browser = shadowOf(context).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_VIEW, landing), listOf(browser.action, browser.dataString))

        launch("cpa")
        val sheet = Robolectric.buildActivity(ZenvitecBottomSheet::class.java, shadowOf(context).nextStartedActivity).setup().get()
        var page: WebView? = null
        waitFor { page = sheet.window.decorView.find { it is WebView } as WebView?; page != null }
        assertEquals(landing, shadowOf(page).lastLoadedUrl)
        waitFor { server.requests.any { it.path == "/v3/ads" && it.params["unit_id"] == "300" } }
        assertEquals(true, server.requests.any { it.path == "/v3/ads" && it.params["unit_id"] == "300" })
    }
}
