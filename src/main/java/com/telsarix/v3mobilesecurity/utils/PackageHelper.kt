/*
 * Answers whether a package is installed and what its user-visible label is. It uses the API 33
 * flag-object overloads where available and int flags below, and maps any failure to false or
 * null.
 */
package com.telsarix.v3mobilesecurity.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build

object PackageHelper {

    /**
     * Source retention means the compiler drops the annotation, so it is absent from class files
     * and from reflection.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class SourceOnly

    /**
     * Throws when the package is unknown; getAppLabel catches that.
     */
    private fun getApplicationInfoOrThrow(pm: PackageManager, packageName: String): ApplicationInfo {
        return if (Build.VERSION_CODES.TIRAMISU <= Build.VERSION.SDK_INT) {
            pm.getApplicationInfo(packageName, PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong()))
        } else {
            @Suppress("DEPRECATION")
            pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
        }
    }

    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        val pm = context.packageManager
        return try {
            if (Build.VERSION_CODES.TIRAMISU <= Build.VERSION.SDK_INT) {
                pm.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(PackageManager.GET_ACTIVITIES.toLong()))
            } else {
                @Suppress("DEPRECATION")
                pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            }
            // Installed means only that the lookup returned without throwing.
            true
        } catch (e: Exception) {
            false
        }
    }

    fun getAppLabel(context: Context, packageName: String): String? {
        return try {
            val pm = context.packageManager
            pm.getApplicationLabel(getApplicationInfoOrThrow(pm, packageName)).toString()
        } catch (e: Exception) {
            null
        }
    }
}
