package com.zenrovel.pointhome

import com.zenrovel.pointhome.repository.settings.PointHomeServiceData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PointHomeSDKTest {
    @After
    fun tearDown() = PointHomeSDK.setDevelopMode(false)

    /** The SDK keeps what the Application hands it; develop mode swaps the app id's tail for TEST. */
    @Test
    fun initializerAndDevelopMode() {
        val app = RuntimeEnvironment.getApplication()
        PointHomeSDK.initializer(app, "app1234", "client")
        assertSame(app, PointHomeSDK.appContext)

        val data = PointHomeServiceData("app1234", "secret")
        assertEquals("app1234", data.appID)
        PointHomeSDK.setDevelopMode(true)
        assertEquals("appTEST", data.appID)
        assertEquals("test", PointHomeServiceData("ab", "secret").appID)
    }
}
