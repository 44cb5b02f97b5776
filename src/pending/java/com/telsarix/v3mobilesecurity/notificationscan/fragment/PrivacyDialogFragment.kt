/*
 * Shows a full-screen privacy-consent dialog in which the confirm button is enabled while the
 * checkbox is checked, or from the start if consent was already stored. Confirming blocks
 * cancellation, shows progress and sends the agreement to the server on an IO coroutine. Back on
 * the main thread, result code 0 stores the agreement and shows a toast; any other code reports a
 * rejection to the activity. Closing or cancelling shows a toast chosen by the stored agreement
 * flag. Contact permission is requested in onStart and the helper is released in onStop.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import com.telsarix.msgclient.ResultUrlInfo
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.notificationscan.BlockWordSettingsOpener
import com.telsarix.v3mobilesecurity.notificationscan.NotificationMsgScanActivity
import com.telsarix.v3mobilesecurity.permission.PermissionHelper
import com.telsarix.v3mobilesecurity.permission.data.PermissionType
import com.telsarix.v3mobilesecurity.urlscan.UrlScanUtil
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class PrivacyDialogFragment : DialogFragment(), CoroutineScope, View.OnClickListener {
    /**
     * Launches without a dispatcher run on the main thread under job, which is created in
     * onCreate.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main
    private lateinit var job: Job

    private var agreeCheckBox: CheckBox? = null
    private var confirmButton: Button? = null
    private var progressBar: ProgressBar? = null

    private var permissionHelper: PermissionHelper? = null

    /**
     * Back or outside-touch cancels reach this only while isCancelable is true; the confirm path
     * turns it off.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        showResultToast()
    }

    override fun onClick(v: View?) {
        when {
            v?.id == R.id.item_id_privacy_close -> {
                // After confirm sets isCancelable to false, the close button does nothing until
                // the request finishes.
                if (isCancelable) {
                    showResultToast()
                    findNavController().J0()
                }
            }
            v?.id == R.id.item_id_privacy_agree -> {
                (activity as NotificationMsgScanActivity?)?.onAgreeClicked()
            }
            v?.id == R.id.item_id_checkbox -> {
                // A click has already toggled the checkbox, so only the button needs syncing.
                updateConfirmButton()
            }
            v?.id == R.id.item_id_textview -> {
                // 텍스트 클릭 시 체크박스 토글
                agreeCheckBox?.let { cb ->
                    cb.isChecked = !cb.isChecked
                }
                updateConfirmButton()
            }
            v?.id == R.id.item_id_confirm_button -> {
                // Cancelling and a second confirm are blocked while the request is in flight.
                isCancelable = false
                confirmButton?.isEnabled = false
                progressBar?.visibility = View.VISIBLE
                launch(Dispatchers.IO) {
                    val helper = UrlScanUtil()
                    // requireContext throws IllegalStateException if the fragment is detached when
                    // this IO block runs.
                    val urlScanClient = helper.buildSafeMessageClient(requireContext())
                    val urlRet : ResultUrlInfo = urlScanClient.updatePrivacyAgreement(true)
                    // Launched as a child of the IO coroutine, so cancelling job also drops the UI
                    // update.
                    launch(Dispatchers.Main) {
                        // Only code 0 counts as success; a code such as 1 leads to
                        // dismissWithFailure.
                        if (urlRet.resultCode() == 0) {
                            agreeAndDismiss()
                        } else {
                            dismissWithFailure()
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        job = SupervisorJob()

        // setStyle takes effect only before the dialog is created, which is why it is called in
        // onCreate.
        setStyle(
            STYLE_NORMAL, R.style.Dialog_Popup_FullMessage
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_privacy_info, container, false)
        // Clips the content to the view's outline, such as a rounded background.
        view.clipToOutline = true
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        job?.cancel()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        (activity as NotificationMsgScanActivity?)?.invalidateOptionsMenu()
    }

    override fun onStart() {
        super.onStart()

        // CheckReadContact
        permissionHelper?.request(PermissionType.NOTIFICATION_MSG_SCAN_CONTACT)
    }

    override fun onStop() {
        super.onStop()

        // Pairs with the request in onStart.
        permissionHelper?.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read once; it only pre-checks the box and enables the button, and later changes come
        // through updateConfirmButton.
        val isAgreed = BlockWordSettingsOpener().isPrivacyAgreed(context)

        permissionHelper = PermissionHelper(requireActivity())

        view.findViewById<ImageButton>(R.id.item_id_privacy_close).setOnClickListener(this)

        view.findViewById<Button>(R.id.item_id_privacy_agree).let {
            it.setOnClickListener(this)

            val agreeMsg = SpannableString(getString(R.string.notification_scan_privacy_agree))
            // Underlines the whole text, from index 0 to its length.
            agreeMsg.setSpan(UnderlineSpan(), 0, agreeMsg.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            it.text = agreeMsg
        }

        // 개인정보 수집 방침에 이미 동의 했을 경우 체크표시해준다.
        view.findViewById<CheckBox>(R.id.item_id_checkbox).let { checkBox ->
            checkBox.setOnClickListener(this)

            if (isAgreed) {
                checkBox.isChecked = true
            }

            agreeCheckBox = checkBox
        }

        view.findViewById<TextView>(R.id.item_id_textview).setOnClickListener(this)

        view.findViewById<Button>(R.id.item_id_confirm_button).let { button ->
            button.setOnClickListener(this)

            // Only the already-agreed case is set here; otherwise the button keeps its layout
            // state until the checkbox is clicked.
            if (isAgreed) {
                button.isEnabled = true
            }

            confirmButton = button
        }

        progressBar = view.findViewById<ProgressBar>(R.id.progressbar_id)
    }

    private fun updateConfirmButton() {
        confirmButton?.let { button ->
            button.isEnabled = agreeCheckBox?.isChecked ?: false
        }
    }

    fun dismissWithFailure() {
        (activity as NotificationMsgScanActivity?)?.onPrivacyRejected()
        findNavController().J0()
    }

    fun agreeAndDismiss() {
        // The flag is saved before the toast, so showResultToast picks the notes message.
        BlockWordSettingsOpener().setPrivacyAgreed(context, true)
        showResultToast()
        findNavController().J0()
    }

    private fun showResultToast() {
        // The message follows the stored flag, not the checkbox, so closing after an earlier
        // agreement still shows the notes message.
        val stringId = if (BlockWordSettingsOpener().isPrivacyAgreed(context)) {
            R.string.notification_scan_first_run_complete_designated_blocked_word_notes
        } else {
            R.string.notification_scan_first_run_complete_designated_blocked_word_apply_later
        }
        Toast.makeText(requireContext(), stringId, Toast.LENGTH_SHORT).show()
    }
}
