package com.zenvitec.buzzad.benefit.core.auth

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.telsarix.security.antivirus.waitFor
import com.telsarix.stubserver.RewardServer
import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AuthSessionTest {

    /**
     * A profile naming its user and ad id opens a session through the auth library (POST /v1/auth);
     * the token signs the SDK's requests. A profile without an ad id asks for none.
     */
    @Test
    fun profileOpensSessionAtTheAuthServer() = RewardServer().use { server ->
        System.setProperty("buzzad.benefit.server", server.baseUrl)
        val context = RuntimeEnvironment.getApplication()
        BuzzAdBenefit.init(context, "app-1")
        val core = BuzzAdBenefit.getInstance().core
        var ready = 0
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context?, intent: Intent?) { ready++ }
        }, IntentFilter(AuthManager.SESSION_READY_ACTION))

        core.userProfile = UserProfile.Builder().userId("u1").build()
        core.userProfile = UserProfile.Builder().userId("u1").adId("ad-1").build()
        waitFor { ready > 0 }

        val request = server.requests.single { it.path == "/v1/auth" }
        assertEquals("app-1", request.params["app_id"])
        assertEquals("u1", request.params["user_id"])
        assertEquals("ad-1", request.params["ad_id"])
        assertEquals(1, ready)
        assertTrue(core.requestHeaderWithAuthToken["Authorization"]!!.startsWith("Bearer app-1:u1:"))
    }
}
