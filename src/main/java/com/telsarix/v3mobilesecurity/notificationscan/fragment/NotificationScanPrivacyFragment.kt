/*
 * Shows the privacy settings for notification message scanning and sends the user's agreement
 * choice to a remote service. A click on the agreement switch flips it and may call
 * updateAgreementRemotely. That method shows loading, sends the status on Dispatchers.IO, then
 * switches to Dispatchers.Main to apply the stored agreement with a toast, or to show a failure
 * dialog. The constructor callbacks let the host check contacts permission, lock the back press
 * while a request runs and open the agreement page. A SupervisorJob ties these coroutines to the
 * view's lifetime.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.notificationscan.NotificationScanPrefs
import com.telsarix.v3mobilesecurity.setting.pref.LoadingSwitchPreference
import com.telsarix.v3mobilesecurity.urlscan.UrlScanUtil
import com.telsarix.v3mobilesecurity.view.DialogHelper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class NotificationScanPrivacyFragment(
    val hasContactsPermission: () -> Boolean,
    val setNeedLockBackPress: (Boolean) -> Unit,
    val showAgreementPage: () -> Unit
) : PreferenceFragmentCompat(), CoroutineScope {
    /**
     * Assigned in onCreatePreferences, renewed in onViewCreated when cancelled, and cancelled in
     * onDestroyView. Launching before the assignment throws.
     */
    private lateinit var job : Job
    /**
     * Every launch here has job as its parent, so cancelling job also stops the work that
     * updateAgreementRemotely started. Main is the dispatcher for launches that name none.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * Set only inside the click listener, so a call to updateAgreementRemotely before any click
     * shows no loading state.
     */
    private var privacyAgreementPreference: LoadingSwitchPreference? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.noti_scan_privacy_preferences, rootKey)
        // A SupervisorJob does not cancel itself when one child fails, so later launches still run
        // after a request throws.
        job = SupervisorJob()

        preferenceScreen.findPreference<LoadingSwitchPreference>("pref_key_notification_msg_scan_privacy_agreement")?.apply { // 동의 여부
            setOnPreferenceClickListener {
                privacyAgreementPreference = this
                // The listener flips the switch itself and returns false. After the flip, a
                // checked switch sends false. An unchecked switch sends true only when
                // hasContactsPermission returns true; otherwise nothing is sent and the switch
                // keeps its new state.
                isChecked = !isChecked
                if (isChecked) {
                    updateAgreementRemotely(false)
                } else {
                    if (hasContactsPermission.invoke()) {
                        updateAgreementRemotely(true)
                    }
                }
                false
            }
        }

        preferenceScreen.findPreference<Preference>("setting_noti_scan_privacy")?.apply { // 개인정보 보호방침
            setOnPreferenceClickListener {
                showAgreementPage()
                false
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onDestroyView cancels job, and onCreatePreferences runs in onCreate, not again for a
        // re-created view, so a view restored from the back stack needs a fresh job here.
        if (job.isCancelled) job = SupervisorJob()
        setDivider(null)
    }

    private fun showAgreementDialog() {
        val notiScanPrivacyAgreementPref = preferenceScreen.findPreference<LoadingSwitchPreference>("pref_key_notification_msg_scan_privacy_agreement")
        // This failure path also clears the loading state that the click path started.
        notiScanPrivacyAgreementPref?.stopLoading()

        setNeedLockBackPress(false)
        val pref = NotificationScanPrefs()

        // The dialog title depends on the agreement value currently stored in
        // NotificationScanPrefs.
        val isAgree = pref.isMsgScanPrivacyAgreed(context)
        val title = if (isAgree) getString(R.string.noti_scan_privacy_fail_title_agreed) else getString(R.string.noti_scan_privacy_fail_title_not_agreed)

        val dialog = DialogHelper().showInfoDialog(
            requireActivity(),
            title,
            getString(R.string.noti_scan_privacy_fail_message),
            getString(R.string.confirm),
            null
        )
        // Taps outside the dialog do not dismiss it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    private fun applyPrivacyAgreementState() {
        val notiScanPrivacyAgreementPref = preferenceScreen.findPreference<LoadingSwitchPreference>("pref_key_notification_msg_scan_privacy_agreement")

        val pref = NotificationScanPrefs()

        val isAgree = pref.isMsgScanPrivacyAgreed(context)
        // The switch is set to the inverse of the stored flag, and the toast receives the same
        // inverse value, so both match each other.
        notiScanPrivacyAgreementPref?.isChecked = !isAgree
        notiScanPrivacyAgreementPref?.stopLoading()

        setNeedLockBackPress(false)
        showAgreementToast(!isAgree)
    }

    private fun showAgreementToast(isAgree: Boolean) {

        @StringRes val stringResId = if (isAgree) R.string.noti_scan_privacy_agreed_toast else  R.string.noti_scan_privacy_disagreed_toast
        Toast.makeText(requireContext(), stringResId, Toast.LENGTH_SHORT).show()
    }

    fun updateAgreementRemotely(isAgree: Boolean) {
        // The back press stays locked until applyPrivacyAgreementState or showAgreementDialog
        // runs, since each of them unlocks it. If job is cancelled first, neither of them runs.
        setNeedLockBackPress(true)

        // loading 보여주기
        privacyAgreementPreference?.startLoading()

        launch(Dispatchers.IO) {
            // The context is read inside the coroutine on the IO dispatcher, and requireContext
            // throws if the fragment has no context at that moment.
            val context = requireContext()

            val safeMessageClient = UrlScanUtil().buildSafeMessageClient(context)
            val result = safeMessageClient.sendPrivacyStatus(isAgree)
            // As a child of this coroutine, the Main-thread result handling is cancelled along
            // with job in onDestroyView.
            launch(Dispatchers.Main) {
                // A null result, or any major code other than 0, takes the failure branch. For
                // example, major 1 shows the dialog.
                if (result?.major == 0) {

                    applyPrivacyAgreementState()
                } else {

                    showAgreementDialog()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels every coroutine started under job, including a pending Main-thread result from
        // updateAgreementRemotely.
        job.cancel()
    }
}
