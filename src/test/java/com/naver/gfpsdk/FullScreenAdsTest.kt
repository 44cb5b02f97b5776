package com.naver.gfpsdk

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Looper
import com.naver.ads.NasInitProvider
import com.naver.gfpsdk.internal.mediation.nativead.FullScreenBroadcastReceiver
import com.naver.gfpsdk.internal.mediation.nativead.NdaFullScreenLifecycle
import com.naver.gfpsdk.internal.mediation.nda.fullscreen.FullScreenActivity
import com.telsarix.stubserver.GfpAdServer
import com.telsarix.v3mobilesecurity.privacyscan.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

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

    /**
     * The full-screen screen reports its lifecycle by broadcast to the ad that started it only: a
     * receiver on its channel hears it get ready, shown and destroyed; one on another channel hears
     * nothing.
     */
    @Test
    fun fullScreenActivityReportsToItsOwnChannelOnly() {
        Robolectric.setupContentProvider(NasInitProvider::class.java)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val heard = mutableMapOf("mine" to mutableListOf<String>(), "other" to mutableListOf())
        for ((channel, log) in heard) {
            val receiver = FullScreenBroadcastReceiver(object : NdaFullScreenLifecycle {
                override fun onAdReadyToStart() { log += "ready" }
                override fun onAdShown() { log += "shown" }
                override fun onAdHidden() { log += "hidden" }
                override fun onAdDestroyed() { log += "destroyed" }
                override fun onConfigurationChanged(newConfig: Configuration?) { log += "config" }
            }, channel)
            host.registerReceiver(receiver, receiver.intentFilter, Context.RECEIVER_NOT_EXPORTED)
        }
        val intent = FullScreenActivity.createIntent(host).putExtra(FullScreenActivity.EXTRA_RECEIVE_CHANNEL_ID, "mine")
        val screen = Robolectric.buildActivity(FullScreenActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        screen.destroy()
        shadowOf(Looper.getMainLooper()).idle()

        val mine = heard.getValue("mine")
        assertEquals("ready", mine.first())
        assertTrue(mine.toString(), "shown" in mine)
        assertEquals("destroyed", mine.last())
        assertTrue(heard.getValue("other").isEmpty())
    }
}
