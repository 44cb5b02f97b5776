package com.telsarix.v3mobilesecurity.setting

import android.app.Activity
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.guidewizard.AdminReceiver
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.permission.toast.PermissionToastSystemActivity
import com.telsarix.v3mobilesecurity.setting.detail.SettingDetailEtcSettingActivity
import com.telsarix.v3mobilesecurity.setting.fragment.SettingPreferenceFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdminSettingTest {

    /** Settings -> other settings -> device lock: the admin request names AdminReceiver; once active, the switch shows it. */
    @Test
    fun deviceAdminIsRequestedAndTheSwitchFollowsIt() {
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(main).nextStartedActivity
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_setting
        val settings = main.supportFragmentManager.findFragmentById(R.id.fragment_setting) as SettingPreferenceFragment
        settings.findPreference<Preference>("etcSetting")!!.performClick()
        val etc = Robolectric.buildActivity(SettingDetailEtcSettingActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val general = etc.get().supportFragmentManager.findFragmentById(R.id.layout_setting_mgr) as PreferenceFragmentCompat
        val adminSwitch = general.findPreference<SwitchPreferenceCompat>("admin")!!
        adminSwitch.performClick()
        assertFalse(adminSwitch.isChecked)
        val adminIntent = shadowOf(etc.get()).nextStartedActivity
        assertEquals(AdminSettingActivity::class.java.name, adminIntent.component!!.className)

        val admin = Robolectric.buildActivity(AdminSettingActivity::class.java, adminIntent).setup().get()
        admin.findViewById<View>(R.id.btn_admin_activate).performClick()
        val request = generateSequence { shadowOf(admin).nextStartedActivityForResult }.first { it.intent.action == DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN }
        // Over the system screen a guide tells what to do there.
        val guide = generateSequence { shadowOf(admin).nextStartedActivity }.first { it.component?.className == PermissionToastSystemActivity::class.java.name }
        val guideText = Robolectric.buildActivity(PermissionToastSystemActivity::class.java, guide).setup().get().findViewById<TextView>(R.id.systemToastMessage)
        assertEquals(app.getString(R.string.systemToastDefaultText), guideText.text.toString())
        val receiver = ComponentName(app, AdminReceiver::class.java)
        assertEquals(receiver, request.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, ComponentName::class.java))
        shadowOf(app.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager).setActiveAdmin(receiver)
        shadowOf(admin).receiveResult(request.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(admin.isFinishing)

        etc.pause().resume()
        assertTrue(adminSwitch.isChecked)
    }
}
