package com.telsarix.v3mobilesecurity.donotdisturb

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TimePicker
import androidx.appcompat.widget.SwitchCompat
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.v3mobilesecurity.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class DndScheduleTest {
    private val sdk = Build.VERSION.SDK_INT
    private val app = RuntimeEnvironment.getApplication()
    private val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    @After
    fun restoreSdk() = ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun wifi(state: NetworkInfo.State) {
        val detailed = if (state == NetworkInfo.State.CONNECTED) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED
        val info = ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_WIFI, 0, true, state)
        app.sendBroadcast(Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info))
        idle()
    }

    /** A row of a ListItemView is clicked on its row container. */
    private fun Activity.tapRow(id: Int) = findViewById<ViewGroup>(id).getChildAt(0).performClick().also { idle() }

    private var requestCode = 0

    /** Opens the schedule screen from the settings screen, picks the condition (0 time, 1 Wi-Fi) and returns the screen. */
    private fun schedule(settings: DNDSettingActivity, condition: Int): DNDScheduleSettingActivity {
        settings.findViewById<View>(R.id.dnd_setting_schedule_detail).performClick()
        val open = shadowOf(settings).nextStartedActivityForResult
        requestCode = open.requestCode
        val screen = Robolectric.buildActivity(DNDScheduleSettingActivity::class.java, open.intent).setup().get()
        screen.tapRow(R.id.item_condition)
        val picker = ShadowDialog.getLatestDialog().findViewById<android.widget.RadioGroup>(R.id.rg_condition)
        (picker.getChildAt(condition) as RadioButton).performClick()
        idle()
        return screen
    }

    /** Leaves the schedule screen; its result reaches the settings screen (handed over directly: Robolectric's delivery needs the real SDK level). */
    private fun leave(settings: DNDSettingActivity, screen: DNDScheduleSettingActivity) {
        screen.finish()
        ReflectionHelpers.callInstanceMethod<Unit>(settings, "onActivityResult",
            ReflectionHelpers.ClassParameter.from(Int::class.javaPrimitiveType, requestCode),
            ReflectionHelpers.ClassParameter.from(Int::class.javaPrimitiveType, shadowOf(screen).resultCode),
            ReflectionHelpers.ClassParameter.from(Intent::class.java, shadowOf(screen).resultIntent))
        idle()
    }

    /**
     * The do-not-disturb schedule (Android 8.0): the schedule screen picks a Wi-Fi network, on
     * which WifiStateReceiver mutes the ringer and restores it on leaving; with the times it sets,
     * the start and end alarms mute and restore the ringer.
     */
    @Test
    fun scheduleScreenSetsWifiAndTimesThatMuteRinger() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.O)
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationPolicyAccessGranted(true)
        // Do-not-disturb keeps its settings only with the phone permissions (for its excepted numbers).
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        audio.ringerMode = AudioManager.RINGER_MODE_NORMAL
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID("Office")
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(info)
        val settings = Robolectric.buildActivity(DNDSettingActivity::class.java).setup().get()
        val enabled = settings.findViewById<SwitchCompat>(R.id.dnd_setting_schedule)
        enabled.performClick()

        // By Wi-Fi: the network is typed in through the network dialog's direct input.
        var screen = schedule(settings, 1)
        screen.findViewById<View>(R.id.btn_add_wifi).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_direct_input).performClick()
        val input = ShadowDialog.getLatestDialog()
        input.findViewById<EditText>(R.id.edit_ssid).setText("Office")
        input.findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        assertEquals(setOf("Office"), DoNotDisturbManager.getInstance().getExceptionWifis(app))
        leave(settings, screen)
        val manager = DoNotDisturbManager.getInstance()
        assertEquals(listOf(true, DoNotDisturbManager.TYPE_WIFI), listOf(manager.isScheduleEnabled(app), manager.getScheduleType(app)))
        wifi(NetworkInfo.State.CONNECTED)
        assertEquals("DND on", true, manager.isDndEnabledNow(app))
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.ringerMode)
        wifi(NetworkInfo.State.DISCONNECTED)
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.ringerMode)

        // By time: 09:00 to 18:00, set on the time dialog's two pickers.
        screen = schedule(settings, 0)
        screen.tapRow(R.id.item_time)
        val times = ShadowDialog.getLatestDialog()
        times.findViewById<TimePicker>(R.id.startTimePicker).hour = 9
        times.findViewById<TimePicker>(R.id.endTimePicker).hour = 18
        times.findViewById<View>(R.id.saveButton).performClick()
        idle()
        assertEquals(listOf("9:0", "18:0"), DoNotDisturbManager.getInstance().getScheduleTimes(app))
        leave(settings, screen)
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        for ((action, mode) in listOf(DoNotDisturbManager.ACTION_START_DND to AudioManager.RINGER_MODE_SILENT,
                DoNotDisturbManager.ACTION_END_DND to AudioManager.RINGER_MODE_NORMAL)) {
            alarms.scheduledAlarms.last { shadowOf(it.operation!!).savedIntent.action == action }.operation!!.send()
            idle()
            assertEquals(mode, audio.ringerMode)
        }
    }

    /** Deselecting every day of the time schedule cancels its start and end alarms. */
    @Test
    fun noScheduleDaysCancelTheAlarms() {
        val manager = DoNotDisturbManager.getInstance()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        manager.setAlarmDays(app, arrayListOf(1, 2, 3, 4, 5, 6, 7))
        assertEquals(2, alarms.scheduledAlarms.size)
        manager.setAlarmDays(app, arrayListOf())
        assertEquals(0, alarms.scheduledAlarms.size)
    }

    /** Schedule times read in 12-hour form: noon is in the afternoon, midnight is 12 in the morning. */
    @Test
    fun noonAndMidnightReadInTwelveHourForm() {
        assertEquals("PM 12:30", DndTimeFormatter.formatTime(app, "12:30"))
        assertEquals("AM 12:05", DndTimeFormatter.formatTime(app, "0:5"))
    }
}
