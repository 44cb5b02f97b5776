/*
 * Shows an error dialog for a failed server response, with cancel and OK callbacks supplied by the
 * caller. The ResultCode given at construction selects network or generic response texts. onCreate
 * binds those texts and wires the buttons, and a cancel listener routes back presses and outside
 * taps to onButtonCancel. Each button dismisses the dialog first and then invokes its callback.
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

class IxroLixResponseErrorDialog(
    context: Context,
    type: ResultCode,
    private val formatArg: Int = -1,
    private val onButtonCancel: () -> Unit,
    private val onButtonOk: () -> Unit
) : BaseDialog(context, R.style.CommonDialog) {

    enum class IxroLixResponseErrorType(
        @StringRes val titleRes: Int,
        @StringRes val messageRes: Int
    ) {
        NetworkError(R.string.ixrolix_response_error_network_title, R.string.ixrolix_response_error_network_message),
        Error(R.string.ixrolix_response_error_title, R.string.ixrolix_response_error_message)
    }

    /**
     * Any code other than NETWORK_ERROR uses the generic Error texts.
     */
    val errorType = if (type == ResultCode.NETWORK_ERROR) {
        IxroLixResponseErrorType.NetworkError
    } else {
        IxroLixResponseErrorType.Error
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = DialogBinding2.inflate(LayoutInflater.from(context), null, false)

        binding.root.clipToOutline = true

        binding.titleText.text = context.getString(errorType.titleRes)
        // formatArg is the message's format argument. IxroLixVerifyDialog passes the server error
        // code here, and the default is -1.
        binding.descriptionText.text = context.getString(errorType.messageRes, formatArg)
        binding.leftButton.setOnClickListener(::onCancelClicked)
        binding.rightButton.setOnClickListener(::onOkClicked)

        setContentView(binding.root)

        setCancelable(true)
        // A back press or an outside tap also calls onButtonCancel, so every way of closing the
        // dialog except OK reaches the same callback.
        setOnCancelListener(::onCancelled)
    }

    override fun show() {
        // Guards against showing over a destroyed or finishing Activity and swallows exceptions
        // from the base show.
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
        // Dismisses before onButtonOk, so this dialog is gone before the callback starts any new
        // request or dialog.
        dismiss()
        onButtonOk()
    }

    private fun onCancelled(dialog: DialogInterface) {
        onButtonCancel()
    }
}
