/*
 * Shows a confirmation dialog that cannot be cancelled and has an OK and a Cancel button. Each
 * button first dismisses the dialog and then runs the callback the caller passed for it, so the
 * caller decides what each choice does.
 */
package com.telsarix.v3mobilesecurity.pincode

import android.content.Context
import android.view.View
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.view.common.BaseDialog
import com.google.android.material.button.MaterialButton

object DialogHelper {

    /**
     * The dialog is dismissed before the callback runs, so it is already gone when the callback
     * finishes or leaves the screen.
     */
    private fun onOkClicked(dialog: BaseDialog, onOkButton: () -> Unit, v: View) {
        dialog.dismiss()
        onOkButton()
    }

    private fun onCancelClicked(dialog: BaseDialog, onCancelButton: () -> Unit, v: View) {
        dialog.dismiss()
        onCancelButton()
    }

    fun showConfirmDialog(context: Context, onOkButton: () -> Unit, onCancelButton: () -> Unit) {
        BaseDialog(
            context,
            R.style.pin_dialog
        ).apply dialog@{
            // The inflated layout is clipped to its outline and becomes the dialog content; the
            // buttons are found inside that view.
            View.inflate(context, R.layout.pin_backup_dialog, null).apply {
                clipToOutline = true
                setContentView(this)

                val okButton = findViewById<MaterialButton>(R.id.ok_button)
                val cancelButton = findViewById<MaterialButton>(R.id.cancel_button)

                // The dialog@ label is needed because inside the inner apply, this refers to the
                // inflated View, not the dialog.
                okButton.setOnClickListener { onOkClicked(this@dialog, onOkButton, it) }
                cancelButton.setOnClickListener { onCancelClicked(this@dialog, onCancelButton, it) }

            }
            // Back presses and outside touches do not close the dialog, so the user can leave it
            // only through one of the two buttons.
            setCancelable(false)
            // Failures while showing the dialog are ignored.
            try { show() } catch (ignored: Exception) {}
        }
    }
}
