/*
 * Runs the settings screen for the status bar icon and the quick panel, loaded from a preference
 * XML. After loading, initPreferences sets the quick switch and the quick edit entry from the
 * saved icon state. onPreferenceTreeClick keeps them consistent whenever either switch changes and
 * pushes each change to StaticService. Turning the icon off first shows a confirmation dialog, and
 * only that dialog's confirm button applies the change. The quick edit entry opens
 * QuickEditActivity and hands any returned result to the preview preference.
 */
package com.telsarix.v3mobilesecurity.setting.fragment

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLabels
import com.telsarix.v3mobilesecurity.main.AppHelper
import com.telsarix.v3mobilesecurity.service.StaticService
import com.telsarix.v3mobilesecurity.setting.pref.QuickPreviewPreference
import com.telsarix.v3mobilesecurity.setting.quick.QuickEditActivity
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.renbero.control.SecureScreenController
import java.lang.ref.WeakReference

// 설정 > 알림 아이콘 및 퀵 패널
class NotificationPreferenceFragment(instance: BaseActivity? = null) :
    PreferenceFragmentCompat() {

    /**
     * Set by initPreferences; null before onCreatePreferences runs or when the key is missing from
     * the XML.
     */
    private var quickSwitch: SwitchPreferenceCompat? = null
    /**
     * Removed from the screen while the quick switch is off, but kept in this field so it can be
     * added back later.
     */
    private var quickEditPreference: QuickPreviewPreference? = null

    /**
     * Held weakly so this fragment does not keep the activity alive. When no activity is passed,
     * get() returns null and quick edit uses the activity currently hosting this fragment.
     */
    private val hostRef = WeakReference(instance)

    private fun initPreferences() {
        quickSwitch = findPreference("quick")

        quickEditPreference = findPreference("quick_edit")
        quickEditPreference?.setOnPreferenceClickListener {
            onQuickEditClicked()
        }

        // Icon off disables both quick entries; icon on enables the quick switch and removes the
        // edit entry from the screen when quick is off.
        val iconSwitch = findPreference<SwitchPreferenceCompat>("icon")
        if (iconSwitch?.isChecked == true) {
            quickSwitch?.isEnabled = true
            if (quickSwitch?.isChecked == false) {
                quickEditPreference?.let { preferenceScreen?.removePreference(it) }
            }
        } else {
            quickSwitch?.isEnabled = false
            quickEditPreference?.isEnabled = false
        }
    }

    private fun onQuickEditClicked(): Boolean {
        val intent = Intent(activity, QuickEditActivity::class.java)
        // Restricting the intent to this app's package keeps it from resolving to another app's
        // activity.
        intent.setPackage(requireContext().packageName)

        (hostRef.get() ?: activity as? BaseActivity)?.startActivityForResult(intent) {
            onQuickEditResult(it)
        }
        return false
    }

    private fun onQuickEditResult(activityResult: ActivityResult) {
        // 퀵 편집화면에서 돌아올때
        val result = activityResult.data?.getStringExtra("KEY_RESULT") ?: ""
        if (result.isNotEmpty()) {
            val editPreference: QuickPreviewPreference? = findPreference("quick_edit")
            editPreference?.refreshStatus(result)
        }
    }

    /**
     * Runs only from the dialog's confirm button, so this is where the switch, the service state
     * and the quick entries actually change before the analytics send and SecureScreenController
     * stops.
     */
    private fun onIconDisableConfirmed(preference: Preference, context: Context, di: DialogInterface, i1: Int) {
        (preference as SwitchPreferenceCompat).isChecked = false
        StaticService.setIconEnabled(requireActivity(), false)

        quickSwitch?.isEnabled = false
        quickEditPreference?.isEnabled = false

        AnalyticsLabels().productSettings.productSettings.statusBarIcon.notUsed.send(context)

        SecureScreenController.stop(requireActivity())
    }

    private fun showIconConfirmDialog(listener: DialogInterface.OnClickListener) {
        val ab = AlertDialogBuilder(requireActivity(), R.style.dialog_theme)
        val appHelper = AppHelper()

        val message = getString(
            R.string.icon_off_message,
            appHelper.getLocalizedStringList(requireActivity())
        )

        ab.setMessage(message)
        ab.setTitle(R.string.icon_off_title)
        // The confirm text is on the negative button and the cancel text on the positive one, so
        // the negative callback is the one that turns the icon off.
        ab.setNegativeButton(getString(R.string.icon_off_confirm), listener)
        ab.setPositiveButton(getString(R.string.icon_off_cancel)) { di, i1 ->
            onIconDialogOk(di, i1)
        }
        ab.show()
    }

    private fun onIconDialogOk(di: DialogInterface, i1: Int) {
        AnalyticsLabels()
            .productSettings.productSettings.statusBarIcon.settingUnchanged
            .send(context)
    }


    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        if (preference is SwitchPreferenceCompat) {
            val switchPreference = preference as SwitchPreferenceCompat
            // The switch has already flipped by the time this runs, so isChecked is the new value
            // the user chose.
            val isChecked = switchPreference.isChecked
            val key = switchPreference.key
            if (key == "icon") {
                val context = getContext()
                if (context != null) {
                    // If the dialog is cancelled or dismissed, the switch stays on and nothing
                    // else changes.
                    if (!isChecked) {
                        // 대화상자에서 확인하기 전까지 켜진 상태를 유지한다
                        switchPreference.isChecked = true
                        val listener = DialogInterface.OnClickListener { di, i ->
                            onIconDisableConfirmed(preference, context, di, i)
                        }
                        showIconConfirmDialog(listener)
                    } else {
                        StaticService.setIconEnabled(requireActivity(), true)
                        quickSwitch?.isEnabled = true
                        quickEditPreference?.isEnabled = true
                        // Re-adds the edit entry only while quick is on, mirroring the removal in
                        // initPreferences.
                        if (quickSwitch?.isChecked == true) {
                            quickEditPreference?.let { preferenceScreen?.addPreference(it) }
                        }
                        AnalyticsLabels().productSettings.productSettings.statusBarIcon.inUse
                            .send(context)
                    }
                }
            } else if (key == "quick") {
                if (getContext() != null) {
                    // Saves the new quick state first; turning quick off also hides the edit entry
                    // and stops SecureScreenController.
                    StaticService.setQuickEnabled(requireActivity(), isChecked)
                    if (isChecked) {
                        quickEditPreference?.let { preferenceScreen?.addPreference(it) }
                    } else {
                        quickEditPreference?.let { preferenceScreen?.removePreference(it) }
                        SecureScreenController.stop(requireActivity())
                    }
                }
            }
        }
        // Always passes the click on to the base class after the handling above.
        return super.onPreferenceTreeClick(preference)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.notification_preferences)
        // Must run after the XML is loaded, since it looks preferences up by key.
        initPreferences()
    }
}
