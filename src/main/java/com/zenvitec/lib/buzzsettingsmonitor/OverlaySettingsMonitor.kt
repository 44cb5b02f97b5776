/*
 * Settings monitor that treats the check as done once the app may draw overlays. From API 23 (M)
 * on it asks Settings.canDrawOverlays; on older versions it returns true, so polling stops on the
 * first tick.
 */
package com.zenvitec.lib.buzzsettingsmonitor

import android.app.Activity
import android.content.Context
import android.os.Build
import android.provider.Settings

class OverlaySettingsMonitor(activity: Activity, postActivityClass: Class<*>, requestCode: Int = 0) : SettingsMonitor(activity, postActivityClass, requestCode) {

    private fun hasRuntimePermissionToDrawOverlay(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.canDrawOverlays(context)
        } else true
    }

    override fun hasSet(activity: Activity): Boolean {
        return hasRuntimePermissionToDrawOverlay(activity)
    }
}
