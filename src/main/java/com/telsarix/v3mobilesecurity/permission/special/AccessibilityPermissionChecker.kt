package com.telsarix.v3mobilesecurity.permission.special

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.accessibility.AccessibilityManager

/** The app's accessibility service: its settings screen and whether it is on. */
class AccessibilityPermissionChecker {
    enum class PermissionResult { Granted, Denied }

    fun getAccessibilitySettingsIntent(context: Context): Intent = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)

    /** True when one of this app's services is in the system's list of enabled services. */
    fun isAccessibilityServiceEnabled(context: Context): Boolean =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)
            ?.split(':')
            ?.any { it.startsWith(context.packageName + "/") } == true

    /** Reports Granted when the service is on, else Denied. */
    fun checkPermissionCallback(context: Context, callback: (PermissionResult) -> Unit) {
        callback(if (isAccessibilityServiceEnabled(context)) PermissionResult.Granted else PermissionResult.Denied)
    }

    /** Reports whether the service can be used: it is on and the system's accessibility is running. */
    fun registerUsableListener(context: Context, listener: (Boolean) -> Unit) {
        val manager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        listener(manager.isEnabled && isAccessibilityServiceEnabled(context))
    }
}
