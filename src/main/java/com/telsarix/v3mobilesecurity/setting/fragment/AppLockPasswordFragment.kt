/*
 * Lets the user manage the app lock PIN from two rows in appLockPasswordPreferences. The password
 * row first asks for the settings PIN through ResultDialogHelper and passes it a callback that
 * leads to PIN setup. The backup row shows the backup PIN dialog with no callback. Both click
 * handlers return false, so the preference framework continues with its default click handling.
 */
package com.telsarix.v3mobilesecurity.setting.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.applock.activity.AppLockSettingActivity
import com.telsarix.v3mobilesecurity.pincode.PinCodeRequestType
import com.telsarix.v3mobilesecurity.pincode.PinCodeSettingActivity
import com.telsarix.v3mobilesecurity.pincode.ResultDialogHelper

class AppLockPasswordFragment : PreferenceFragmentCompat() {

    /**
     * Does nothing when the fragment is detached. The activity captured here is the one that
     * onPinCodeVerified receives later.
     */
    private fun onPasswordClick(fragment: AppLockPasswordFragment, preference: Preference): Boolean {
        val activity = fragment.activity
        if (activity != null) {
            ResultDialogHelper.showResultDialog(activity, PinCodeRequestType.EnterSettingPinCode, {
                onPinCodeVerified(activity, fragment)
            })
        }
        return false
    }

    /**
     * Inside AppLockSettingActivity, the host opens PIN setup itself; any other host launches
     * PinCodeSettingActivity without a request type.
     */
    private fun onPinCodeVerified(newActivity: FragmentActivity?, fragment: AppLockPasswordFragment) {
        if (newActivity is AppLockSettingActivity) newActivity.openPinCodeSetting()
        else fragment.startActivity(PinCodeSettingActivity.createIntentWithoutReqType(fragment.requireContext()))
    }

    private fun onBackupPasswordClick(fragment: AppLockPasswordFragment, preference: Preference): Boolean {
        fragment.activity?.let { ResultDialogHelper.showResultDialog(it, PinCodeRequestType.BackupPinCode) }
        return false
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.appLockPasswordPreferences, rootKey)
        // A row missing from the XML is left without a listener.
        val passwordPreference = preferenceScreen.findPreference<Preference>("setting_app_lock_password")
        if (passwordPreference != null) {
            passwordPreference.setOnPreferenceClickListener { onPasswordClick(this@AppLockPasswordFragment, it) }
        }
        val backupPreference = preferenceScreen.findPreference<Preference>("setting_app_lock_password_backup")
        if (backupPreference != null) {
            backupPreference.setOnPreferenceClickListener { onBackupPasswordClick(this@AppLockPasswordFragment, it) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setDivider(null)
    }

}
