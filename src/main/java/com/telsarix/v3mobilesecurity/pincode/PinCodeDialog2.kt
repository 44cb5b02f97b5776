package com.telsarix.v3mobilesecurity.pincode

import android.content.Context
import android.view.View
import com.telsarix.v3mobilesecurity.AppResources
import com.telsarix.v3mobilesecurity.view.common.BaseDialog

class PinCodeDialog2(
    context: Context,
    private val pinCodeType: PinCodeRequestType,
) : BaseDialog(context, AppResources.StyleResources.dialogStyle) {
    var dismissAction: () -> Unit = { /* no op */ }

    init {
        val dialogView = View.inflate(
            context,
            AppResources.LayoutIds.dialogPinCode,
            null,
        )

        dialogView.clipToOutline = true
        setContentView(dialogView)
        setCancelable(true)

        dialogView.findViewById<View>(AppResources.ViewIds.settingButton).setOnClickListener {
            when (pinCodeType) {
                // Only EnterSettingPinCode opens the settings screen. Other request types just
                // close the dialog.
                PinCodeRequestType.EnterSettingPinCode -> context.startActivity(
                    PinCodeSettingActivity.Launcher.createIntentWithoutReqType(context),
                )
                else -> { /* no op */
                }
            }
            // cancel() rather than dismiss() here, so dismissAction never runs on this path, for
            // any request type.
            cancel()
        }
        dialogView.findViewById<View>(AppResources.ViewIds.dismissButton).setOnClickListener {
            // dismissAction runs only from this button; back or outside-touch cancels skip it.
            dismiss()
            dismissAction()
        }
    }
}
