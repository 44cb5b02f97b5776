/*
 * Drives the antivirus scan settings list. It loads scanSettingPreferences, seeds the rows from
 * the module's current scan options, and routes user input back to AntiVirusModuleManager or to
 * the weak-scan scheduler. Rows that carry this click listener reach onPreferenceClick first;
 * because that method returns false, onPreferenceTreeClick then runs too. Switches are handled in
 * onPreferenceTreeClick, while checkboxes, the scan category row and the weekly schedule row are
 * handled in onPreferenceClick. The weakSchedule row has two paths: toggling goes through
 * onPreferenceChange, and clicking opens a day picker whose choice is stored and rescheduled.
 */
package com.telsarix.v3mobilesecurity.setting.fragment

import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.telsarix.security.antivirus.AntiVirusModuleManager
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.AppHelper
import com.telsarix.v3mobilesecurity.main.ActivityLauncher
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.main.RequiredPermissionSettingActivity
import com.telsarix.v3mobilesecurity.main.ScanEventHandler
import com.telsarix.v3mobilesecurity.main.UpdateHandler
import com.telsarix.v3mobilesecurity.setting.pref.ButtonSwitchPreference
import com.telsarix.v3mobilesecurity.setting.pref.ScanCategoryPreference
import com.telsarix.v3mobilesecurity.worker.WeakScanWorker
import java.time.DayOfWeek
import java.time.format.TextStyle
import java.time.temporal.WeekFields
import java.util.Locale

/**
 * The fragment registers itself as click and change listener on most rows, so key-based dispatch
 * inside the callbacks decides what each row does.
 */
