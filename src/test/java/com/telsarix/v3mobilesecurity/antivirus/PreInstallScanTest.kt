package com.telsarix.v3mobilesecurity.antivirus

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.security.antivirus.notification.NotificationChannel2
import com.telsarix.security.antivirus.waitFor
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.service.StaticService
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import records.RecordManager

@RunWith(RobolectricTestRunner::class)
class PreInstallScanTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * An APK opened for install (as a file manager or the downloads list opens it) reaches PreInstallScan,
     * which has it scanned first: the user is told of the threat it holds, which is kept. Before the initial
     * scan has run, or with the pre-install scan turned off, it is let through unscanned. (One test: the
     * engine's and the records' singletons outlive a test's application.)
     */
    @Test
    fun apkOpenedForInstallIsScannedFirst() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        PreferenceStore.putBoolean(app, "initscancompleted", true)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        Robolectric.buildService(StaticService::class.java).create()
        val apk = File(app.cacheDir, "game.apk").apply { writeText("X5O!P%@AP[4\\PZX54(P^)7CC)7}\$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!\$H+H*") }
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
        assertEquals(PreInstallScan::class.java.name,
            app.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)!!.activityInfo.name)
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        fun told() = shadowOf(manager).allNotifications.any { it.channelId == NotificationChannel2.CHANNEL_DETECTED.name }

        PreferenceStore.putBoolean(app, "preinstallscan", false)
        Robolectric.buildActivity(PreInstallScan::class.java, intent).create()
        PreferenceStore.putBoolean(app, "preinstallscan", true)
        PreferenceStore.putBoolean(app, "initscancompleted", false)
        Robolectric.buildActivity(PreInstallScan::class.java, intent).create()
        val end = System.currentTimeMillis() + 1500
        waitFor { System.currentTimeMillis() > end }
        assertTrue(RecordManager().loadAll().orEmpty().isEmpty())
        assertFalse(told())

        PreferenceStore.putBoolean(app, "initscancompleted", true)
        assertTrue(Robolectric.buildActivity(PreInstallScan::class.java, intent).create().get().isFinishing)

        waitFor { RecordManager().loadAll().orEmpty().isNotEmpty() }
        assertEquals(listOf(apk.path), RecordManager().loadAll().orEmpty().map { it.path }.distinct())
        assertTrue(told())
    }
}
