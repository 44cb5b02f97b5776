package com.telsarix.v3mobilesecurity.setting

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.MainEventReceiver
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.notimgr.NotificationIds
import com.telsarix.v3mobilesecurity.report.ReportUtils
import com.telsarix.v3mobilesecurity.setting.detail.SettingDetailAlarmSettingActivity
import com.telsarix.v3mobilesecurity.setting.detail.SettingDetailScanSettingActivity
import com.telsarix.v3mobilesecurity.setting.fragment.SettingPreferenceFragment
import com.telsarix.v3mobilesecurity.worker.WeakScanWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /** Settings tab -> scan settings: turning the weekly check off cancels its worker and silences its notice; the notice settings likewise for the weekly report. */
    @Test
    fun weeklyCheckSwitchIsStoredAndObeyed() {
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        WeakScanWorker.WeakScanScheduler().setWeakScanSchedule(app, true)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(main).nextStartedActivity
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_setting
        val settings = main.supportFragmentManager.findFragmentById(R.id.fragment_setting) as SettingPreferenceFragment
        settings.findPreference<Preference>("scanSetting")!!.performClick()
        val detailIntent = shadowOf(main).nextStartedActivity
        assertEquals(SettingDetailScanSettingActivity::class.java.name, detailIntent.component!!.className)

        val detail = Robolectric.buildActivity(SettingDetailScanSettingActivity::class.java, detailIntent).setup().get()
        val scan = detail.supportFragmentManager.findFragmentById(R.id.layout_setting_mgr) as PreferenceFragmentCompat
        scan.findPreference<Preference>("weakSchedule")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(PreferenceStore.getBoolean(app, "weakSchedule", true))
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(WeakScanWorker.TAG).get().single()
        assertEquals(WorkInfo.State.CANCELLED, work.state)
        // The alarm the worker leaves for later is not shown once the check is off.
        app.sendBroadcast(Intent(app, MainEventReceiver::class.java).setAction(MainEventReceiver.ACTION_SHOW_WEAK_SCAN_NOTIFICATION))
        shadowOf(Looper.getMainLooper()).idle()
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertNull(shadowOf(manager).getNotification(NotificationIds.NotificationTags.weakScanResult, NotificationIds.notificationId))

        // Settings tab -> notices: turning the weekly report notice off is stored and takes back its planned notice.
        PreferenceStore.putBoolean(app, "PREFER_REPORT_ALARM", true)
        PreferenceStore.putBoolean(app, "initscancompleted", true)
        ReportUtils.scheduleReportNotification(app)
        fun planned() = WorkManager.getInstance(app).getWorkInfosForUniqueWork("ReportNotifyWorker.TAG").get().any { it.state == WorkInfo.State.ENQUEUED }
        assertTrue(planned())
        settings.findPreference<Preference>("alarmSetting")!!.performClick()
        val noticesIntent = generateSequence { shadowOf(main).nextStartedActivity }.first { it.component?.className == SettingDetailAlarmSettingActivity::class.java.name }
        val notices = Robolectric.buildActivity(SettingDetailAlarmSettingActivity::class.java, noticesIntent).setup().get()
        val pushSettings = notices.supportFragmentManager.findFragmentById(R.id.layout_setting_mgr) as PreferenceFragmentCompat
        pushSettings.findPreference<Preference>("PREFER_REPORT_ALARM")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(PreferenceStore.getBoolean(app, "PREFER_REPORT_ALARM", true))
        assertFalse(planned())

        // The feature notice switch (on unless turned off, as the code reads it): off is stored and takes back the booster's weekly notice, which is then planned no more.
        val alarms = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        fun boostPlanned() = shadowOf(alarms).scheduledAlarms.any { shadowOf(it.operation).savedIntent.action == FeatureAlarmReceiver.ACTION_BOOST_ALARM }
        FeatureAlarmReceiver.scheduleBoostAlarm(app)
        assertTrue(boostPlanned())
        val featureSwitch = pushSettings.findPreference<SwitchPreferenceCompat>("KEY_FEATURE_NOTI")!!
        assertTrue(featureSwitch.isChecked)
        featureSwitch.performClick()
        assertFalse(PreferenceStore.getBoolean(app, "KEY_FEATURE_NOTI", true))
        assertFalse(boostPlanned())
        FeatureAlarmReceiver.scheduleBoostAlarm(app)
        assertFalse(boostPlanned())
    }
}
