package com.telsarix.v3mobilesecurity.permission.dialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import app.permission.PermissionType
import app.permission.PermissionType2
import app.ui.binding.PermissionDialogBinding3
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.view.common.BaseDialog

/**
 * The single-permission variant: the icon of the first denied permission, the text, and cancel and
 * settings buttons side by side.
 */
class DeniedPermissionDialog(
    private val activity: Activity,
    private val deniedPermissions: List<PermissionType>,
    private val permissionText: String,
    private val onSetting: () -> Unit,
    private val onCancel: () -> Unit,
) : BaseDialog(activity, R.style.DialogTheme) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = PermissionDialogBinding3.inflate(LayoutInflater.from(activity), null, false)
        view.root.clipToOutline = true
        setContentView(view.root)

        view.textDesc.text = permissionText
        deniedPermissions.firstOrNull()?.let { view.imgPer.setImageResource(PermissionType2.IconMapper.iconFor(it)) }

        view.btnRight.text = context.resources.getText(R.string.setting_button)
        view.btnRight.setOnClickListener {
            dismiss()
            onSetting()
        }
        view.btnLeft.setOnClickListener {
            dismiss()
            onCancel()
        }

        setCancelable(true)
        setOnCancelListener {
            onCancel()
        }
    }

    override fun show() {
        if (activity.isDestroyed || activity.isFinishing) return

        try {
            super.show()
        } catch (e: Exception) {

        }
    }
}
