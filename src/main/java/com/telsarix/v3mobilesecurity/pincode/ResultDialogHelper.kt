/*
 * Builds a PinCodeDialog for the given request type with success and dismiss callbacks, which do
 * nothing by default, and shows it at once.
 */
package com.telsarix.v3mobilesecurity.pincode

import android.content.Context

object ResultDialogHelper {
    fun showResultDialog(
        context: Context,
        reqId: PinCodeRequestType,
        onSucceed: () -> Unit = {},
        onDismiss: () -> Unit = {},
    ) {
        PinCodeDialog(
            context,
            reqId,
            onSucceed,
            onDismiss
        ).show()
    }
}
