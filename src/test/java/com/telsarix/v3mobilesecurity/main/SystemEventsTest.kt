package com.telsarix.v3mobilesecurity.main

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import applock.PowerDownPrefs
import com.telsarix.security.antivirus.AntiVirusModuleManager
import com.telsarix.security.antivirus.antivirus.ScanMainReceiver
import com.telsarix.v3mobilesecurity.applock.service.AppLockService
import com.telsarix.v3mobilesecurity.applock.service.LockedAppStore
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.notimgr.NotificationIds
import com.telsarix.v3mobilesecurity.urlscan.service.ShadowConnectedAccessibilityService
import com.telsarix.v3mobilesecurity.urlscan.service.UrlScanAccService
import com.telsarix.v3mobilesecurity.worker.EmptyWorker
import com.telsarix.v3mobilesecurity.worker.WeakScanWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SystemEventsTest {

    /**
     * PACKAGE_ADDED records the new app for the report, PACKAGE_REMOVED takes it out (and out of the lock list); the weekly
     * weak-point worker posts its result, and EmptyWorker restarts the URL-scan accessibility service.
     * A power change restarts the protection unless the last auth answered 70: the app lock service while the
     * app lock (power-down) is on, else the real-time scan's receivers. A time or date change plans the weekly
     * report notice again, unless the report notice is off.
     */
    @Test
    @Config(shadows = [ShadowConnectedAccessibilityService::class])
    fun systemEventsDoTheirJobsAndWeeklyWorkerNotifies() {
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        PreferenceStore.putBoolean(app, "initscancompleted", true)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

        val apk = File.createTempFile("new", ".apk").apply { writeBytes(ByteArray(1234)) }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.newapp"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.newapp"; sourceDir = apk.path; name = "New App" }
        })
        val added = Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.newapp"))
        // The manifest routes it to MainEventReceiver (Robolectric's sendBroadcast drops the filter's data scheme).
        assertTrue(app.packageManager.queryBroadcastReceivers(added, 0).any { it.activityInfo.name == MainEventReceiver::class.java.name })
        MainEventReceiver().onReceive(app, added)
        shadowOf(Looper.getMainLooper()).idle()
        var installed = ReportDbHandler().listDayRecords(ReportDbHandler.endOfWeek())?.find { it.packageName == "com.example.newapp" }
        repeat(40) { if (installed == null) { Thread.sleep(100); installed = ReportDbHandler().listDayRecords(ReportDbHandler.endOfWeek())?.find { it.packageName == "com.example.newapp" } } }
        assertEquals(1234L, installed!!.size)

        // The weekly weak-point check (scheduled by the app start and the scan settings) runs once due.
        WeakScanWorker.WeakScanScheduler().setWeakScanSchedule(app, true)
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(WeakScanWorker.TAG).get().single()
        WorkManagerTestInitHelper.getTestDriver(app)!!.apply { setInitialDelayMet(work.id); setPeriodDelayMet(work.id) }
        // The worker runs on its own dispatcher. Outside 10:00-19:59 it leaves the result to an alarm for MainEventReceiver.
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        fun weakAlarm() = alarms.scheduledAlarms.firstOrNull { shadowOf(it.operation).savedIntent.action == MainEventReceiver.ACTION_SHOW_WEAK_SCAN_NOTIFICATION }
        fun shown() = shadowOf(manager).getNotification(NotificationIds.NotificationTags.weakScanResult, NotificationIds.notificationId) != null
        repeat(100) { if (weakAlarm() == null && !shown()) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() } }
        weakAlarm()?.operation?.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown())

        fun send(action: String) { app.sendBroadcast(Intent(action)); shadowOf(Looper.getMainLooper()).idle() }
        fun started() = generateSequence { shadowOf(app).nextStartedService }.map { it.component?.className }.toList()
        // The manifest's ScanMainReceiver is among them too; the real-time scan registers one more.
        fun scanReceivers() = shadowOf(app).registeredReceivers.count { it.broadcastReceiver is ScanMainReceiver }
        LockedAppStore.addLockedPackage(app, "com.example.locked")
        started()

        PreferenceStore.putInt(app, "lastresultauth", 70)
        send(Intent.ACTION_POWER_CONNECTED)
        assertFalse(AppLockService::class.java.name in started())
        PreferenceStore.putInt(app, "lastresultauth", 0)
        send(Intent.ACTION_POWER_CONNECTED)
        assertTrue(AppLockService::class.java.name in started())
        PowerDownPrefs.setPowerDownEnabled(app, false)
        AntiVirusModuleManager.stopRealtimeProtection(app)
        val stopped = scanReceivers()
        send(Intent.ACTION_POWER_DISCONNECTED)
        assertEquals(stopped + 1, scanReceivers())

        fun reportPlan() = WorkManager.getInstance(app).getWorkInfosForUniqueWork("ReportNotifyWorker.TAG").get()
            .filter { it.state == WorkInfo.State.ENQUEUED }.map { it.id }
        val plan = reportPlan()
        PreferenceStore.putBoolean(app, "PREFER_REPORT_ALARM", false)
        send(Intent.ACTION_DATE_CHANGED)
        assertEquals(plan, reportPlan())
        PreferenceStore.putBoolean(app, "PREFER_REPORT_ALARM", true)
        send(Intent.ACTION_TIME_CHANGED)
        assertTrue(reportPlan().single() !in plan)

        // EmptyWorker: the URL-scan accessibility service schedules it once connected; its run starts the service with the start command.
        val accessibility = Robolectric.buildService(UrlScanAccService::class.java).create().get()
        ReflectionHelpers.callInstanceMethod<Unit>(accessibility, "onServiceConnected")
        val keepAlive = WorkManager.getInstance(app).getWorkInfosForUniqueWork(EmptyWorker.TAG).get().single()
        started()
        WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(keepAlive.id)
        val command = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == UrlScanAccService::class.java.name }
        assertTrue(EmptyWorker.isStartCommand(command))

        // PACKAGE_REMOVED takes the app out of the lock list and the report.
        MainEventReceiver().onReceive(app, Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.locked")))
        assertFalse(LockedAppStore.isPackageLocked(app, "com.example.locked"))
        MainEventReceiver().onReceive(app, Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.newapp")))
        assertTrue(ReportDbHandler().listDayRecords(ReportDbHandler.endOfWeek()).orEmpty().none { it.packageName == "com.example.newapp" })
    }
}
