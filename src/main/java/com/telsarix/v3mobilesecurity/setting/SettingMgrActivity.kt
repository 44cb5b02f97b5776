/*
 * Hosts one settings screen chosen by the setting_key extra, and settingKey drives both the
 * fragment placed in layout_setting_mgr and the toolbar title. On the notification-bar screen a
 * menu action sets settingKey to alarmBarInfo and pushes the info fragment onto the back stack.
 * onBackPressed pops that fragment and restores alarmBarSetting, so the title and menu match the
 * screen again. A first-visit tooltip appears on that screen until a preference records it.
 * Permission results are forwarded to a GeneralSettingFragment when it is the top fragment.
 */
package com.telsarix.v3mobilesecurity.setting

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.telsarix.v3mobilesecurity.main.PreferenceStore as PreferenceHelper
import com.telsarix.v3mobilesecurity.permission.PermissionChecker
import com.telsarix.v3mobilesecurity.permission.PermissionType
import com.telsarix.v3mobilesecurity.setting.fragment.NotificationPreferenceFragment as AlarmBarSettingFragment
import com.telsarix.v3mobilesecurity.setting.fragment.NotificationBarInfoFragment as AlarmInfoFragment
import com.telsarix.v3mobilesecurity.setting.fragment.PushSettingsFragment as AlarmSettingFragment
import com.telsarix.v3mobilesecurity.setting.fragment.GeneralSettingFragment
import com.telsarix.v3mobilesecurity.setting.fragment.AppLockPasswordFragment as PasswordSettingFragment
import com.telsarix.v3mobilesecurity.setting.fragment.AntivirusSettingFragment as ScanSettingFragment
import com.telsarix.v3mobilesecurity.soda.R
import com.telsarix.v3mobilesecurity.view.createTooltip
import com.fenchtose.tooltip.Tooltip as d
import kotlin.collections.lastOrNull

class SettingMgrActivity : AppCompatActivity() {
    /**
     * The empty string matches no case, so showSettingFragment adds nothing and initToolbar shows
     * an empty title.
     */
    private var settingKey = ""
    private var tipDialog: d? = null

    /**
     * The navigation icon goes through onBackPressed, so it pops the info fragment or finishes the
     * activity just like the system back key.
     */
    private fun onNavigateClick(view: View) {
        onBackPressed()
        initToolbar()
    }

    private fun showNotificationTip(view: View) {
        val tipMsg: String = getString(R.string.SET_NOTIBAR_TIP01)

        // Background Layout
        val backgroundLayout: View = findViewById(R.id.empty_view_root)

        createTooltip(this, tipMsg, backgroundLayout as ViewGroup, view) { clearTipDialog() }

        // Storing the flag stops onPrepareOptionsMenu from showing the tip again on later menu
        // rebuilds or visits.
        PreferenceHelper.putBoolean(this@SettingMgrActivity, "PREF_ALARM_SETTING_FIRST", true)
    }

    private fun clearTipDialog() {
        tipDialog = null
    }

    override fun finish() {
        super.finish()
        // Plays the slide opposite to the one set in onCreate, so the screen leaves to the right.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
    }

