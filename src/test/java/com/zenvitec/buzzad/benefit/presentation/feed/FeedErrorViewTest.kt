package com.zenvitec.buzzad.benefit.presentation.feed

import android.view.View
import com.telsarix.security.antivirus.waitFor
import com.telsarix.stubserver.RewardServer
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class FeedErrorViewTest {

    /** A feed with no ads, and one whose load fails, show the error view instead of a list. */
    @Test
    fun emptyAndFailedFeedsShowErrorView() = RewardServer().use { server ->
        server.emptyUnits += "200"
        server.failingUnits += "300"
        startSdk(server, "200", "300")
        BuzzAdBenefitBase.getInstance().benefitBaseComponent.privacyPolicyUseCase().updateAcceptedStatus(true)
        for (unit in listOf("200", "300")) {
            val error = showFeed(unit).findViewById<View>(R.id.feedErrorTitle)
            waitFor { error.isShown }
            assertEquals(unit, true, error.isShown)
            assertEquals(unit, true, server.requests.any { it.path == "/v3/ads" && it.params["unit_id"] == unit })
        }
    }
}
