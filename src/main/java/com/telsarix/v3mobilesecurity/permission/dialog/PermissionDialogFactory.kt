/*
 * Chooses which denied-permission dialog to build for a PermissionType2. Every choice receives the
 * same denied list, message and callbacks given to the factory. createDialog only builds the
 * dialog, so the caller must still call show(). A factory instance can build dialogs for several
 * types, all sharing those arguments.
 */
package com.telsarix.v3mobilesecurity.permission.dialog

import android.app.Activity
import app.permission.PermissionType
import app.permission.PermissionType2
import com.telsarix.v3mobilesecurity.view.common.BaseDialog

class PermissionDialogFactory(
    private val activity: Activity,
    private val deniedPermissions: List<PermissionType>,
    private val permissionText: String,
    private val onSetting: () -> Unit,
    private val onCancel: () -> Unit,
) {
    /**
     * 권한없을때 띄우는 팝업
     */
    fun createDialog(type: PermissionType2): BaseDialog {
        // HIDDEN_GALLERY_SHARE gets the gallery layout with its own cancel button, and
        // NOTIFICATION_MSG_SCAN_CONTACT gets DeniedPermissionDialog.
        return when (type) {
            PermissionType2.HIDDEN_GALLERY_SHARE -> {
                PermissionGalleryDialog(
                    activity = activity,
                    deniedPermissions = deniedPermissions,
                    permissionText = permissionText,
                    onSetting = onSetting,
                    onCancel = onCancel,
                )
            }

            PermissionType2.NOTIFICATION_MSG_SCAN_CONTACT -> {
                DeniedPermissionDialog(
                    activity = activity,
                    deniedPermissions = deniedPermissions,
                    permissionText = permissionText,
                    onSetting = onSetting,
                    onCancel = onCancel,
                )
            }

            else -> {
                // Every other type, including new enum values, falls back to
                // PermissionDeniedDialog.
                PermissionDeniedDialog(
                    activity = activity,
                    deniedPermissions = deniedPermissions,
                    permissionText = permissionText,
                    onSetting = onSetting,
                    onCancel = onCancel,
                )
            }
        }
    }

}
