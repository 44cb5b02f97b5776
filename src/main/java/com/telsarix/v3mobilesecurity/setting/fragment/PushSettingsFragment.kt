/*
 * Shows the push-notification settings and turns taps on the push switches into registration
 * requests, so the switches do not simply flip themselves. onCreatePreferences inflates the
 * screen, removes the push items when AppHelper's flag is off, and then binds the switches.
 * onPreferenceTreeClick reverts each push switch and either shows a confirmation dialog or starts
 * a coroutine that registers on the IO dispatcher. On success these coroutines re-read the real
 * state from FcmRegistration; on failure they offer a retry dialog. The ad-agreement summary is
 * rebuilt from stored values on every resume.
 */
package com.telsarix.v3mobilesecurity.setting.fragment

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLogger
import com.telsarix.v3mobilesecurity.google.fcm.FcmRegistration
import com.telsarix.v3mobilesecurity.main.AppHelper
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.report.ReportUtils
import com.telsarix.v3mobilesecurity.setting.FeatureAlarmReceiver
import com.telsarix.v3mobilesecurity.setting.pref.LoadingSwitchPreference
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PushSettingsFragment : PreferenceFragmentCompat(), CoroutineScope, Preference.OnPreferenceClickListener {

    /**
     * Parent of every coroutine launched here. It must be assigned in onCreatePreferences before
     * any launch, and onDestroyView replaces it with a fresh Job so the scope stays usable.
     */
    private lateinit var job: Job
    /**
     * 일반 푸시 수신동의
     */
    private var gcmPreference: LoadingSwitchPreference? = null

    /**
     * 광고성 푸시(advertisement) 수신동의
     */
    private var adAgreementPreference: LoadingSwitchPreference? = null

    /**
     * Coroutines run on the main thread by default and are children of job, so cancelling job
     * stops every pending registration coroutine.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        job = Job()
        addPreferencesFromResource(R.xml.pushSettings)
        // Must run before bindPreferences. Removed items can no longer be found, so both
        // LoadingSwitchPreference fields stay null and every call made through them does nothing.
        hidePushCategoryItems()
        bindPreferences()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling keeps in-flight coroutines from resuming and touching a destroyed view. The
        // new Job is needed because a cancelled parent would cancel any child launched later.
        job.cancel()
        job = Job()
    }

    override fun onResume() {
        // The summary changes only here, so a new agreement date shows once the fragment resumes,
        // for example after returning from the alert activity started on success.
        updateAdAgreementSummary();
        super.onResume()
    }


    private fun bindPreferences() {
        findPreference<SwitchPreferenceCompat>("KEY_FEATURE_NOTI")?.onPreferenceClickListener = this

        findPreference<SwitchPreferenceCompat>("PREFER_REPORT_ALARM")?.onPreferenceClickListener = this

        // Stays null when the item is absent or was removed by hidePushCategoryItems.
        gcmPreference = findPreference<LoadingSwitchPreference>("KEY_GCM_ENABLED")
        gcmPreference?.onPreferenceClickListener = this

        adAgreementPreference = findPreference<LoadingSwitchPreference>("KEY_ADVERTISEMENT_AGREEMENT")
        adAgreementPreference?.onPreferenceClickListener = this
    }

    private fun onGcmDialogCancelled(dialog: DialogInterface, which: Int) {
        // Re-reads the GCM state instead of trusting the switch, so the switch matches the stored
        // value and its loading indicator stops.
        updateGcmState()
    }

    private fun onAdAgreementDialogCancelled(dialog: DialogInterface, which: Int) {
        // Invoked through the listener handed to FcmRegistration.showAgreementDialog. It starts
        // the withdrawal request, and the switch turns off only after that request succeeds.
        launchAdAgreementOffJob()
    }

    /**
     * 광고성 푸시 수신동의 변경 요청이 실패했을 때 재시도 여부를 묻는 알림창을 띄운다.
     * 확인 시 현재 동의 상태에 따라 동의 해제 또는 동의 요청을 다시 실행한다.
     */
    private fun showAdAgreementDialog(activity: Activity) {
        // Stops the loading indicator first, so Cancel leaves the switch at its last confirmed
        // state.
        adAgreementPreference?.stopLoading()
        val builder =
            AlertDialogBuilder(activity, R.style.dialogTheme)
                .setCancelable(true)
                .setTitle(R.string.registrationErrorTitle)
                .setMessage(R.string.registrationErrorMessage)
                .setNegativeButton(R.string.dialogNegativeButton, null)
                .setPositiveButton(
                    R.string.dialogPositiveButton,
                    { dialogInterface, i ->
                        dialogInterface.dismiss()
                        onAdAgreementDialogConfirmed(activity, dialogInterface, i)
                    })

        val dialog = builder.create()
        // Touching outside does not dismiss the dialog, but setCancelable(true) still lets the
        // back button close it without a retry.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    private fun onAdAgreementDialogConfirmed(activity: Activity, dialog: DialogInterface, which: Int) {
        // The stored agreement decides the direction. If the user is still agreed, the failed
        // request was a withdrawal and is retried; otherwise the agreement request is retried.
        if (FcmRegistration.isAdvertisementAgreed(activity)) {
            launchAdAgreementOffJob()
        } else {
            launchAdAgreementOnJob()
        }
    }

    private fun showGcmDialog(activity: Activity) {
        // Same retry dialog as for ads, but a retry always requests enabling, since
        // launchGcmEnableJob is the only GCM request that opens it.
        gcmPreference?.stopLoading()
        val builder =
            AlertDialogBuilder(activity, R.style.dialogTheme)
                .setCancelable(true)
                .setTitle(R.string.registrationErrorTitle)
                .setMessage(R.string.registrationErrorMessage)
                .setNegativeButton(R.string.dialogNegativeButton, null)
                .setPositiveButton(
                    R.string.dialogPositiveButton,
                    { dialogInterface, i ->
                        dialogInterface.dismiss()
                        onGcmDialogConfirmed(dialogInterface, i)
                    })

        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    private fun onGcmDialogConfirmed(dialog: DialogInterface, which: Int) {
        launchGcmEnableJob()
    }


    /**
     * 플래그 값에 따라 push_category의 "KEY_GCM_ENABLED", "KEY_ADVERTISEMENT_AGREEMENT" 항목 구성을 바꾸고
     * "PREFER_REPORT_ALARM" 항목의 레이아웃을 설정한다.
     */
    private fun hidePushCategoryItems() {
        // Without this category nothing changes, not even the report-alarm layout.
        val category = findPreference<PreferenceCategory>("push_category") ?: return
        val helper = AppHelper()
        if (!helper.isFlagEnabled(requireContext())) {
            // With the flag off, the ad item and the layout change are applied only if the GCM
            // item exists. A screen with the ad item but no GCM item keeps the ad item.
            findPreference<Preference>("KEY_GCM_ENABLED")?.let { gcmPreference ->
                category.removePreference(gcmPreference)
                findPreference<Preference>("KEY_ADVERTISEMENT_AGREEMENT")?.let { adPreference ->
                    category.removePreference(adPreference)
                }
                findPreference<Preference>("PREFER_REPORT_ALARM")?.setLayoutResource(R.layout.reportAlarmPreferenceLayout)
            }
        } else if (findPreference<Preference>("KEY_GCM_ENABLED") != null) {
            findPreference<Preference>("KEY_GCM_ENABLED")?.let { gcmPreference ->
                category.addPreference(gcmPreference)
            }
            findPreference<Preference>("KEY_ADVERTISEMENT_AGREEMENT")?.let { adPreference ->
                category.addPreference(adPreference)
            }
            findPreference<Preference>("PREFER_REPORT_ALARM")?.setLayoutResource(R.layout.reportAlarmPreferenceLayout)
        }
    }

    private fun updateAdAgreementSummary() {
        val preferences = PreferenceStore.impl.getPreferences(requireContext())
        val preference = findPreference<SwitchPreferenceCompat>("KEY_ADVERTISEMENT_AGREEMENT") ?: return
        var message: String? = null
        // A summary is set only when an agreement date is stored; otherwise the existing summary
        // stays. The 0L default is never reached because contains was checked first.
        if (preferences.contains("KEY_ADVERTISEMENT_AGREEMENT_DATE")) {
            // Example: an agreement of true with a stored date gives adAgreedDateFormat filled
            // with that date as formatted by AppHelper.formatDateTime. False gives
            // adDeclinedDateFormat with the same date.
            if (preferences.getBoolean("KEY_ADVERTISEMENT_AGREEMENT", false)) {
                message = String.format(
                    Locale.getDefault(), getString(R.string.adAgreedDateFormat),
                    AppHelper().formatDateTime(
                        context, preferences.getLong(
                            "KEY_ADVERTISEMENT_AGREEMENT_DATE", 0L
                        )
                    )
                )
            } else {
                message = String.format(
                    Locale.getDefault(), getString(R.string.adDeclinedDateFormat),
                    AppHelper().formatDateTime(
                        context, preferences.getLong(
                            "KEY_ADVERTISEMENT_AGREEMENT_DATE", 0L
                        )
                    )
                )
            }
        }

        message?.let { preference.summary = it }
    }

    private fun launchAdAgreementOnJob(): Job {
        // Starts the loading indicator on the main thread, runs the blocking registration on IO,
        // then resumes on main. A result of 0 counts as success; any other value opens the retry
        // dialog.
        return launch(Dispatchers.Main) {
            adAgreementPreference?.startLoading()

            val result = withContext(Dispatchers.IO) {
                // requireActivity throws if the fragment is detached when the IO block runs.
                FcmRegistration().registerWithAdvertisement(requireActivity(), 9009)
            }
            if (result == 0) {
                // The success steps are skipped if the fragment was detached during the request.
                activity?.let { context ->
                    AnalyticsLogger.logEventPushState(context, true)
                    // The switch takes its value from FcmRegistration, not from the direction of
                    // the request, and this call also stops loading.
                    updateAdAgreementState()
                    // The alert screen is sent "1" here and "0" from launchAdAgreementOffJob.
                    context.startActivity(
                        FcmRegistration.createAlertIntentWithMessage(
                            context,
                            "1",
                            -1
                        )
                    )
                }
            } else {
                activity?.let {
                    showAdAgreementDialog(it)
                }
            }
        }
    }

    /**
     * Mirrors launchAdAgreementOnJob, but calls registerWithoutAdvertisement, logs false and sends
     * "0".
     */
    private fun launchAdAgreementOffJob(): Job {
        return launch(Dispatchers.Main) {
            adAgreementPreference?.startLoading()

            val result = withContext(Dispatchers.IO) {
                FcmRegistration().registerWithoutAdvertisement(requireActivity(), 9009)
            }
            if (result == 0) {
                activity?.let { context ->
                    AnalyticsLogger.logEventPushState(context, false)
                    updateAdAgreementState()
                    context.startActivity(
                        FcmRegistration.createAlertIntentWithMessage(
                            context,
                            "0",
                            -1
                        )
                    )
                }
            } else {
                activity?.let {
                    showAdAgreementDialog(it)
                }
            }
        }
    }


    // 클릭 처리는 onPreferenceTreeClick에서 하므로 false를 반환한다.
    override fun onPreferenceClick(preference: Preference): Boolean {
        return false
    }

    fun updateAdAgreementState() {
        // Does nothing when the field is null, as it is once the item has been removed.
        adAgreementPreference?.isChecked = FcmRegistration.isAdvertisementAgreed(activity)
        adAgreementPreference?.stopLoading()
    }

    fun updateGcmState() {
        gcmPreference?.isChecked = FcmRegistration.isGcmEnabled(activity)
        gcmPreference?.stopLoading()
    }

    private fun launchGcmEnableJob(): Job {
        return launch(Dispatchers.Main) {
            gcmPreference?.startLoading()

            val result = withContext(Dispatchers.IO) {
                // On success, enabling GCM only logs and refreshes the switch; unlike the ad
                // requests, it starts no alert activity.
                FcmRegistration().registerSilently(requireActivity(), 9009)
            }
            if (result == 0) {
                activity?.let { context ->
                    AnalyticsLogger.logNormalPushState(context, true)
                    updateGcmState()
                }
            } else {
                activity?.let {
                    showGcmDialog(it)
                }
            }
        }
    }

    override fun onPreferenceTreeClick(preference: androidx.preference.Preference): Boolean {
        // The switch has already toggled when this runs, so checked holds the value the user asked
        // for.
        if (preference is SwitchPreferenceCompat) {
            val checked = preference.isChecked
            when (preference.key) {
                "KEY_ADVERTISEMENT_AGREEMENT" -> {
                    if (!checked) {
                        // Reverts the tap: the ad switch stays on until the user goes through the
                        // agreement dialog and the withdrawal request succeeds.
                        preference.isChecked = true
                        val dialogListener = DialogInterface.OnClickListener { dialog, which ->
                            onAdAgreementDialogCancelled(dialog, which)
                        }
                        FcmRegistration().showAgreementDialog(activity, dialogListener)
                    } else {
                        // Stays off until launchAdAgreementOnJob succeeds and
                        // updateAdAgreementState sets it from the stored state.
                        preference.isChecked = false
                        launchAdAgreementOnJob()
                    }
                }

                "PREFER_REPORT_ALARM" -> {
                    // The report alarm switch is not reverted; its new value takes effect at once.
                    if (checked) {
                        ReportUtils.scheduleReportNotification(activity)
                    } else {
                        ReportUtils.cancelReportAlarm(activity)
                    }
                }

                "KEY_GCM_ENABLED" -> {
                    if (!checked) {
                        // Same revert pattern as for ads, but the listener only refreshes from the
                        // stored state; no disable request is sent from here.
                        preference.isChecked = true
                        val dialogListener = DialogInterface.OnClickListener { dialog, which ->
                            onGcmDialogCancelled(dialog, which)
                        }
                        FcmRegistration().showAdvertisementAgreeDialog(activity, dialogListener)
                    } else {
                        preference.isChecked = false
                        launchGcmEnableJob()
                    }
                }

                "KEY_FEATURE_NOTI" -> {
                    // Only turning the switch off does anything; turning it on schedules nothing
                    // here.
                    if (!checked) {
                        activity?.let {
                            FeatureAlarmReceiver.cancelAllAlarms(it)
                        }
                    }
                }
            }
        }

        // super is still called so the default handling for the preference runs after the switch
        // logic.
        return super.onPreferenceTreeClick(preference)
    }
}
