package com.telsarix.v3mobilesecurity.renbero

import android.app.AlarmManager
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.renbero.prefs.ScreenMode
import app.renbero.prefs.SecureScreenSettings
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.renbero.receiver.SecureScreenBlueLightSettingReceiver
import com.telsarix.v3mobilesecurity.renbero.view.SecureScreenView
import com.telsarix.v3mobilesecurity.urlscan.service.UrlScanAccService
import java.time.LocalTime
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
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(RobolectricTestRunner::class)
class SecureScreenScheduleTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun deliver(service: ServiceController<UrlScanAccService>) {
        shadowOf(Looper.getMainLooper()).idle()
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            service.withIntent(intent).startCommand(0, 1)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** At boot the blue-light schedule's alarms are set; they switch the filter on at the start time and off at the end time. */
    @Test
    fun scheduleSwitchesBlueLightFilterOnAndOff() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            app.packageName + "/" + UrlScanAccService::class.java.name)
        ShadowSettings.setCanDrawOverlays(true)
        val service = Robolectric.buildService(UrlScanAccService::class.java).create()
        val settings = SecureScreenSettings(app)
        settings.isAutoStartEnabled = true
        settings.autoStartTime = LocalTime.now()
        settings.autoEndTime = LocalTime.now()
        // The device starts up: the boot receiver sets the schedule's alarms.
        PreferenceStore.putBoolean(app, "initscancompleted", true)
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        generateSequence { shadowOf(app).nextStartedService }.count()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
            .filter { shadowOf(it.operation).savedIntent.component?.className == SecureScreenBlueLightSettingReceiver::class.java.name }
        assertEquals(2, alarms.size)
        val (start, end) = alarms.sortedBy { shadowOf(it.operation).requestCode }

        start.operation!!.send()
        deliver(service)
        assertTrue(settings.isSecureScreenOn)
        assertEquals(ScreenMode.BlueLight, settings.menuMode)
        val windows = Shadow.extract<ShadowWindowManagerImpl>(service.get().getSystemService(WindowManager::class.java))
        assertEquals(2, windows.views.size)

        end.operation!!.send()
        deliver(service)
        assertFalse(settings.isSecureScreenOn)
        assertEquals(0, windows.views.size)
    }

    /** An alarm that comes more than five minutes from its set time leaves the filter off; each delivery sets both alarms again. */
    @Test
    fun alarmAwayFromItsTimeLeavesTheFilterOffAndIsSetAgain() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val settings = SecureScreenSettings(app)
        settings.isAutoStartEnabled = true
        settings.autoStartTime = LocalTime.now().plusHours(1)
        settings.autoEndTime = LocalTime.now().plusHours(2)
        SecureScreenBlueLightSettingReceiver.scheduleAlarms(app)
        val manager = app.getSystemService(AlarmManager::class.java)
        val alarms = shadowOf(manager)
        val start = alarms.scheduledAlarms.minBy { shadowOf(it.operation).requestCode }
        manager.cancel(start.operation!!)
        start.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(settings.isSecureScreenOn)
        assertNull(shadowOf(app).nextStartedService)
        assertEquals(2, alarms.scheduledAlarms.size)
    }

    /** The overlay's time dialog: switching between the start and end times and confirming saves both with their minutes. */
    @Test
    fun timeDialogKeepsTheMinutesOfStartAndEnd() {
        val settings = SecureScreenSettings(app)
        settings.autoStartTime = LocalTime.of(7, 15)
        settings.autoEndTime = LocalTime.of(22, 45)
        val dialog = SecureScreenView(app).binding.timePickerDialog
        dialog.visibility = View.VISIBLE
        dialog.findViewById<View>(R.id.end_button).performClick()
        dialog.findViewById<View>(R.id.start_button).performClick()
        dialog.findViewById<View>(R.id.ok_button).performClick()
        assertEquals(LocalTime.of(7, 15), settings.autoStartTime)
        assertEquals(LocalTime.of(22, 45), settings.autoEndTime)
    }
}
