package com.telsarix.security.antivirus

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.enginesdk.AHLOHAClient
import com.telsarix.enginesdk.FaultReport
import com.telsarix.security.antivirus.guardguide.WeakPointScanner
import com.telsarix.stubserver.MsgCheckServer
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class DeviceCheckTest {
    private val app = RuntimeEnvironment.getApplication()


    /**
     * At boot the engine SDK loads its root check engine and runs the tamper check, which stops where
     * the licence grants no tamper-detection service (the integrity state is left as it was); on a
     * test-keys build the device check then reports the device as rooted, and it reports the device's patch level to the
     * message-check server, whose answer (45 days behind the latest patch) flags an outdated patch and is kept. The SDK's start also starts its
     * error and crash report client: a report, as the app's EngineReporter builds one, is handed to the native
     * reporter, whose stand-in answers that the report server is unavailable (-1).
     */
    @Test
    fun bootLoadsTheRootCheckAndATestKeysBuildIsRooted() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        PreferenceStore.putBoolean(app, "initscancompleted", true)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        waitFor { AntiVirusModuleManager.getRootCheckResult() != null }
        assertTrue(AntiVirusModuleManager.getRootCheckResult() != null)
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertTrue(shadowOf(manager).allNotifications.none { it.extras.getString("android.text") == app.getString(R.string.uj) })
        assertTrue(AntiVirusModuleManager.isIntegrityEnabled(app))

        ShadowBuild.setTags("test-keys")
        val server = MsgCheckServer().install().apply { latestPatch = "2026-12-01" to 45 }
        // The root check answers on the main looper, so the check runs elsewhere while the test idles it.
        val check = CoroutineScope(Dispatchers.IO).async { AntiVirusModuleManager.checkDevice(app, null) }
        waitFor { check.isCompleted }
        val (flags, _) = runBlocking { check.await() }
        assertEquals(WeakPointScanner.FLAG_ROOTED, flags and WeakPointScanner.FLAG_ROOTED)
        assertEquals(WeakPointScanner.FLAG_WEAK_SECURITY_PATCH, flags and WeakPointScanner.FLAG_WEAK_SECURITY_PATCH)
        assertTrue(11 in server.requestTypes)
        assertEquals("2026-12-01", PreferenceStore.getString(app, "security_patch_date", null))
        server.close()

        var sent: Int? = null
        val report = FaultReport.ReportBuilder().setProductCode(1).setErrorCode(4440).setErrorCodeExt(-1).build()
        assertEquals(0, AHLOHAClient.sendStatistics(report) { sent = it })
        waitFor { sent == -1 }
        assertEquals(-1, sent)
    }
}
