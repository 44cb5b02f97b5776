package com.zenvitec.buzzad.benefit.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.zenvitec.buzzad.benefit.core.auth.AuthManager
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class BuzzAdBenefitCoreTest {

    @Test
    fun profileWithSessionKeyOpensSessionAndSignsRequests() {
        val context = RuntimeEnvironment.getApplication()
        val core = BuzzAdBenefitCore(context, "app-1")
        var ready = 0
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context?, intent: Intent?) { ready++ }
        }, IntentFilter(AuthManager.SESSION_READY_ACTION))

        core.userProfile = UserProfile.Builder().userId("u1").build()
        assertFalse(core.authManager.hasSession())
        assertNull(core.requestHeaderWithAuthToken["Authorization"])
        assertEquals(0, ready)

        core.userProfile = UserProfile.Builder(core.userProfile).sessionKey("token-1").build()
        assertTrue(core.authManager.hasSession())
        assertEquals("Bearer token-1", core.requestHeaderWithAuthToken["Authorization"])
        assertEquals("app-1", core.requestHeader.values.single())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, ready)
    }
}
