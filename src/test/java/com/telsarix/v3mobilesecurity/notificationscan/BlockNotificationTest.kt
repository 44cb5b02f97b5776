package com.telsarix.v3mobilesecurity.notificationscan

import android.app.Notification
import android.os.Process
import android.service.notification.StatusBarNotification
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.telsarix.v3mobilesecurity.DeviceKeyStore
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.notificationscan.service.SodaNotificationListenerService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BlockNotificationTest {

    private fun post(service: SodaNotificationListenerService, pkg: String, id: Int): StatusBarNotification {
        val notification = Notification.Builder(service, "chat").setContentTitle("Sale").setContentText("Today only").build()
        val sbn = StatusBarNotification(pkg, pkg, id, null, Process.myUid(), 0, 0, notification, Process.myUserHandle(), 0L)
        shadowOf(service).addActiveNotification(sbn)
        service.onNotificationPosted(sbn)
        return sbn
    }

    /** The listener drops a blocked app's notification and logs it; another app's stays. */
    @Test
    fun blockedAppNotificationIsDroppedAndLogged() {
        DeviceKeyStore.install()
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        NotificationScanPrefs().setBlockPackageSet(app, mutableSetOf("com.example.ads"))

        val service = Robolectric.buildService(SodaNotificationListenerService::class.java).create().get()
        post(service, "com.example.ads", 1)
        val kept = post(service, "com.example.mail", 2)

        assertEquals(listOf(kept.key), service.activeNotifications.map { it.key })
        val logged = ReportDbHandler().listAppEvents(10)!!
        assertEquals(listOf("com.example.ads"), logged.map { it.packageName })
        assertEquals(1000, logged.single().type)
    }

    /** With an empty message-app filter in the remote config, the listener still takes an app's notification (kept, as nothing blocks it). */
    @Test
    fun appNotificationIsKeptWhenRemoteFilterIsEmpty() {
        DeviceKeyStore.install()
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("msgscan_package_filter" to ""))

        // Not created, so the listener's counting (a database write) stays out of this case.
        val service = Robolectric.buildService(SodaNotificationListenerService::class.java).get()
        val kept = post(service, "com.example.mail", 1)

        assertEquals(listOf(kept.key), service.activeNotifications.map { it.key })
    }
}
