/*
 * Handles the usage-access special permission. One method builds the Settings intent that lets the
 * user grant it. The other reports whether it is granted by combining a Settings resolvability
 * check, an app-lock block flag and the AppOps mode.
 */
package com.telsarix.v3mobilesecurity.permission.special

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.telsarix.v3mobilesecurity.applock.service.AppLockStatus
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics

class UsageAccessPermission {
    fun createUsageAccessIntent(context: Context): Intent {
        // Android Q 미만은 패키지 지정 없이 설정 화면을 연다.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return Intent("android.settings.USAGE_ACCESS_SETTINGS")
        }

        return try {
            // If the manufacturer string contains "LGE", the plain screen opens without a package
            // URI; on other devices this app is preselected.
            if (Build.MANUFACTURER.contains("LGE")) {
                Intent("android.settings.USAGE_ACCESS_SETTINGS")
            } else {
                Intent("android.settings.USAGE_ACCESS_SETTINGS", Uri.parse("package:${context.packageName}"))
            }
        } catch (e: Exception) {
            Intent("android.settings.USAGE_ACCESS_SETTINGS")
        }
    }

    fun isUsageAccessGranted(context: Context): Boolean {
        val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
        // Usage access counts as not granted when no activity handles the Settings action or when
        // AppLockStatus reports it blocked. Any exception here is sent to Crashlytics and also
        // gives false.
        try {
            val list = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            if (list.isEmpty()) {
                return false
            }
            if (AppLockStatus.isUsageAccessBlocked()) {
                return false
            }
        }
        catch (e: Exception) {
            Firebase.crashlytics.recordException(e)
            return false
        }

        var granted = false
        var appOpsManager: AppOpsManager? = null
        var mode = 0

        try {
            val pkgMgr = context.packageManager
            val applicationInfo = pkgMgr.getApplicationInfo(context.packageName, 0)
            appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            // Android Q and later call unsafeCheckOpNoThrow, and older versions call
            // checkOpNoThrow, both with the same op, uid and package.
            mode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                appOpsManager.unsafeCheckOpNoThrow(
                    AppOpsManager.OPSTR_GET_USAGE_STATS,
                    applicationInfo.uid, applicationInfo.packageName
                )
            } else {
                appOpsManager.checkOpNoThrow(
                    AppOpsManager.OPSTR_GET_USAGE_STATS,
                    applicationInfo.uid, applicationInfo.packageName
                )
            }

            // Only MODE_ALLOWED counts as granted; MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all
            // give false.
            granted = (mode == AppOpsManager.MODE_ALLOWED)

        } catch (e: Exception) {
            // 확인에 실패하면 미동의로 처리한다.
        }

        return granted
    }
}
