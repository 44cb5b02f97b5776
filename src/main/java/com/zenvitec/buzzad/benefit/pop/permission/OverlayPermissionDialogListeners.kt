package com.zenvitec.buzzad.benefit.pop.permission

import android.content.DialogInterface
import com.zenvitec.buzzad.benefit.pop.PopOverlayPermissionConfig

/** The overlay permission dialog's negative button: the request is declined, as a cancel. */
internal class OverlayPermissionNegativeListener(
    private val permissionSettings: PopOverlayPermissionConfig,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        permissionSettings.onCancelListener?.onCancel()
    }
}

/** The overlay permission dialog is cancelled (back or outside touch). */
internal class OverlayPermissionCancelListener(
    private val permissionSettings: PopOverlayPermissionConfig,
) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        permissionSettings.onCancelListener?.onCancel()
    }
}
