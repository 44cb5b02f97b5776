package com.telsarix.v3mobilesecurity.setting

import android.app.AppOpsManager
import android.os.Process
import android.widget.Button
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.pincode.PinCodeSettingActivity
import com.telsarix.v3mobilesecurity.pincode.PinStore
import com.telsarix.v3mobilesecurity.pincode.customview.PinCodeNumberView
import com.telsarix.v3mobilesecurity.pincode.find
import com.telsarix.v3mobilesecurity.pincode.idle
import com.telsarix.v3mobilesecurity.pincode.started
import com.telsarix.v3mobilesecurity.setting.detail.SettingDetailPasswordSettingActivity
import com.telsarix.v3mobilesecurity.setting.fragment.SettingPreferenceFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PasswordSettingTest {

    /** Settings tab -> password, once a PIN is set: the PIN opens the screen, whose password item asks for it again and opens the PIN setup. */
    @Test
    fun passwordSettingAsksForThePinAndOpensThePinSetup() {
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        PinStore().savePin(app, "1234")
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        fun enterPin() {
            val dialog = ShadowDialog.getLatestDialog()
            val numbers = dialog.window!!.decorView.find { it is PinCodeNumberView }!!
            "1234".forEach { key -> numbers.find { it is Button && it.text == key.toString() }!!.performClick(); idle() }
            if (dialog.isShowing) { numbers.find { it is Button && it.text == "OK" }!!.performClick(); idle() }
        }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_setting
        val settings = main.supportFragmentManager.findFragmentById(R.id.fragment_setting) as SettingPreferenceFragment
        settings.findPreference<Preference>("passwordSetting")!!.performClick()
        enterPin()
        val screen = Robolectric.buildActivity(SettingDetailPasswordSettingActivity::class.java,
            started(SettingDetailPasswordSettingActivity::class.java)).setup().get()
        val passwords = screen.supportFragmentManager.findFragmentById(R.id.layout_setting_mgr) as PreferenceFragmentCompat
        passwords.findPreference<Preference>("setting_app_lock_password")!!.performClick()
        enterPin()
        started(PinCodeSettingActivity::class.java)
    }
}
