/*
 * Routes permission guidance toasts to one of three activities. A pending runtime-permission list
 * goes to the runtime activity. A given special access type goes to the switch activity. Anything
 * else goes to the system activity.
 */
package com.telsarix.v3mobilesecurity.permission.toast

import android.content.Context
import app.alert.WeakFlag
import app.permission.PermissionType
import app.permission.SpecialAccessType
import com.telsarix.v3mobilesecurity.R

object PermissionToastLauncher {

    @JvmStatic
    fun showSystemToast(context: Context) {
        PermissionToastSystemActivity.showCustomText(context)
    }

    @JvmStatic
    fun showToast(context: Context, value: WeakFlag) {
        PermissionToastSystemActivity.showForFlags(context, value)
    }

    @JvmStatic
    fun showSwitchOrSystemToast(context: Context, specialAccessType: SpecialAccessType?) {
        if (specialAccessType == null) {
            showSystemToast(context)
        } else {
            PermissionToastSwitchActivity.start(context)
        }
    }

    @JvmStatic
    fun showRuntimeToast(context: Context, permissionList: List<PermissionType>) {
        PermissionToastRuntimeActivity.start(context, permissionList)
    }

    /**
     * Runtime permissions take priority: a non-empty list wins even when a special access type is
     * also given. A null or empty list falls through to the special-access check.
     */
    fun dispatchToast(
        context: Context,
        specialAccessType: SpecialAccessType?,
        runtimePermissions: List<PermissionType>?
    ) {
        if (!runtimePermissions.isNullOrEmpty()) {
            showRuntimeToast(context, runtimePermissions)
        } else {
            showSwitchOrSystemToast(context, specialAccessType)
        }
    }

    @JvmStatic
    fun showPermissionToast(context: Context) {
        // Resolves the message text from resources here, whereas showSystemToast passes no text at
        // all.
        val message = context.getString(R.string.permission_toast_message)
        PermissionToastSystemActivity.showCustomText(context, message)
    }
}
