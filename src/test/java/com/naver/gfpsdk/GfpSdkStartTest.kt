package com.naver.gfpsdk

import com.igaworks.ssp.AdPopcornSSP
import com.naver.ads.NasInitProvider
import com.naver.gfpsdk.internal.InternalGfpSdk
import com.telsarix.stubserver.GfpAdServer
import com.telsarix.v3mobilesecurity.privacyscan.idleUntil
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GfpSdkStartTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun clearServer() {
        System.clearProperty("gfp.server_url")
    }

    private fun initialize(): GfpSdk.InitializationResult {
        var result: GfpSdk.InitializationResult? = null
        // As the banner adapter (NamBanner) does before its first load.
        GfpSdk.initialize(app.applicationContext) { result = it }
        idleUntil { result != null }
        return result!!
    }

    /**
     * The Application starts the app's own ad SDKs (AdPopcorn, AdMixer), not GFP; the ads
     * SDK's provider creates the GFP module its meta-data names; the first banner then
     * initializes GFP. An init call that fails is reported and leaves the SDK uninitialized, so the
     * next banner's call asks the ad server again, sending the manifest's publisher code.
     */
    @Test
    fun providerStartsGfpAndTheBannerInitializesItAtTheAdServer() {
        val down = GfpAdServer()
        System.setProperty("gfp.server_url", down.baseUrl)
        down.close()
        assertTrue(AdPopcornSSP.isInitialized(app))
        Robolectric.setupContentProvider(NasInitProvider::class.java)
        assertTrue(InternalGfpSdk.started)

        val failed = initialize()
        assertFalse(failed.isSuccess)
        assertFalse(GfpSdk.isInitialized())

        GfpAdServer().use { server ->
            System.setProperty("gfp.server_url", server.baseUrl)
            val result = initialize()

            assertTrue(result.message, result.isSuccess)
            assertTrue(GfpSdk.isInitialized())
            val init = server.requests.single { it.path == "/is/v2" }
            assertEquals("gfp publisher", JSONObject(init.body).getJSONObject("context").getString("publisherCd"))
        }
    }
}
