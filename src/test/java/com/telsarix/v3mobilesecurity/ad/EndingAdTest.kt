package com.telsarix.v3mobilesecurity.ad

import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ad.AdUtils.SodaAdSpotType
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.finishFirstRun
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EndingAdTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = resetAdConfig()

    /**
     * The ending ad, loaded by MainActivity for the moment the user leaves: the order names the Fennera
     * interstitial (FenneraEnding), which has no fill. The reload task (EndingAdReloadTask) asks again within
     * the reload time; the first back press only warns, a second one leaves.
     */
    @Test
    @Config(qualifiers = "ko")
    fun endingAdWhenTheUserLeavesTheHomeScreen() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        finishFirstRun(app)
        remote("ad_state" to true, "ad_spot_state" to spots(SodaAdSpotType.END),
            "ad_spot_order" to """{"ending":{"default":2,"impressionTime":2000,"reloadTime":8000}}""")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(Duration.ofMillis(100))
        assertEquals(main.adStateFail, main.adCode)

        main.adCode = 0
        repeat(9) { if (main.adCode == 0) idle(Duration.ofSeconds(1)) }
        assertEquals(main.adStateFail, main.adCode)

        main.onBackPressedCallback()
        assertEquals(app.getString(R.string.back_press_exit), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressedCallback()
        assertTrue(main.isFinishing)
    }
}
