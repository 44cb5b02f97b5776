/*
 * Loads the private gallery preferences from XML and sends a click on the app lock password entry
 * through a setting-PIN dialog before the PIN-code setting is opened. Which screen opens depends
 * on the host activity.
 */
package com.telsarix.v3mobilesecurity.privategallery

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

class PrivateGallerySettingFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.private_gallery_setting, rootKey)

        // If the key is missing from the XML, no listener is attached.
        preferenceManager.findPreference<Preference>("setting_app_lock_password")?.setOnPreferenceClickListener {
            onAppLockPasswordClick(it)
        }
    }

    private fun onAppLockPasswordClick(preference: Preference): Boolean {
        activity?.let {
            // The lambda given to the dialog helper opens the password setting for the activity
            // captured here.
            ResultDialogHelper.showResultDialog(it, PinCodeRequestType.EnterSettingPinCode, {
                openPasswordSetting(it)
            })
        }
        // Returning false marks the click as not handled by this listener.
        return false
    }

    private fun openPasswordSetting(activity: FragmentActivity) {
        // An AppLockSettingActivity host opens the PIN setting itself; any other host starts
        // PinCodeSettingActivity without a request type.
        if (activity is AppLockSettingActivity) {
            activity.openPinCodeSetting()
        } else {
            startActivity(PinCodeSettingActivity.createIntentWithoutReqType(requireContext()))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Removes the dividers between preference rows.
        setDivider(null)
    }

}
