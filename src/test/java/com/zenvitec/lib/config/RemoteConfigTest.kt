package com.zenvitec.lib.config

import com.telsarix.security.antivirus.waitFor
import com.telsarix.stubserver.RewardServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class RemoteConfigTest {

    /**
     * A new RemoteConfig fetches its app's and unit's values from the config server and stores them;
     * another one with the same parameters reads them back without asking again.
     */
    @Test
    fun remoteConfigFetchesAndKeepsTheServersValues() = RewardServer().use { server ->
        server.configs["interval"] = "30"
        server.configs["title"] = "Benefit"
        val context = RuntimeEnvironment.getApplication()
        val params = ConfigParams.Builder("app-1", server.baseUrl).unitId(42L).build()

        val config = RemoteConfig(context, params)
        waitFor { config.getLong("interval", 0) == 30L }
        assertEquals(30L, config.getLong("interval", 0))
        assertEquals("Benefit", config.getString("title", ""))
        val request = server.requests.single { it.path == "/v1/configs" }
        assertEquals("app-1", request.params["app_id"])
        assertEquals("42", request.params["unit_id"])

        val again = RemoteConfig(context, params)
        assertEquals("Benefit", again.getString("title", ""))
        assertEquals(1, server.requests.count { it.path == "/v1/configs" })
    }

    /**
     * A RemoteConfig for another unit still needs an update after its first fetch fails, even
     * though the previous unit's values were fetched just now.
     */
    @Test
    fun newParamsStayDueUntilTheirFetchSucceeds() = RewardServer().use { server ->
        val context = RuntimeEnvironment.getApplication()
        val config = RemoteConfig(context, ConfigParams.Builder("app-1", server.baseUrl).unitId(42L).build())
        waitFor { !config.isUpdateRequired() }

        val other = RemoteConfig(context, ConfigParams.Builder("app-1", "http://127.0.0.1:1").unitId(43L).build())
        assertTrue(other.isUpdateRequired())
    }
}
