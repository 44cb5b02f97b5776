package com.telsarix.security.antivirus.antivirus

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.os.Environment
import android.os.FileObserver
import android.os.Looper
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.security.antivirus.notification.NotificationChannel2
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.service.StaticService
import java.io.File
import java.time.Duration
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
class PreInstallScanTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * An APK finished downloading is scanned before anyone installs it: the downloads observer hands it
     * to the scan receiver, and the user is told of the threat it holds, which is kept as a record.
     */
    @Test
    fun downloadedApkIsScannedBeforeInstall() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        PreferenceStore.putBoolean(app, "initscancompleted", true)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        Robolectric.buildService(StaticService::class.java).create()

        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).apply { mkdirs() }
        val apk = File(downloads, "game.apk").apply { writeText("X5O!P%@AP[4\\PZX54(P^)7CC)7}\$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!\$H+H*") }
        DownloadsObserver().apply { setContext(app) }.onEvent(FileObserver.CLOSE_WRITE, apk.name)

        val deadline = System.currentTimeMillis() + 20000
        while (RecordManager().loadAll().orEmpty().isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        // Robolectric hands the observer's broadcast to the receiver the service registers as well.
        assertEquals(listOf(apk.path), RecordManager().loadAll().orEmpty().map { it.path }.distinct())
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertTrue(shadowOf(manager).allNotifications.any { it.channelId == NotificationChannel2.CHANNEL_DETECTED.name })
    }
}
