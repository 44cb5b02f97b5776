/*
 * Shows the denied permissions as a row of icons with a message and a button that leads to
 * settings. Each PermissionType is mapped to a drawable through PermissionType2.IconMapper.
 * Repeated icons are dropped, and the remaining ones fill up to six icon views in order. The
 * button dismisses the dialog before onSetting runs. onCancel is reached only through a back or
 * outside-touch cancel.
 */
package com.telsarix.v3mobilesecurity.permission.dialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.permission.PermissionType
import app.permission.PermissionType2
import app.ui.binding.PermissionDialogBinding
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.view.common.BaseDialog

class PermissionDeniedDialog (
    private val activity: Activity,
    private val deniedPermissions: List<PermissionType>,
    private val permissionText: String,
    private val onSetting: () -> Unit,
    private val onCancel: () -> Unit,
) : BaseDialog(activity, R.style.DialogTheme) {

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        val view = PermissionDialogBinding.inflate(LayoutInflater.from(activity), null, false)
        view.root.clipToOutline = true
        setContentView(view.root)

        fun bindPermissions() {
            view.permissionText.text = permissionText

            // The keys are display slots, so slot n shows the n-th distinct icon.
            val imageViews = mapOf(
                0 to view.permissionIcon1,
                1 to view.permissionIcon2,
                2 to view.permissionIcon3,
                3 to view.permissionIcon4,
                4 to view.permissionIcon5,
                5 to view.permissionIcon6
            )

            // For example, three denied permissions where two map to the same drawable give two
            // icons, shown in slots 0 and 1.
            val uniqueIcons = deniedPermissions
                .map { PermissionType2.IconMapper.iconFor(it) }
                .distinct()

            uniqueIcons.forEachIndexed { index, icon ->
                imageViews[index]?.apply {
                    setImageResource(icon)
                    visibility = View.VISIBLE
                }
            }
        }

        bindPermissions()

        // The button label is replaced with setting_button, whatever text the layout has.
        view.requestButton.text = this.context.resources.getText(R.string.setting_button)
        view.requestButton.setOnClickListener{
            dismiss()
            onSetting()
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
