package com.telsarix.v3mobilesecurity.notificationscan

import android.app.Notification
import android.content.ComponentName
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.service.notification.StatusBarNotification
import android.view.View
import android.widget.EditText
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.github.mikephil.charting.charts.LineChart
import com.telsarix.v3mobilesecurity.DeviceKeyStore
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.MainMenuItem
import com.telsarix.v3mobilesecurity.main.V3MobileSecurityApp
import com.telsarix.v3mobilesecurity.notificationscan.adapter.NotificationScanAdapter
import com.telsarix.v3mobilesecurity.notificationscan.service.SodaNotificationListenerService
import com.telsarix.v3mobilesecurity.pincode.started
import com.telsarix.v3mobilesecurity.main.finishFirstRun
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationScanJobTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Runs the main looper until [done] holds (background database work included); fails after 15 s. */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /**
     * Home menu -> notification scan: the first visit's guide leads through the block-app list
     * (an app tapped is stored as blocked) and the block-word screen (a word added is stored) to
     * the main screen; its log page lists the blocked app's dropped notification, its chart page
     * draws the daily counts.
     */
    @Test
    fun firstVisitGuideSetsBlockedAppAndWord() {
        DeviceKeyStore.install()
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        finishFirstRun(app)
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
            ComponentName(app, SodaNotificationListenerService::class.java).flattenToString())
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.ads"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.ads"; name = "Ads" }
        })

        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        home.get().dispatchMenuAction(MainMenuItem.MENU_NOTI_SCAN)
        home.pause().stop()
        val scan = Robolectric.buildActivity(NotificationScanActivity::class.java, started(NotificationScanActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val nav = Navigation.findNavController(scan, R.id.nav_host)
        val host = scan.supportFragmentManager.findFragmentById(R.id.nav_host)!!
        fun page(): View = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        /** The view [id] of the page shown once [dest] is reached. */
        fun <T : View> at(dest: Int, id: Int): T {
            idleUntil { nav.currentDestination?.id == dest && page().findViewById<View?>(id) != null }
            return page().findViewById(id)
        }
        assertEquals(R.id.nd_notification_block_guide, nav.currentDestination?.id)

        page().findViewById<View>(R.id.btn_next).performClick()
        idleUntil { nav.currentDestination?.id == R.id.nd_notification_block_app }
        fun row() = page().findViewById<RecyclerView?>(R.id.recycler)?.findViewHolderForAdapterPosition(1)
        idleUntil { page().findViewById<View>(R.id.btn_next).isEnabled && row() != null }
        row()!!.itemView.performClick()
        assertEquals(setOf("com.example.ads"), NotificationScanPrefs().getBlockPackageSet(app))

        page().findViewById<View>(R.id.btn_next).performClick()
        at<EditText>(R.id.nd_notification_block_word, R.id.edit_word).setText("lottery")
        page().findViewById<View>(R.id.btn_add).performClick()
        idleUntil { ReportDbHandler().listSearchWords().orEmpty().any { it.data == "lottery" } }

        // The blocked app posts: the listener drops and logs it, and the log page lists it.
        val notification = Notification.Builder(app, "ads").setContentTitle("Sale").setContentText("Today only").build()
        Robolectric.buildService(SodaNotificationListenerService::class.java).create().get().onNotificationPosted(
            StatusBarNotification("com.example.ads", "com.example.ads", 1, null, Process.myUid(), 0, 0, notification, Process.myUserHandle(), 0L))
        page().findViewById<View>(R.id.btn_complete).performClick()
        at<View>(R.id.nd_notification_block_main, R.id.item_main_log_normal).performClick()
        assertFalse(NotificationScanPrefs().isShowGuide(app))
        val log = at<RecyclerView>(R.id.nd_notification_block_log, R.id.list_log)
        idleUntil { log.adapter!!.itemCount == 2 }
        nav.popBackStack()

        // The word, in the listener's tree once its page is left, drops another app's notification and logs it.
        idleUntil { V3MobileSecurityApp.getApp().lookupPrivacy("you won the lottery") != null }
        val listener = Robolectric.buildService(SodaNotificationListenerService::class.java).create().get()
        val prize = StatusBarNotification("com.example.mail", "com.example.mail", 2, null, Process.myUid(), 0, 0,
            Notification.Builder(app, "mail").setContentTitle("Prize").setContentText("You won the lottery").build(), Process.myUserHandle(), 0L)
        shadowOf(listener).addActiveNotification(prize)
        listener.onNotificationPosted(prize)
        assertEquals(0, listener.activeNotifications.size)
        assertEquals(listOf(1000, 1001), ReportDbHandler().listAppEvents(10)!!.map { it.type }.sorted())
        at<View>(R.id.nd_notification_block_main, R.id.item_main_block_info).performClick()

        val chart = at<LineChart>(R.id.nd_notification_block_statistics, R.id.statistics_chart)
        idleUntil { chart.data != null }
        assertEquals(14, chart.data.dataSets.single().entryCount)
        // Today (the last point) counts the two notifications posted.
        assertEquals(2f, chart.data.dataSets.single().getEntryForIndex(13).y)
    }

    /** In the block-app list, folding the unchecked then the checked section and unfolding both brings every app back. */
    @Test
    fun foldedSectionsComeBackWhole() {
        val adapter = NotificationScanAdapter()
        adapter.addCheckedItem(NotificationScanAdapter.BlockPackageItem("com.example.ads", "Ads"))
        adapter.addUncheckedItem(NotificationScanAdapter.BlockPackageItem("com.example.mail", "Mail"))
        adapter.toggle(3)
        adapter.toggle(0)
        adapter.toggle(2)
        adapter.toggle(0)

        assertEquals(listOf(null, "com.example.ads", null, null, "com.example.mail"),
            (0 until adapter.itemCount - 1).map { adapter.getPackageNameAt(it) })
    }
}
