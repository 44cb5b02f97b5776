package com.telsarix.v3mobilesecurity.notificationscan

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import android.os.Process
import android.service.notification.StatusBarNotification
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.telsarix.stubserver.MsgCheckServer
import com.telsarix.v3mobilesecurity.DeviceKeyStore
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.notificationscan.service.SodaNotificationListenerService
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.DummyMain
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.finishFirstRun
import com.telsarix.v3mobilesecurity.pincode.started
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MsgUrlCheckTest {

    /** MsgScanWorker is a CoroutineWorker: waits (15 s at most) until [done] holds. */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * A message app's notification goes from the listener through MsgScanWorker and ScanClient to
     * the (loopback) message-check server: a message it judges malicious raises the warning
     * notification, a safe one does not.
     */
    @Test
    fun maliciousUrlInMessageRaisesWarning() {
        DeviceKeyStore.install()
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("msgscan_package_filter" to """{"packageList":["com.example.sms"]}"""))
        PreferenceStore.putBoolean(app, "pref_key_notification_msg_scan_enable", true)
        val warnings = shadowOf(app.getSystemService(NotificationManager::class.java))

        MsgCheckServer().install().use { server ->
            val service = Robolectric.buildService(SodaNotificationListenerService::class.java).create().get()
            fun post(id: Int, text: String) {
                val notification = Notification.Builder(service, "sms").setContentTitle("010-1234").setContentText(text).build()
                service.onNotificationPosted(StatusBarNotification("com.example.sms", "com.example.sms", id, null,
                    Process.myUid(), 0, 0, notification, Process.myUserHandle(), 0L))
            }

            post(1, "Your parcel: http://shop.example/track")
            waitUntil { server.requestTypes.isNotEmpty() }
            Thread.sleep(200)
            assertEquals(0, warnings.allNotifications.size)

            // The message request is encrypted (RT 8); the stand-in answers it with the verdict it is set to.
            server.scanResult = "301"
            post(2, "Your parcel: http://malware.example/track")
            waitUntil { warnings.activeNotifications.isNotEmpty() }
            assertEquals(server.requestTypes.toString(), listOf("msg_scan.black"), warnings.activeNotifications.map { it.tag })
        }

        // Tapping the warning opens, through the launcher and the home screen, the message check's log:
        // the flagged message is listed with the verdict's title, and tapping it shows the message.
        finishFirstRun(app)
        Robolectric.buildActivity(DummyMain::class.java, shadowOf(warnings.activeNotifications[0].notification.contentIntent).savedIntent).setup()
        Robolectric.buildActivity(MainActivity::class.java, started(MainActivity::class.java)).setup()
        val scan = Robolectric.buildActivity(NotificationMsgScanActivity::class.java, started(NotificationMsgScanActivity::class.java)).setup().get()
        val list = scan.findViewById<RecyclerView>(R.id.log_list)
        waitUntil { list.childCount == 2 }
        val row = list.getChildAt(0)
        assertEquals(app.getString(R.string.resultTitleDefault), row.findViewById<TextView>(R.id.titleText).text)
        row.findViewById<View>(R.id.itemContainer).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.dialog_message) != null }
        assertEquals("010-1234 \nYour parcel: http://malware.example/track",
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_message).text.toString())
    }
}
