package com.naver.gfpsdk

import android.app.Activity
import com.naver.ads.NasInitProvider
import com.telsarix.stubserver.GfpAdServer
import com.telsarix.v3mobilesecurity.privacyscan.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FullScreenAdsTest {
    private val server = GfpAdServer().install()
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        server.close()
        System.clearProperty("gfp.server_url")
    }

    /**
     * No provider of this build serves interstitials: the load fails before the ad call, the
     * manager keeps the error for a listener set later, and there is nothing to show.
     */
    @Test
    fun interstitialWithoutProviderFailsToLoad() {
        Robolectric.setupContentProvider(NasInitProvider::class.java)
        val errors = mutableListOf<GfpError>()
        val manager = InterstitialAdManager(app, AdParam.Builder().withAdUnitId("interstitial-unit").build())
        manager.setListener(object : AdEventListener3() {
            override fun onAdFailedToLoad(baseAdManager: BaseAdManager, error: GfpError) { errors += error }
        })
        manager.loadAd()
        idleUntil { errors.isNotEmpty() }

        assertEquals("GFP_NOT_REGISTERED_PROVIDER", errors.single().errorSubCode)
        assertFalse(manager.showAd(Robolectric.buildActivity(Activity::class.java).setup().get()))
        val late = mutableListOf<GfpError>()
        manager.setListener(object : AdEventListener3() {
            override fun onAdFailedToLoad(baseAdManager: BaseAdManager, error: GfpError) { late += error }
        })
        assertEquals(errors, late)
    }
}
