package com.naver.gfpsdk

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.naver.ads.NasInitProvider
import com.naver.gfpsdk.internal.mediation.nativead.FullScreenBroadcastReceiver
import com.naver.gfpsdk.internal.mediation.nativead.NdaFullScreenLifecycle
import com.naver.gfpsdk.internal.mediation.nda.fullscreen.FullScreenActivity
import com.naver.gfpsdk.internal.mediation.nda.fullscreen.RewardVideoCloseButton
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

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

    /**
     * A rewarded ad as a host shows one: the manager loads NDA's rewarded video through GFP from
     * the ad server, shows it in FullScreenActivity, the video plays on the platform
     * MediaPlayer and the reward reaches the listener once the reward time has passed; the close
     * button then ends the ad and the screen. The ad shows once only.
     */
    @Test
    fun rewardedVideoPlaysInFullScreenActivityAndRewards() {
        server.rewardedUnits += "reward-unit"
        Robolectric.setupContentProvider(NasInitProvider::class.java)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ShadowMediaPlayer.addMediaInfo(
            DataSource.toDataSource(host, Uri.parse(server.mediaUrl("reward-unit"))), ShadowMediaPlayer.MediaInfo(4000, 200)
        )
        // AdEventAdapter's callbacks as BaseAd calls them: paused = loaded, started, played = rewarded, stopped = closed.
        val events = mutableListOf<String>()
        val manager = InitialRewardedAdManager(app, AdParam.Builder().withAdUnitId("reward-unit").build())
        manager.setAdListener(object : AdEventAdapter() {
            override fun onAdPaused(adPlayer: AdController) { events += "loaded" }
            override fun onAdStarted(adPlayer: AdController) { events += "started" }
            override fun onAdPlayed(adPlayer: AdController) { events += "rewarded" }
            override fun onAdStopped(adPlayer: AdController) { events += "closed" }
            override fun onAdFailed(adPlayer: AdController, error: GfpError) { events += "error ${error.errorSubCode}" }
        })
        manager.loadAd()
        idleUntil { events.isNotEmpty() }
        assertEquals(listOf("loaded"), events)

        assertTrue(manager.showAd(host))
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(FullScreenActivity::class.java.name, intent.component?.className)
        val screen = Robolectric.buildActivity(FullScreenActivity::class.java, intent).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + 20_000
        while ("rewarded" !in events && System.currentTimeMillis() < deadline) {
            looper.idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
        assertEquals(listOf("loaded", "started", "rewarded"), events)

        screen.window.decorView.find(RewardVideoCloseButton::class.java)!!.closeIconView.performClick()
        idleUntil { "closed" in events }
        assertTrue(screen.isFinishing)
        idleUntil { server.requests.any { it.path == "/event/vast-start" } }
        assertFalse(manager.showAd(host))
    }

    /**
     * A rewarded ad whose ad call fails keeps the error; a host that then clears its listener with
     * null is left without one, and the old listener hears nothing more.
     */
    @Test
    fun rewardedListenerClearedAfterAFailedLoad() {
        server.failingUnits += "reward-unit"
        Robolectric.setupContentProvider(NasInitProvider::class.java)
        val errors = mutableListOf<GfpError>()
        val manager = InitialRewardedAdManager(app, AdParam.Builder().withAdUnitId("reward-unit").build())
        manager.setAdListener(object : AdEventAdapter() {
            override fun onAdFailed(adPlayer: AdController, error: GfpError) { errors += error }
        })
        manager.loadAd()
        idleUntil { errors.isNotEmpty() }

        manager.setAdListener(null)
        assertEquals(1, errors.size)
    }

    private fun <T : View> View.find(type: Class<T>): T? =
        if (type.isInstance(this)) type.cast(this) else (this as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).find(type) }
        }
}
