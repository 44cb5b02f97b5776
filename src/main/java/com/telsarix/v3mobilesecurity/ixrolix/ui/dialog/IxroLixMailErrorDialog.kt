/*
 * Shows an error dialog for mail operations, built like the general error dialog but with
 * mail-specific title and message strings. The result code passed at construction decides which
 * pair is shown. The left button, the right button and cancellation each end in the matching
 * caller callback, and cancellation is routed to onButtonCancel.
 */
package com.telsarix.v3mobilesecurity.ixrolix.ui.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import app.ui.binding.DialogBinding2
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.view.common.BaseDialog
import ixrolix.dto.ResultCode

class IxroLixMailErrorDialog(
    context: Context,
    type: ResultCode,
    private val formatArg: Int = -1,
    private val onButtonCancel: () -> Unit,
    private val onButtonOk: () -> Unit
) : BaseDialog(context, R.style.CommonDialog) {

    enum class IxroLixMailErrorType(
        @StringRes val titleRes: Int,
        @StringRes val messageRes: Int
    ) {
        MailNetworkError(R.string.ixrolix_mail_error_network_title, R.string.ixrolix_mail_error_network_message),
        MailError(R.string.ixrolix_mail_error_title, R.string.ixrolix_mail_error_message)
    }

    /**
     * NETWORK_ERROR maps to MailNetworkError; any other ResultCode maps to MailError.
     */
    val errorType = if (type == ResultCode.NETWORK_ERROR) {
        IxroLixMailErrorType.MailNetworkError
    } else {
        IxroLixMailErrorType.MailError
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = DialogBinding2.inflate(LayoutInflater.from(context), null, false)

        binding.root.clipToOutline = true

        binding.titleText.text = context.getString(errorType.titleRes)
        // The message is formatted with formatArg, which stays -1 when the caller omits it.
        binding.descriptionText.text = context.getString(errorType.messageRes, formatArg)
        binding.leftButton.setOnClickListener(::onCancelClicked)
        binding.rightButton.setOnClickListener(::onOkClicked)

        setContentView(binding.root)

        setCancelable(true)
        setOnCancelListener(::onCancelled)
    }

    override fun show() {
        // Does nothing on a destroyed or finishing Activity. Exceptions from the base show are
        // dropped, so in that case neither callback fires.
        if (context is Activity && ((context as Activity).isDestroyed || (context as Activity).isFinishing)) return
        try {
            super.show()
        } catch (e: Exception) {
            // Ignore
        }
    }

    private fun onCancelClicked(view: View) {
        dismiss()
        onButtonCancel()
    }

    private fun onOkClicked(view: View) {
        dismiss()
        onButtonOk()
    }

    /**
     * Back-press and outside-tap cancellation arrive here. Cancelling has already closed the
     * dialog, so only the callback remains.
     */
    private fun onCancelled(dialog: DialogInterface) {
        onButtonCancel()
    }
}
