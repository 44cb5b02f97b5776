package com.telsarix.v3mobilesecurity.setting

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.service.StaticService
import com.telsarix.v3mobilesecurity.setting.fragment.NotificationBarInfoFragment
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
class SettingMgrTest {

    /**
     * The notification bar settings, opened as the older settings list opens them: the first visit shows the tip once,
     * the quick panel switch is stored where the quick menu reads it, and the info item shows the icon guide.
     */
    @Test
    fun notificationBarSettingIsStoredAndTheTipShowsOnce() {
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val intent = Intent(app, SettingMgrActivity::class.java).putExtra("setting_key", "alarmBarSetting")
        val screen = Robolectric.buildActivity(SettingMgrActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(app.getString(R.string.SET_NOTIBAR_TIP01), screen.findViewById<TextView>(R.id.tv_tooltip_description).text.toString())
        assertTrue(PreferenceStore.getBoolean(app, "PREF_ALARM_SETTING_FIRST", false))

        val settings = screen.supportFragmentManager.findFragmentById(R.id.layout_setting_mgr) as PreferenceFragmentCompat
        assertTrue(StaticService.isQuickEnabled(app))
        settings.findPreference<Preference>("quick")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(StaticService.isQuickEnabled(app))
        assertNull(settings.preferenceScreen.findPreference<Preference>("quick_edit"))

        shadowOf(screen).clickMenuItem(R.id.action_setting_alarm)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.supportFragmentManager.findFragmentById(R.id.layout_setting_mgr) is NotificationBarInfoFragment)

        // A second visit shows no tip.
        val again = Robolectric.buildActivity(SettingMgrActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(again.findViewById<TextView>(R.id.tv_tooltip_description))
    }
}
