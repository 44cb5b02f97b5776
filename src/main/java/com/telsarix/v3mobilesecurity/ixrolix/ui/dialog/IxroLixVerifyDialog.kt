/*
 * Shows a dialog offering to close or retry an e-mail check. Retry calls the client with the
 * stored target address, and handleResponse branches on the result code. Success saves the
 * response and an OTP deadline. An invalid timestamp opens a separate dismiss dialog. Any other
 * code opens a response-error dialog whose OK retries. Closing ends in onButtonDismiss.
 */
package com.telsarix.v3mobilesecurity.ixrolix.ui.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.ui.binding.BottomButtonBinding
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ixrolix.data.IxroLixStore
import com.telsarix.v3mobilesecurity.ixrolix.network.IxroLixClient
import com.telsarix.v3mobilesecurity.view.DialogHelper
import com.telsarix.v3mobilesecurity.view.common.BaseDialog
import ixrolix.dto.OtpResultDto
import ixrolix.dto.ResultCode

class IxroLixVerifyDialog(
    context: Context,
    private val client: IxroLixClient,
    private val pref: IxroLixStore,
    private val onButtonDismiss: () -> Unit
) : BaseDialog(context, R.style.CommonDialog) {

    /**
     * Inflated at construction rather than in onCreate, so the request and response methods reach
     * the views through this one binding.
     */
    private val binding: BottomButtonBinding = BottomButtonBinding.inflateWithParent(
        LayoutInflater.from(this.context),
        null,
        false
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.root.clipToOutline = true


        binding.leftButton.setOnClickListener {
            onCloseClicked(it)
        }
        binding.rightButton.setOnClickListener {
            onRetryClicked(it)
        }
        setContentView(binding.root)

        setCancelable(true)
        setOnCancelListener {
            onCancelled(it)
        }
    }

    override fun show() {
        if (context is Activity && ((context as Activity).isDestroyed || (context as Activity).isFinishing)) return
        try {
            super.show()
        } catch (e: Exception) {
            // Ignore
        }
    }

    private fun onCloseClicked(view: View) {
        dismiss()
        onButtonDismiss()
    }

    private fun onRetryClicked(view: View) {
        requestVerification()
    }

    private fun onCancelled(dialog: DialogInterface) {
        onButtonDismiss()
    }

    private fun requestVerification() {

        // Swaps the button area for the progress view until handleResponse swaps them back,
        // whatever the result.
        binding.bottomButton.visibility = View.GONE
        binding.bottomProgress.visibility = View.VISIBLE

        client.checkEmail(pref.getTargetEmail().email) { response: OtpResultDto ->
            handleResponse(response)
        }
    }

    private fun handleResponse(response: OtpResultDto) {
        binding.bottomButton.visibility = View.VISIBLE
        binding.bottomProgress.visibility = View.GONE
        when (response.result) {
            ResultCode.SUCCEED -> {
                pref.setMailRegisterRequiredMail(response)
                // The deadline is an absolute wall-clock time: with otpValidationSec 300 and
                // current time T, the stored value is T + 300000 ms.
                pref.setOtpTimeoutMillis(System.currentTimeMillis() + response.otpValidationSec * 1000)
                dismiss()
                onButtonDismiss()
            }
            ResultCode.INVALID_TIMESTAMP -> {
                dismiss()
                onButtonDismiss()
                val dialogHelper = DialogHelper()
                dialogHelper.showDismissDialog(context)
            }
            else -> {
                // This dialog stays open under the error dialog, and cancelling there, by button
                // or by back press, also closes this one.
                IxroLixResponseErrorDialog(
                    context,
                    response.result,
                    response.serverErrorCode,
                    onButtonCancel = {
                        dismiss()
                        onButtonDismiss()
                    },
                    onButtonOk = {
                        requestVerification() // 재시도한다.
                    }
                ).show()
            }
        }
    }
}
