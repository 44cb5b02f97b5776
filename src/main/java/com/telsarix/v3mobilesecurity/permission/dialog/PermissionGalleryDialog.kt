/*
 * Shows the denied permissions as icons with a message, a setting button and a cancel button. Each
 * PermissionType is mapped to a drawable through PermissionType2.IconMapper. Duplicates are
 * removed, and the remaining icons fill up to six image views in order. Both buttons dismiss the
 * dialog before running their callback. A back or outside-touch cancel also calls onCancel.
 */
package com.telsarix.v3mobilesecurity.permission.dialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.permission.PermissionType
import app.permission.PermissionType2
import app.ui.binding.PermissionDialogBinding2
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.view.common.BaseDialog

class PermissionGalleryDialog (
    private val activity: Activity,
    private val deniedPermissions: List<PermissionType>,
    private val permissionText: String,
    private val onSetting: () -> Unit,
    private val onCancel: () -> Unit,
) : BaseDialog(activity, R.style.DialogTheme) {

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        val view = PermissionDialogBinding2.inflateWithParent(LayoutInflater.from(activity), null, false)
        view.root.clipToOutline = true
        setContentView(view.root)

        view.permissionText.text = permissionText

        val imageViews = mapOf(
            0 to view.permission01Image,
            1 to view.permission02Image,
            2 to view.permission03Image,
            3 to view.permission04Image,
            4 to view.permission05Image,
            5 to view.permission06Image
        )

        // For example, denied permissions that map to drawables A, B, A give the list [A, B],
        // which fills the first two image views.
        val uniqueIcons = deniedPermissions
            .map { PermissionType2.IconMapper.iconFor(it) }
            .distinct()

        uniqueIcons.forEachIndexed { index, icon ->
            imageViews[index]?.apply {
                setImageResource(icon)
                visibility = View.VISIBLE
            }
        }

        view.requestButton.text = this.context.resources.getText(R.string.setting_button)
        view.requestButton.setOnClickListener{
            dismiss()
            onSetting()
        }

        view.requestCancelButton.setOnClickListener{
            // dismiss() does not fire the cancel listener, so onCancel runs once on this path.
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
            // If show throws, the exception is dropped and neither callback runs.
            super.show()
        } catch (e: Exception) {

        }
    }

}
