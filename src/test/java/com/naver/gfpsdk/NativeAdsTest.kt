package com.naver.gfpsdk

import com.naver.ads.NasInitProvider
import com.naver.gfpsdk.internal.AdCallResponse
import com.telsarix.stubserver.GfpAdServer
import com.telsarix.v3mobilesecurity.privacyscan.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NativeAdsTest {
    private val server = GfpAdServer().install()

    @After
    fun tearDown() {
        server.close()
        System.clearProperty("gfp.server_url")
    }

    /**
     * A host loads a native ad through the SDK's public loader (UnifiedAd) after starting GFP at the
     * ad server. No native provider is registered, so mediation stops before the ad call: the
     * listener gets GFP_NOT_REGISTERED_PROVIDER, the loader's dedupe callback is told of the failure,
     * and no native ad is handed out.
     */
    @Test
    fun nativeLoadWithoutProviderReportsTheError() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(NasInitProvider::class.java)
        var initialized: GfpSdk.InitializationResult? = null
        GfpSdk.initialize(app) { initialized = it }
        idleUntil { initialized != null }

        var error: GfpError? = null
        var loaded: NativeAd? = null
        var failed = false
        val loader = UnifiedAd.Builder(app, AdParam.Builder().withAdUnitId("native-unit").build())
            .withRequestListener { loaded = it }
            .withCallback(object : AdEventListener() {
                override fun onError(e: GfpError, responseInfo: ResponseInfo2?) {
                    error = e
                }
            })
            .build()
        loader.setListener(object : AdDedupeManager.DedupeCallback {
            override fun onComplete() {}
            override fun onResponse(response: AdCallResponse) {}
            override fun onFailure() { failed = true }
        })
        loader.load()
        idleUntil { error != null }

        assertEquals("GFP_NOT_REGISTERED_PROVIDER", error!!.errorSubCode)
        assertTrue(failed)
        assertNull(loaded)
        assertFalse(server.requests.any { it.path == "/gfp/v1" })
    }
}
