package com.zenvitec.buzzad.benefit

import android.os.Looper
import com.telsarix.stubserver.RewardServer
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore
import com.zenvitec.buzzad.benefit.core.ad.RewardEventRequest
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BuzzAdBenefitStartTest {

    /** The SDK starts with its app id; with a session in the profile, a reward event reaches the reward server signed with the app id and the session token. */
    @Test
    fun startedSdkSendsRewardEventWithSession() {
        RewardServer().install().use { server ->
            BuzzAdBenefit.init(RuntimeEnvironment.getApplication(), "app-1")
            val core = BuzzAdBenefit.getInstance().core
            core.userProfile = UserProfile.Builder().userId("u1").sessionKey("token-1").build()
            var result: Any? = null
            core.requestQueue.add(RewardEventRequest(BuzzAdBenefitCore.getBaseUrl() + "/events/reward",
                object : RewardEventRequest.RewardEventRequestResultListener {
                    override fun onSuccess() { result = true }
                    override fun onFailure(e: Exception) { result = e }
                }))
            val deadline = System.currentTimeMillis() + 10_000
            while (result == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }

            assertEquals(true, result)
            val event = server.received.single()
            assertEquals("/events/reward", event.path)
            assertEquals("app-1", event.headers["Buzz-app-id"])
            assertTrue(event.headers["Authorization"] == "Bearer token-1")
        }
    }
}
