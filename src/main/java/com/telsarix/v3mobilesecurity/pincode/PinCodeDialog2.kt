/*
 * Builds a cancelable dialog with a settings button and a dismiss button. The settings button
 * opens the PIN settings screen only when the request type is EnterSettingPinCode, then cancels
 * the dialog for every type. The dismiss button closes the dialog and then runs dismissAction.
 */
package com.telsarix.v3mobilesecurity.pincode

import android.content.Context
import android.view.View
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.view.common.BaseDialog

class PinCodeDialog2(
    context: Context,
    private val pinCodeType: PinCodeRequestType,
) : BaseDialog(context, R.style.dialogStyle) {
    /**
     * Runs only from the dismiss button; cancelling through the settings button or back does not
     * call it.
     */
    var dismissAction: () -> Unit = { /* no op */ }

    init {
        val dialogView = View.inflate(
            context,
            R.layout.dialogPinCode,
            null,
        )

        // Clips the content to its outline so the children follow the shape of the background.
        dialogView.clipToOutline = true
        setContentView(dialogView)
        setCancelable(true)

        dialogView.findViewById<View>(R.id.settingButton).setOnClickListener {
            when (pinCodeType) {
                PinCodeRequestType.EnterSettingPinCode -> context.startActivity(
                    PinCodeSettingActivity.Launcher.createIntentWithoutReqType(context),
                )
                else -> { /* no op */
                }
            }
            cancel()
        }
        dialogView.findViewById<View>(R.id.dismissButton).setOnClickListener {
            dismiss()
            dismissAction()
        }
    }
}
