package com.telsarix.v3mobilesecurity.bigbrother

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.telsarix.v3mobilesecurity.main.V3MobileSecurityApp

/**
 * Package lookups on the application's package manager.
 */
object PackageInfoHelper {
    /**
     * True when the package is installed as a system app; false for other apps and for a
     * package that is not installed.
     */
    @JvmStatic
    fun isSystemApp(packageName: String?): Boolean {
        packageName ?: return false
        return try {
            val info = V3MobileSecurityApp.getApp().packageManager.getApplicationInfo(packageName, 0)
            (info.flags and ApplicationInfo.FLAG_SYSTEM) != 0
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
