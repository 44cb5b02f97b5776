package com.telsarix.security.antivirus.antivirus

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.security.antivirus.notification.NotificationChannel2
import com.telsarix.security.antivirus.waitFor
import com.telsarix.stubserver.InsightServer
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.service.StaticService
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import records.RecordManager

@RunWith(RobolectricTestRunner::class)
class RealTimeScanTest {
    private val app = RuntimeEnvironment.getApplication()


    /**
     * With the app's service running, an added package holding the EICAR string is scanned at once:
     * the user is told of the threat, the detection is kept, and its insight record is uploaded.
     */
    @Test
    fun addedPackageIsScannedAndReported() {
        InsightServer().install().use { server ->
            WorkManagerTestInitHelper.initializeTestWorkManager(app)
            PreferenceStore.putBoolean(app, "initscancompleted", true)
            shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
            Robolectric.buildService(StaticService::class.java).create()

            val apk = File(app.cacheDir, "added.apk").apply { writeText("X5O!P%@AP[4\\PZX54(P^)7CC)7}\$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!\$H+H*") }
            val ai = ApplicationInfo().apply { packageName = "test.added"; sourceDir = apk.path; publicSourceDir = apk.path }
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "test.added"; applicationInfo = ai })
            app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", "test.added", null)))

            waitFor { RecordManager().loadAll().orEmpty().isNotEmpty() && server.uploads.isNotEmpty() }
            assertEquals(listOf(apk.path), RecordManager().loadAll().orEmpty().map { it.path })
            val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            assertTrue(shadowOf(manager).allNotifications.any { it.channelId == NotificationChannel2.CHANNEL_DETECTED.name })
            assertEquals(1, server.uploads.single().getJSONArray("records").length())
        }
    }
}
