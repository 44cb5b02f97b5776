package com.telsarix.v3mobilesecurity.ahnlabshop

import app.remoteconfig.RemoteUtil
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.telsarix.stubserver.ShopEventServer
import com.telsarix.v3mobilesecurity.linkage365.WebInterface
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ShopEventSnoozeTest {

    /** The event page snoozes the event for good (-1) -> the same event is not shown again on the next load. */
    @Test
    fun snoozeForGoodHidesSameEvent() {
        val app = RuntimeEnvironment.getApplication()
        ShopEventServer(seq = "8", event = "Y").use { server ->
            Firebase.remoteConfig.setDefaultsAsync(mapOf<String, Any>(RemoteUtil.event_url_key to server.dataUrl))
            assertTrue(runBlocking { TelsarixShopEventMgr().loadEventData(app) }.first)
            WebInterface(app, null, null).snooze("-1")
            assertFalse(runBlocking { TelsarixShopEventMgr().loadEventData(app) }.first)
        }
    }
}
