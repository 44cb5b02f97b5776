package com.telsarix.v3mobilesecurity.notificationscan

import android.app.Notification
import android.content.ComponentName
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Process
import android.provider.Settings
import android.service.notification.StatusBarNotification
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.security.antivirus.waitFor
import com.telsarix.v3mobilesecurity.DeviceKeyStore
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.notificationscan.service.SodaNotificationListenerService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationLogPagingTest {

    /**
     * A blocked app posts 35 notifications and another app one: the listener drops and logs only
     * the blocked app's. The block log shows the first page of 30 with the app's label and icon and
     * loads the other 5 once the list is scrolled to its end.
     */
    @Test
    fun blockLogPagesThroughTheBlockedAppsEntries() {
        val app = RuntimeEnvironment.getApplication()
        DeviceKeyStore.install()
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
            ComponentName(app, SodaNotificationListenerService::class.java).flattenToString())
        NotificationScanPrefs().clearShowGuide(app)
        NotificationScanPrefs().setBlockPackageSet(app, setOf("com.example.ads"))
        for ((pkg, label) in listOf("com.example.ads" to "Ads", "com.example.news" to "News")) {
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = pkg
                applicationInfo = ApplicationInfo().apply { packageName = pkg; name = label; nonLocalizedLabel = label }
            })
        }
        val service = Robolectric.buildService(SodaNotificationListenerService::class.java).create().get()
        fun post(pkg: String, id: Int) {
            val notification = Notification.Builder(app, "ads").setContentTitle("Sale $id").setContentText("Today only").build()
            service.onNotificationPosted(StatusBarNotification(pkg, pkg, id, null, Process.myUid(), 0, 0, notification, Process.myUserHandle(), 0L))
            Thread.sleep(2)
        }
        repeat(35) { post("com.example.ads", it) }
        post("com.example.news", 99)

        val scan = Robolectric.buildActivity(NotificationScanActivity::class.java).setup().get()
        val nav = Navigation.findNavController(scan, R.id.nav_host)
        val host = scan.supportFragmentManager.findFragmentById(R.id.nav_host)!!
        fun page(): View? = host.childFragmentManager.primaryNavigationFragment?.view
        waitFor { nav.currentDestination?.id == R.id.nd_notification_block_main && page()?.findViewById<View>(R.id.item_main_log_normal) != null }
        page()!!.findViewById<View>(R.id.item_main_log_normal).performClick()
        waitFor { nav.currentDestination?.id == R.id.nd_notification_block_log && page()?.findViewById<View>(R.id.list_log) != null }
        val log = page()!!.findViewById<RecyclerView>(R.id.list_log)
        waitFor { log.adapter!!.itemCount == 31 }
        val row = log.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Ads", row.findViewById<TextView>(R.id.tv_name).text.toString())
        assertNotNull(row.findViewById<ImageView>(R.id.iv_icon).drawable)

        log.scrollBy(0, 100_000)
        waitFor { log.adapter!!.itemCount == 36 }
        assertEquals(36, log.adapter!!.itemCount)
    }
}
