/*
 * Shows a confirmation dialog with a never-show-again checkbox and runs onConfirm when the user
 * confirms. The enum type picks the texts and a marker string. show() reads one shared preference
 * and, if the marker is already stored, calls onConfirm at once without displaying anything.
 * Confirming with the box ticked appends the marker to that preference, so later show() calls for
 * that type skip the dialog.
 */
package com.telsarix.v3mobilesecurity.ixrolix.ui.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import app.ui.binding.DialogNeverShowBinding
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.view.common.BaseDialog

class IxroLixDoNotShowAgainDialog(
    context: Context,
    private val type: IxroLixDoNotShowAgainType,
    private val onConfirm: () -> Unit
) : BaseDialog(context, R.style.CommonDialog) {

    /**
     * Each constant supplies the title, message and confirm-button strings, plus the marker kept
     * in the shared preference.
     */
    enum class IxroLixDoNotShowAgainType(
        @StringRes val titleRes: Int,
        @StringRes val messageRes: Int,
        @StringRes val buttonRes: Int,
        val preferenceValue: String
    ) {
        MoveToCheck(
            R.string.ixrolix_move_to_check_title,
            R.string.ixrolix_move_to_check_message,
            R.string.ixrolix_move_to_check_button,
            "DoNotShowAgainMoveToCheck"
        ),
        MoveToUncheck(
            R.string.ixrolix_move_to_uncheck_title,
            R.string.ixrolix_move_to_uncheck_message,
            R.string.ixrolix_move_to_uncheck_button,
            "DoNotShowAgainMoveToUncheck"
        ),
        MailChange(
            R.string.ixrolix_mail_change_title,
            R.string.ixrolix_mail_change_message,
            R.string.ixrolix_mail_change_button,
            "DoNotShowAgainMailChange"
        )
    }

    /**
     * One key serves all types, and its value is a ';'-joined list of markers.
     */
    private val prefKey = "IxroLixDialogNeverShowFlag"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = DialogNeverShowBinding.inflate(
            LayoutInflater.from(context),
            null,
            false
        )

        binding.root.clipToOutline = true


        binding.titleText.text = context.getString(type.titleRes)
        binding.descriptionText.text = context.getString(type.messageRes)
        // The box starts unticked each time the dialog is created.
        binding.checkBoxNeverShow.isChecked = false
        binding.leftButton.setOnClickListener(::onCancelClicked)
        binding.rightButton.setText(type.buttonRes)
        // The lambda passes the binding along so the handler can read the checkbox state at click
        // time.
        binding.rightButton.setOnClickListener { onConfirmClicked(binding, it) }

        setContentView(binding.root)

        setCancelable(true)
    }

    override fun show() {
        if (context is Activity && ((context as Activity).isDestroyed || (context as Activity).isFinishing)) return

        // The stored flag holds the preference values of all dialogs that should not be shown again
        val neverShowFlag = PreferenceStore.getString(context, prefKey, "")
        // This is a substring match on the joined value. After MailChange is opted out, the stored
        // value is ";DoNotShowAgainMailChange", which contains that marker but neither move
        // marker. A null stored value counts as not opted out.
        if (neverShowFlag?.contains(type.preferenceValue) == true) {
            onConfirm()
        } else {
            try {
                super.show()
            } catch (e: Exception) {
                // Ignore
            }
        }
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    private fun onConfirmClicked(binding: DialogNeverShowBinding, view: View) {
        if (binding.checkBoxNeverShow.isChecked) {
            // Read, append, write: from an empty value this stores ";DoNotShowAgainMoveToCheck",
            // and a second type adds its own ";" plus marker after it.
            PreferenceStore.putString(context, prefKey, "${PreferenceStore.getString(context, prefKey, "")};${type.preferenceValue}")
        }
        dismiss()
        onConfirm()
    }
}
