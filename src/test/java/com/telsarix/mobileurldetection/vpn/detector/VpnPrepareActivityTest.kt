package com.telsarix.mobileurldetection.vpn.detector

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VpnPrepareActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun launchAsksForVpnAndReportsTheGrant() {
        var granted: Boolean? = null
        VpnPrepareActivity.launch(app) { granted = it }
        val started = shadowOf(app).nextStartedActivity
        assertEquals(VpnPrepareActivity::class.java.name, started.component?.className)

        val activity = Robolectric.buildActivity(VpnPrepareActivity::class.java, started).create().get()
        // The system's VPN consent screen is asked; the user's grant comes back as its result.
        val consent = shadowOf(activity).nextStartedActivityForResult
        assertNull(granted)
        shadowOf(activity).receiveResult(consent.intent, android.app.Activity.RESULT_OK, null)
        assertEquals(true, granted)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun startWithoutTheLaunchExtraIsRefused() {
        var granted: Boolean? = null
        VpnPrepareActivity.launch(app) { granted = it }
        shadowOf(app).clearNextStartedActivities()
        val activity = Robolectric.buildActivity(VpnPrepareActivity::class.java, Intent(app, VpnPrepareActivity::class.java)).create().get()
        assertNull(granted)
        assertTrue(activity.isFinishing)
    }
}
