package com.zenvitec.buzzad.benefit.core.auth

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.telsarix.security.antivirus.waitFor
import com.telsarix.stubserver.RewardServer
import com.zenvitec.auth.ApiCallback
import com.zenvitec.auth.ApiClient
import com.zenvitec.auth.ApiException
import com.zenvitec.auth.api.AuthServiceApi
import com.zenvitec.auth.model.V1Auth
import com.zenvitec.auth.model.V1CreateAuthResponse
import com.zenvitec.auth.model.V1Identifier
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

    /** Each async auth call reports the download of its own answer to its own callback, and no later call's. */
    @Test
    fun asyncCallsReportDownloadToTheirOwnCallback() = RewardServer().use { server ->
        class Progress<T> : ApiCallback<T> {
            @Volatile var done = 0
            @Volatile var finished = false
            override fun onFailure(e: ApiException, statusCode: Int, responseHeaders: Map<String, List<String>>?) { finished = true }
            override fun onSuccess(result: T, statusCode: Int, responseHeaders: Map<String, List<String>>?) { finished = true }
            override fun onUploadProgress(bytesWritten: Long, contentLength: Long, done: Boolean) {}
            override fun onDownloadProgress(bytesRead: Long, contentLength: Long, done: Boolean) { if (done) this.done++ }
        }
        val api = AuthServiceApi(ApiClient().setBasePath(server.baseUrl))
        val identifier = V1Identifier("app-1", "u1", "ad-1", "model", "en_US", "1080x1920")
        val lookup = Progress<V1Auth>()
        api.getAuthAsync("app-1:u1:1", lookup)
        waitFor { lookup.finished }
        val lookupDone = lookup.done
        val first = Progress<V1CreateAuthResponse>()
        api.createAuthAsync(identifier, first)
        waitFor { first.finished }
        val second = Progress<V1CreateAuthResponse>()
        api.createAuthAsync(identifier, second)
        waitFor { second.finished }

        assertEquals(1, first.done)
        assertEquals(1, second.done)
        assertEquals(lookupDone, lookup.done)
    }
}