    /**
     * Rebinds the toolbar and titles it from settingKey: alarmSetting gives SET_MENU03, while
     * alarmBarInfo has no case and gets an empty title.
     */
    fun initToolbar() {
        val toolbar = findViewById<Toolbar>(com.zenvitec.buzzad.benefit.R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { view -> onNavigateClick(view) }
        val supportActionBar = supportActionBar
        if (supportActionBar != null) {
            when (settingKey) {
                "scanSetting" -> supportActionBar.setTitle(getString(R.string.SET_MENU01))
                "alarmBarSetting" -> supportActionBar.setTitle(getString(R.string.SET_MENU02))
                "alarmSetting" -> supportActionBar.setTitle(getString(R.string.SET_MENU03))
                "passwordSetting" -> supportActionBar.setTitle(getString(R.string.SET_MENU04))
                "etcSetting" -> supportActionBar.setTitle(getString(R.string.SET_MENU05))
                else -> supportActionBar.setTitle("")
            }
            supportActionBar.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onBackPressed() {
        // super pops the back stack if it has entries, otherwise it finishes the activity. The key
        // is then reverted so that leaving the info fragment returns the title and menu to the
        // notification-bar screen.
        super.onBackPressed()
        if (settingKey == "alarmBarInfo") {
            settingKey = "alarmBarSetting"
            invalidateOptionsMenu()
        }
        initToolbar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_mgr)

        val intent = intent
        // A missing extra becomes the empty string, which keeps settingKey non-null.
        settingKey = intent.getStringExtra("setting_key") ?: ""

        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        initToolbar()
        showSettingFragment(settingKey)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_alarm_setting, menu)
        // Hidden at inflation; onPrepareOptionsMenu sets the real visibility from settingKey.
        menu!!.findItem(R.id.action_setting_alarm).isVisible = false
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        when (item.itemId) {
            // Up closes the whole activity, even while the info fragment is on the back stack.
            android.R.id.home -> finish()
            R.id.action_setting_alarm -> {
                // The key is switched before the transaction so that the title and the menu
                // rebuilt by invalidateOptionsMenu treat the screen as the info page, which hides
                // this action.
                settingKey = "alarmBarInfo"
                initToolbar()
                val fragment = AlarmInfoFragment()
                supportFragmentManager.beginTransaction()
                    .replace(R.id.layout_setting_mgr, fragment)
                    .addToBackStack(null)
                    .commit()
                invalidateOptionsMenu()
            }
        }
        // Returns true for every item, including unhandled ones.
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val item = menu!!.findItem(R.id.action_setting_alarm)
        if (settingKey == "alarmBarSetting") {
            item.isVisible = true
            // Checked on every menu preparation on this screen, so the tip is tried until
            // showNotificationTip stores PREF_ALARM_SETTING_FIRST.
            if (!PreferenceHelper.getBoolean(this, "PREF_ALARM_SETTING_FIRST", false)) {
                val v: View = findViewById(R.id.empty_view)
                showNotificationTip(v)
            }
        } else {
            item.isVisible = false
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val checker: PermissionChecker = PermissionChecker(this)
        val result: Int = checker.getRequestResult(permissions, grantResults)
        val fragments = supportFragmentManager.fragments
        // Takes the most recently added fragment; it is null when there are no fragments, and then
        // nothing is notified.
        val fragment: Fragment? = fragments.lastOrNull()
        // Only a GeneralSettingFragment is notified, and only for the SETTING_ADMIN code when
        // getRequestResult returns 0 (all granted).
        if (fragment is GeneralSettingFragment) {
            if (requestCode == PermissionType.SETTING_ADMIN.code && result == 0) {
                fragment.verifyPinToDisableAdmin()
            }
        }
    }

    fun showSettingFragment(type: String) {
        // These replacements add nothing to the back stack, so back from them finishes the
        // activity; an unknown key leaves the container unchanged.
        when (type) {
            "scanSetting" -> {
                val scanfragment = ScanSettingFragment()
                supportFragmentManager.beginTransaction()
                    .replace(R.id.layout_setting_mgr, scanfragment)
                    .commit()
            }
            "alarmBarSetting" -> {
                val alarmfragment = AlarmBarSettingFragment()
                supportFragmentManager.beginTransaction()
                    .replace(R.id.layout_setting_mgr, alarmfragment)
                    .commit()
            }
            "alarmSetting" -> {
                val alarmfragment = AlarmSettingFragment()
                supportFragmentManager.beginTransaction()
                    .replace(R.id.layout_setting_mgr, alarmfragment)
                    .commit()
            }
            "passwordSetting" -> {
                val passwordfragment = PasswordSettingFragment()
                supportFragmentManager.beginTransaction()
                    .replace(R.id.layout_setting_mgr, passwordfragment)
                    .commit()
            }
            "etcSetting" -> {
                val etcfragment = GeneralSettingFragment()
                supportFragmentManager.beginTransaction()
                    .replace(R.id.layout_setting_mgr, etcfragment)
                    .commit()
            }
            "alarmBarInfo" -> {
                val infoFragment = AlarmInfoFragment()
                supportFragmentManager.beginTransaction()
                    .replace(R.id.layout_setting_mgr, infoFragment)
                    .commit()
            }
        }
    }

    /**
     * Stores only the key; the title and menu stay as they were until initToolbar or
     * invalidateOptionsMenu runs.
     */
    fun setSettingKey(key: String) {
        settingKey = key
    }
}