class AntivirusSettingFragment: PreferenceFragmentCompat(), Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.scanSettingPreferences)

        // Binding runs right after inflation. A key missing from the XML yields null, and the
        // null-safe calls simply skip that row.
        bindPreferences()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passing null removes the dividers between rows.
        setDivider(null)
    }

    override fun onResume() {
        super.onResume()
        // Refreshing here picks up a protection state that changed while the user was away, for
        // example after returning from RequiredPermissionSettingActivity.
        updateScanCategory()
    }

    /**
     * Reads the scan options once and copies their flags into the matching rows. wifionly and
     * smartupdate only get the click listener here and keep the checked state the preference
     * stores itself.
     */
    private fun bindPreferences() {
        val manager = AntiVirusModuleManager
        val option = manager.getScanOptions(requireContext())

        val wifiOnlyPreference = findPreference<SwitchPreferenceCompat>("wifionly")
        wifiOnlyPreference?.setOnPreferenceClickListener(this)

        val smartUpdatePreference = findPreference<SwitchPreferenceCompat>("smartupdate")
        smartUpdatePreference?.setOnPreferenceClickListener(this)

        updateScanCategory()

        val safePreference = findPreference<SwitchPreferenceCompat>("preinstallnoti")
        safePreference?.setOnPreferenceClickListener(this)
        safePreference?.isChecked = option.isShowSafeNoti

        val detailPreference = findPreference<CheckBoxPreference>("scandetail")
        detailPreference?.setOnPreferenceClickListener(this)
        detailPreference?.isChecked = option.isDetail

        val puaPreference = findPreference<CheckBoxPreference>("scanpua")
        puaPreference?.setOnPreferenceClickListener(this)
        puaPreference?.isChecked = option.isPua

        // 악성 정보 수집 설정
        val scanCloudPreference = findPreference<CheckBoxPreference>("scancloud")
        scanCloudPreference?.setOnPreferenceClickListener(this)
        scanCloudPreference?.isChecked = option.isCloud

        // 약점점검 항목 설정
        val weakOptionPreference = findPreference<Preference>("weakOption")
        weakOptionPreference?.setOnPreferenceClickListener(this)

        // 정기검사
        val weakSchedulePreference = findPreference<ButtonSwitchPreference>("weakSchedule")
        if (weakSchedulePreference != null) {
            weakSchedulePreference.setOnPreferenceClickListener(this)
            weakSchedulePreference.setOnPreferenceChangeListener(this)

            // The schedule switch takes its state from the preference's own stored value, not from
            // the scan options.
            val isWeakScheduleEnable = weakSchedulePreference.isChecked
            updateWeakScheduleSummary(weakSchedulePreference, isWeakScheduleEnable)
        }
    }

    private fun updateScanCategory() {
        val preference = findPreference<ScanCategoryPreference>("scan_category")

        // The row's summary, colour and icon all follow this one boolean. Colour and icon are
        // skipped when the fragment has no activity, but the summary is still set.
        val currentVersion = DeviceInfo().isProtectionEnabled(requireContext())

        if (currentVersion) {
            val preferenceTitle = getString(R.string.scanCategoryEnabledSummary)
            preference?.summary = preferenceTitle

            activity?.let {
                val color = ContextCompat.getColor(it, R.color.scanCategoryEnabledColor)
                preference?.setStatusColor(color)

                val icon = AppCompatResources.getDrawable(it, R.drawable.scanCategoryEnabledIcon)
                preference?.setIcon(icon)
            }
        } else {
            val preferenceTitle = getString(R.string.scanCategoryDisabledSummary)
            preference?.summary = preferenceTitle

            activity?.let {
                val color = ContextCompat.getColor(it, R.color.scanCategoryDisabledColor)
                preference?.setStatusColor(color)

                val icon = AppCompatResources.getDrawable(it, R.drawable.scanCategoryDisabledIcon)
                preference?.setIcon(icon)
            }
        }

        preference?.setOnPreferenceClickListener(this)
    }

    /**
     * Runs after the row's own click listener has returned false. For a switch, the preference
     * framework has already flipped isChecked before this point, so isChecked is the value the
     * user just chose.
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        val manager = AntiVirusModuleManager
        val context = context

        when(preference.key) {
            "preinstallnoti" -> {
                if (context != null) {
                    val pref = preference as SwitchPreferenceCompat
                    manager.setPreinstallNotificationEnabled(context, pref.isChecked)
                }
            }
            "wifionly" -> {
                if (context != null) {
                    val switchPref = preference as SwitchPreferenceCompat
                    // 해제 시 확인 Dialog창 띄우기
                    if (!switchPref.isChecked) {
                        // 변경이 안되게 true로 설정 후에 dialog창 띄우기
                        switchPref.isChecked = true
                        // Example: the user turns wifionly off. Only the dialog's negative
                        // (disable) button calls onWifiOnlyDenied, which unchecks the switch and
                        // stores false. The cancel button leaves the switch on and stores nothing.
                        showWifiOnlyConfirmDialog { dialog, which -> onWifiOnlyDenied(preference, context, dialog, which) }
                    } else {
                        // Turning the switch on is stored immediately, without confirmation.
                        manager.setWifiOnlyUpdate(context, switchPref.isChecked)
                    }
                }
            }
            "smartupdate" -> {
                if (context != null) {
                    val switchPref = preference as SwitchPreferenceCompat
                    manager.setSmartUpdateEnabled(context, switchPref.isChecked, 8, UpdateHandler())
                }
            }
            "weakOption" -> ActivityLauncher.startWeakScanDirect(requireActivity(), ScanEventHandler())
        }
        // Delegating lets the base class handle rows that declare a fragment.
        return super.onPreferenceTreeClick(preference)
    }

    /**
     * Bound as the disable-button handler; dialog and which are unused. The alert dialog dismisses
     * itself after any button press.
     */
    private fun onWifiOnlyDenied(preference: Preference, context: Context, dialog: DialogInterface, which: Int) {
        val pref = preference as SwitchPreferenceCompat
        pref.isChecked = false
        AntiVirusModuleManager.setWifiOnlyUpdate(context, false)
    }

    /**
     * The caller's listener goes on the negative (disable) button. The positive button is cancel
     * with no listener, so choosing it only closes the dialog.
     */
    private fun showWifiOnlyConfirmDialog(listener: DialogInterface.OnClickListener) {
        val builder = AlertDialogBuilder(requireActivity(), R.style.alertDialogTheme).run {
            setMessage(getString(R.string.wifiOnlyDialogMessage))
            setTitle(getString(R.string.wifiOnlyDialogTitle))
            setNegativeButton(getString(R.string.disableButton), listener)
            setPositiveButton(getString(R.string.cancelButton), null)
        }
        builder.show()
    }

    /**
     * Informational only: a single OK button that takes no action.
     */
    private fun showPermissionRequiredDialog() {
        val builder = AlertDialogBuilder(requireActivity(), R.style.alertDialogTheme).run {
            setMessage(getString(R.string.permissionDialogMessage))
            setTitle(getString(R.string.permissionDialogTitle))
            setPositiveButton(getString(R.string.okButton), null)
        }
        builder.show()
    }

    /**
     * Builds and shows the weekly day picker. Each of the seven radio buttons is tagged with the
     * ISO day number it stands for (Monday 1 … Sunday 7), and saveWeakSchedule reads that tag
     * back.
     */
    private fun showWeakScheduleDialog(context: Context, preference: Preference): Dialog {
        val view = View.inflate(context, R.layout.weakScheduleDialog, null)

        view.findViewById<TextView>(R.id.dialogTitle)?.text = getString(R.string.weakScheduleDialogTitle)

        val weakScheduleDay = WeakScanWorker.WeakScanScheduler().getWeakScanDay(context)

        // 시작요일
        var dayOfWeek = WeekFields.of(Locale.getDefault()).firstDayOfWeek

        // When the AppHelper flag is on, the list starts one day after the locale's first day of
        // the week.
        if (AppHelper().isFlagEnabled(context)) {
            dayOfWeek = dayOfWeek.plus(1)
        }

        val viewIds = listOf(
            R.id.dayRadio1,
            R.id.dayRadio2,
            R.id.dayRadio3,
            R.id.dayRadio4,
            R.id.dayRadio5,
            R.id.dayRadio6,
            R.id.dayRadio7
        )

        // DayOfWeek.plus wraps around the week, so the seven buttons cover each day exactly once.
        // Example: a locale starting on Sunday gives Sunday (tag 7), Monday (1) … Saturday (6).
        // With the flag on, the list runs from Monday (1) to Sunday (7).
        for (index in 0 until 7) {
            val radioButton = view.findViewById<RadioButton>(viewIds[index])
            val currentDay = dayOfWeek.plus(index.toLong())
            radioButton?.run {
                text = currentDay.getDisplayName(TextStyle.FULL, Locale.getDefault())
                // Only the button whose day equals the stored schedule day starts checked. If none
                // matches, no button is checked.
                isChecked = currentDay.value == weakScheduleDay
                tag = currentDay.value
            }
        }

        val dialog = AlertDialogBuilder(context, R.style.weakScheduleDialogTheme).run {
            setCancelable(true)
            setView(view)
            // Both buttons close the dialog, but only OK saves. Touching outside does not close
            // it, while back does, because the dialog is cancelable.
            setNegativeButton(R.string.cancelButton) { dialog: DialogInterface, which: Int -> dismissDialog(dialog, which) }
            setPositiveButton(R.string.okButton) { dialog: DialogInterface, which: Int -> saveWeakSchedule(view, context, this@AntivirusSettingFragment, preference, dialog, which) }
            create()
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()

        return dialog
    }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * Stores the checked day, then re-applies the schedule using the stored weakSchedule flag
     * (true if unset) and refreshes the row's summary. Example: checking Wednesday stores 3 under
     * weakScheduleDay.
     */
    private fun saveWeakSchedule(view: View, context: Context, fragment: AntivirusSettingFragment, preference: Preference, dialog: DialogInterface, which: Int) {
        view.findViewById<RadioGroup>(R.id.dayRadioGroup)?.let {
            val selectedRadioButton = view.findViewById<RadioButton>(it.checkedRadioButtonId)
            val selectedWeakScheduleDay = selectedRadioButton.tag as Int
            PreferenceStore.putInt(context, "weakScheduleDay", selectedWeakScheduleDay)
            val isWeakScheduleEnable = PreferenceStore.getBoolean(context, "weakSchedule", true)
            WeakScanWorker.WeakScanScheduler().setWeakScanSchedule(context, isWeakScheduleEnable)
            fragment.updateWeakScheduleSummary(preference, isWeakScheduleEnable)
        }
        dialog.dismiss()
    }

    /**
     * DayOfWeek.of accepts only 1–7, so the stored schedule day must lie in that range whenever
     * the schedule is on. Example: day 5 puts the locale's full name for Friday into the
     * weakScheduleDaySummary format.
     */
    private fun updateWeakScheduleSummary(preference: Preference, isWeakScheduleEnable: Boolean) {
        val summary = if (isWeakScheduleEnable) {
            val stringFormat = R.string.weakScheduleDaySummary
            val weakScheduleDayOfWeek = WeakScanWorker.WeakScanScheduler().getWeakScanDay(requireContext())
            val dayName = DayOfWeek.of(weakScheduleDayOfWeek).getDisplayName(TextStyle.FULL, Locale.getDefault())
            getString(stringFormat, dayName)
        } else {
            getString(R.string.weakScheduleOffSummary)
        }

        preference.summary = summary
    }

    /**
     * Returning true lets the switch keep its new value. A missing context or a null value returns
     * false, which rejects the toggle.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        when (preference.key) {
            "weakSchedule" -> {
                val context = context ?: return false
                val on = newValue as Boolean? ?: return false
                WeakScanWorker.WeakScanScheduler().setWeakScanSchedule(context, on)
                updateWeakScheduleSummary(preference, on)
            }
        }

        return true
    }

    /**
     * Returns false so that onPreferenceTreeClick also runs for the same click. Checkboxes are
     * dispatched by type first, so the key checks below only ever see non-checkbox rows.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        when (preference) {
            is CheckBoxPreference -> onScanCheckBoxChanged(preference)
            else -> {
                when (preference.key) {
                    "scan_category" -> {
                        if (DeviceInfo().isProtectionEnabled(requireContext())) {
                            val intent = Intent(
                                activity,
                                RequiredPermissionSettingActivity::class.java
                            ).apply { setPackage(requireContext().packageName) }
                            startActivity(intent)
                        } else {
                            showPermissionRequiredDialog()
                        }
                    }
                }
                // Clicking the weakSchedule row opens the day picker; the returned dialog is not
                // kept.
                when (preference.key) {
                    "weakSchedule" -> {
                        val context = requireContext()
                        showWeakScheduleDialog(context, preference)
                    }
                }
            }
        }

        return false
    }

    /**
     * The checkbox has already toggled when this runs, so isChecked is the newly chosen value and
     * is stored as-is. Nothing is stored when the fragment has no context.
     */
    private fun onScanCheckBoxChanged(preference: CheckBoxPreference) {
        val manager = AntiVirusModuleManager
        val isChecked = preference.isChecked
        val context = context
        when (preference.key) {
            "scandetail" -> {
                if (context != null) manager.setScanDetailEnabled(context, isChecked)
            }

            "scanpua" -> {
                if (context != null) manager.setScanPuaEnabled(context, isChecked)
            }

            "scancloud" -> {
                if (context != null) manager.setScanCloudEnabled(context, isChecked)
            }
        }
    }

}
