/*
 * Shows a cancelable confirmation dialog. Its right button dismisses it and then runs onDelete;
 * the left button, a back press and an outside tap only dismiss it, without calling anything.
 */
package com.telsarix.v3mobilesecurity.ixrolix.ui.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.ui.binding.ActionDialogBinding
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.view.common.BaseDialog

class IxroLixDeleteConfirmDialog(
    context: Context,
    private val onDelete: () -> Unit
) : BaseDialog(context, R.style.CommonDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActionDialogBinding.inflate(
            LayoutInflater.from(context),
            null,
            false
        )

        binding.root.clipToOutline = true

        binding.leftButton.setOnClickListener(::onCancelClicked)
        binding.rightButton.setOnClickListener(::onDeleteClicked)

        setContentView(binding.root)

        setCancelable(true)
    }

    override fun show() {
        // Returns silently when the host Activity is destroyed or finishing, rather than attach a
        // window to a dead Activity; any exception from the base show is swallowed.
        if (context is Activity && ((context as Activity).isDestroyed || (context as Activity).isFinishing)) return
        try {
            super.show()
        } catch (e: Exception) {
            // Ignore
        }
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    private fun onDeleteClicked(view: View) {
        // Dismissing first means the dialog is already closed when onDelete runs.
        dismiss()
        onDelete()
    }
}
