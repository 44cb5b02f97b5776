/*
 * Shows the message-scan privacy terms dialog and records the user's consent. The agree button
 * stays gated on the checkbox; tapping it locks the dialog, sends the consent status off the main
 * thread, and returns to the main thread to either save the agreement or hand off to the
 * activity's confirm dialog. Both outcomes pop the dialog from the navigation back stack. A
 * permission dialog is shown while the fragment is started and dismissed when it stops.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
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
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.notificationscan.NotificationMsgScanActivity
import com.telsarix.v3mobilesecurity.notificationscan.NotificationScanPrefs
import com.telsarix.v3mobilesecurity.urlscan.UrlScanUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import permission.PermissionHelper
import app.permission.PermissionType2

@TrackedScreen(name = "27_01_01 MSG_URL_TERMS")
class NotificationMsgScanPrivacyDialogFragment : DialogFragment(), CoroutineScope, View.OnClickListener {
    /**
     * Combining the job with the main dispatcher means a bare launch runs on the main thread, and
     * cancelling the job stops every coroutine started here.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    private lateinit var job: Job
    private var checkBox: CheckBox? = null
    private var agreeButton: Button? = null
    private var progressBar: ProgressBar? = null

    private var permissionHelper: PermissionHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The job must exist before coroutineContext is read, since it is lateinit.
        job = SupervisorJob()
        setStyle(STYLE_NORMAL, R.style.privacyDialogTheme)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling here stops a pending consent request, including its main-thread follow-up,
        // once the view is gone.
        job.cancel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.msgScanPrivacyDialog, container, false).apply {
            clipToOutline = true
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (activity as NotificationMsgScanActivity?)?.invalidateOptionsMenu()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val isAlreadyAgreed = NotificationScanPrefs().isMsgScanPrivacyAgreed(context)

        permissionHelper = PermissionHelper(requireActivity())

        view.findViewById<ImageButton>(R.id.closeButton).setOnClickListener(this)
        view.findViewById<Button>(R.id.termsButton).apply {
            setOnClickListener(this@NotificationMsgScanPrivacyDialogFragment)

            val content = getString(R.string.termsLinkText)
            val spannableString = SpannableString(content)
            // The span covers the whole label, from 0 to its length, and it is exclusive at both
            // ends, so text inserted at either edge is not underlined.
            spannableString.setSpan(UnderlineSpan(), 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            text = spannableString
        }

        view.findViewById<CheckBox>(R.id.agreeCheckBox).apply {
            setOnClickListener(this@NotificationMsgScanPrivacyDialogFragment)

            if (isAlreadyAgreed) isChecked = true

            checkBox = this
        }

        view.findViewById<TextView>(R.id.agreeLabel).apply {
            // Tapping the label toggles the checkbox, as handled in onClick.
            setOnClickListener(this@NotificationMsgScanPrivacyDialogFragment)
        }

        agreeButton = view.findViewById<Button>(R.id.agreeButton).apply {
            setOnClickListener(this@NotificationMsgScanPrivacyDialogFragment)
            if (isAlreadyAgreed) isEnabled = true
        }

        progressBar = view.findViewById(R.id.progressBar)
    }

    override fun onStart() {
        super.onStart()
        permissionHelper?.showPermissionDialog(PermissionType2.NOTIFICATION_MSG_SCAN_CONTACT)
    }

    override fun onStop() {
        super.onStop()

        permissionHelper?.dismissDialog()
    }

    override fun onClick(view: View?) {
        when {
            view?.id == R.id.closeButton -> {
                // After the agree button is tapped, isCancelable is false, so the close button
                // does nothing while the request is in flight.
                if (isCancelable) {
                    showResultToast()
                    findNavController().popBackStack()
                }
            }
            view?.id == R.id.termsButton -> {
                (activity as NotificationMsgScanActivity?)?.launchAgreement()
            }
            view?.id == R.id.agreeCheckBox -> {
                updateAgreeButton()
            }
            view?.id == R.id.agreeLabel -> {
                checkBox?.run {
                    isChecked = !isChecked
                }
                updateAgreeButton()
            }
            view?.id == R.id.agreeButton -> {
                // Locks the dialog so it cannot be dismissed until the server result decides the
                // outcome.
                isCancelable = false
                agreeButton?.isEnabled = false
                progressBar?.visibility = View.VISIBLE

                launch(Dispatchers.IO) {
                    val context = requireContext()
                    val client = UrlScanUtil().buildSafeMessageClient(context)
                    val result = client.sendPrivacyStatus(true)

                    // UI work and navigation have to run back on the main thread. If result is
                    // null, the comparison with 0 is false, so a missing response takes the
                    // declined path.
                    launch(Dispatchers.Main) {
                        when {
                            result?.major == 0 -> acceptAndDismiss()
                            else -> {
                                dismissDeclined()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun updateAgreeButton() {
        agreeButton?.run {
            // Enabled only when the checkbox exists and is ticked; a null checkbox leaves the
            // button disabled.
            isEnabled = checkBox != null && checkBox?.isChecked == true
        }
    }

    private fun showResultToast() {
        // The toast reflects the stored preference, so it reports "agreed" only after
        // acceptAndDismiss has saved it, or when the user had already agreed earlier.
        val isAgreed = NotificationScanPrefs().isMsgScanPrivacyAgreed(context)
        val resultToast = Toast.makeText(
            requireContext(),
            when {
                isAgreed -> R.string.msgScanAgreedToast
                else -> R.string.msgScanNotAgreedToast
            },
            Toast.LENGTH_SHORT
        )
        resultToast.show()
    }

    fun acceptAndDismiss() {
        // The agreement is saved before the toast so that the toast reads the new value.
        NotificationScanPrefs().setMsgScanPrivacyAgreement(context, true)
        showResultToast()
        findNavController().popBackStack()
    }

    fun dismissDeclined() {
        (activity as NotificationMsgScanActivity?)?.showConfirmDialog()
        findNavController().popBackStack()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // A back press or an outside tap reports the current agreement state, just as the close
        // button does.
        showResultToast()
    }
}
