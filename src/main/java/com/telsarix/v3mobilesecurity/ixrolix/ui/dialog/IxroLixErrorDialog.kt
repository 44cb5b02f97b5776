/*
 * Shows a general error dialog with cancel and OK buttons and picks its texts from a ResultCode.
 * errorType is fixed at construction, and onCreate fills the title and message from it and wires
 * both buttons. The cancel button, a back press and an outside tap all end in onButtonCancel,
 * while OK calls onButtonOk; both buttons dismiss the dialog first.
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

class IxroLixErrorDialog(
    context: Context,
    type: ResultCode,
    private val formatArg: Int = -1,
    private val onButtonCancel: () -> Unit,
    private val onButtonOk: () -> Unit
) : BaseDialog(context, R.style.CommonDialog) {

    enum class IxroLixErrorDialogType(
        @StringRes val titleRes: Int,
        @StringRes val messageRes: Int
    ) {
        NetworkError(R.string.ixrolix_error_network_title, R.string.ixrolix_error_network_message),
        Error(R.string.ixrolix_error_title, R.string.ixrolix_error_message)
    }

    /**
     * Only NETWORK_ERROR selects the network texts; every other code, including SUCCEED, falls
     * back to Error.
     */
    val errorType = if (type == ResultCode.NETWORK_ERROR) {
        IxroLixErrorDialogType.NetworkError
    } else {
        IxroLixErrorDialogType.Error
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = DialogBinding2.inflate(LayoutInflater.from(context), null, false)

        binding.root.clipToOutline = true

        binding.titleText.text = context.getString(errorType.titleRes)
        // formatArg fills the message's format placeholder if it has one, and it is -1 when the
        // caller gives none.
        binding.descriptionText.text = context.getString(errorType.messageRes, formatArg)
        binding.leftButton.setOnClickListener(::onCancelClicked)
        binding.rightButton.setOnClickListener(::onOkClicked)

        setContentView(binding.root)

        setCancelable(true)
        // Without this listener, a back press or an outside tap would close the dialog without
        // telling the caller.
        setOnCancelListener(::onCancelled)
    }

    override fun show() {
        // Skips showing on a destroyed or finishing Activity and swallows exceptions from the base
        // show.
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

    private fun onCancelled(dialog: DialogInterface) {
        onButtonCancel()
    }
}
