/*
 * Routes system and app broadcasts to the security features: boot, package install and removal,
 * unlock, power, airplane mode, date and time changes, and two actions defined in the companion.
 * Several events share refreshAuth. It stops on auth result code 70 and otherwise starts
 * protection through AppLockService or StaticService, depending on the power-down preference. On
 * boot, the heavier work in runStartupTasks runs only once the "initscancompleted" preference is
 * true. An install records the app in the report database on an IO coroutine, retrying the APK
 * path lookup, while a full removal clears locked-app state and report rows.
 */
package com.telsarix.v3mobilesecurity.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import applock.PowerDownPrefs
import com.telsarix.security.antivirus.AntiVirusModuleManager
import com.telsarix.v3mobilesecurity.applock.service.AppLockService
import com.telsarix.v3mobilesecurity.applock.service.LockedAppStore
import com.telsarix.v3mobilesecurity.auth.AuthManager
import com.telsarix.v3mobilesecurity.callblock.CallStateTracker
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.donotdisturb.RingerModeController
import com.telsarix.v3mobilesecurity.flashlight.FlashlightController
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLabels
import com.telsarix.v3mobilesecurity.notimgr.NotificationHelper
import com.telsarix.v3mobilesecurity.personaladviser.AppAnalysis
import com.telsarix.v3mobilesecurity.privacyscan.ImageScanner
import com.telsarix.v3mobilesecurity.qrcode.QRCodeBaseActivity
import com.telsarix.v3mobilesecurity.report.ReportUtils
import com.telsarix.v3mobilesecurity.renbero.receiver.SecureScreenBlueLightSettingReceiver
import com.telsarix.v3mobilesecurity.service.StaticService
import com.telsarix.v3mobilesecurity.setting.AdInfoActivity
import com.telsarix.v3mobilesecurity.utils.VibrationHelper
import app.renbero.prefs.SecureScreenSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File

class MainEventReceiver : BroadcastReceiver() {

    /**
     * Shared gate for boot startup, unlock, airplane-mode and power events, and replacement of
     * this app's own package. Any result code other than 70 goes on to startProtection.
     */
    private fun refreshAuth(context: Context) {
        val authManager = AuthManager()
        val authResultCode = authManager.getAuthResultCode(context)
        if (authResultCode == 70) {
            return
        }

        startProtection(context)
    }

    /**
     * Starts exactly one path. With power-down enabled only AppLockService is refreshed, and
     * StaticService is not initialized.
     */
    private fun startProtection(context: Context) {
        if (PowerDownPrefs.isPowerDownEnabled(context)) {
            AppLockService.refresh(context)
        } else {
            StaticService.initialize(context)
        }
    }

    /**
     * This only turns antivirus protection on. With the status icon disabled nothing is changed,
     * so an earlier enabled state stays as it was.
     */
    private fun applyStaticServiceState(context: Context) {
        if (StaticService.isStatusIconEnabled(context)) {
            AntiVirusModuleManager.setProtectionEnabled(context, true)
        }
    }

    // 부팅 후 초기화 로직
    private fun runStartupTasks(context: Context) {
        // Protection is started before the listeners and schedules below are set up.
        refreshAuth(context)
        applyStaticServiceState(context)

        CallStateTracker.register(context)
        // The returned instance is not kept, so only what getInstance does while obtaining it
        // matters here.
        RingerModeController.getInstance(context)

        val vpi = ImageScanner()
        // The image observer is registered only when realtime image scanning is enabled.
        if (vpi.isRealtimeImageScanEnabled(context)) {
            vpi.requestRegisterImageObserver(context)
        }
        
        val ssSettings = SecureScreenSettings(context)
        if (ssSettings.isAutoStartEnabled) {
            SecureScreenBlueLightSettingReceiver.scheduleAlarms(context)
        }
        
        // The same rescheduling also runs after installs and after date or time changes.
        ReportUtils.scheduleReportNotification(context)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Both parameters are nullable in this override, and a missing one ends handling without
        // any effect.
        if (context == null || intent == null) return

        when (intent.action) {
            Intent.ACTION_BOOT_COMPLETED -> {
                // Camera callbacks are registered on every boot, even before the initial scan has
                // completed.
                FlashlightController.registerCameraCallbacks(context)

                // The default is false, so a device that never finished the initial scan skips all
                // startup tasks.
                if (PreferenceStore.getBoolean(context, "initscancompleted", false)) {
                    runStartupTasks(context)
                }

                if (AdInfoActivity.isAdExpired(context)) {
                    AdInfoActivity.showNotification(context)
                }
            }

            Intent.ACTION_MY_PACKAGE_REPLACED -> {
                // After this app is updated, every notification cancelled by NotificationHelper is
                // cleared.
                NotificationHelper().cancelAll(context)
            }

            Intent.ACTION_USER_PRESENT,
            Intent.ACTION_AIRPLANE_MODE_CHANGED,
            Intent.ACTION_POWER_CONNECTED,
            Intent.ACTION_POWER_DISCONNECTED -> {
                refreshAuth(context)
            }

            Intent.ACTION_PACKAGE_ADDED -> {
                // The flag is set before the null check, so even a broadcast without package data
                // marks the analysis as stale.
                AppAnalysis.needToUpdate = true
                // For package broadcasts the data URI's scheme-specific part is the package name.
                val pkgName = intent.data?.schemeSpecificPart
                if (pkgName != null) {
                    // Lookup and insert run on a new IO coroutine, so onReceive returns before the
                    // row is written.
                    CoroutineScope(Dispatchers.IO).launch {
                        val infoReader = DeviceInfo()
                        var apkPath = infoReader.getApkSourceDir(context, pkgName)
           
                        // 최대 1초 대기
                        var retry = 0
                        var isApkPathNotAvailable = false
                        // Example: the first read is empty, and retries follow at about 250, 500,
                        // 750 and 1000 ms. At the fourth retry the counter reaches 4, which is
                        // above 3, and the loop stops. If any earlier read finds a path, the loop
                        // ends with the flag still false.
                        while (apkPath.isNullOrEmpty()) {
                            delay(250)
                            apkPath = infoReader.getApkSourceDir(context, pkgName)
                            // The flag is set when the fourth retry is reached and that last read
                            // still found no path.
                            if (++retry > 3) {
                                isApkPathNotAvailable = apkPath.isNullOrEmpty()
                                break
                            }
                        }
                        
                        // if getApkSourceDir is failed
                        if (isApkPathNotAvailable) {
                            // send analytics
                            AnalyticsLabels()
                                .nullLabel
                                .error
                                .installScanFileFail
                                .withValue(pkgName)
                                .send(context)
                        }

                        val appNameFromPm = infoReader.getAppLabel(context, pkgName)
                        // When no path was found the size is stored as -1, and the empty or null
                        // path is still passed on.
                        val apkFileSize = if (!apkPath.isNullOrEmpty()) File(apkPath).length() else -1L
                        ReportDbHandler().insertInstalledApp(
                            System.currentTimeMillis(),
                            pkgName,
                            appNameFromPm,
                            false,
                            -1L,
                            apkFileSize,
                            apkPath
                        )
                    }

                    // This runs without waiting for the coroutine, so it usually happens before
                    // the insert finishes.
                    ReportUtils.scheduleReportNotification(context)

                    if (AdInfoActivity.isAdExpired(context)) {
                        AdInfoActivity.showNotification(context)
                    }
                }
            }

            Intent.ACTION_PACKAGE_REMOVED -> {
                AppAnalysis.needToUpdate = true
                // A removal with EXTRA_REPLACING set is part of an update, not an uninstall.
                val isReplacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)
                // Missing data falls back to an empty string, which still reaches the lock check
                // and the delete.
                val pkgName = intent.data?.schemeSpecificPart ?: ""

                if (isReplacing) {
                    // Only a replacement of this app triggers refreshAuth. Other apps that are
                    // being updated keep their lock state and report rows.
                    if (pkgName.equals(context.packageName)) {
                        refreshAuth(context)
                    }
                } else {
                    if (LockedAppStore.isPackageLocked(context, pkgName)) {
                        LockedAppStore.removeLockedPackage(context, pkgName)
                        // The stored count is decreased by one only when the package was actually
                        // locked, so it stays in step with the removal.
                        val lockedCount = LockedAppStore.getPreferLockedCount(context)
                        LockedAppStore.setPreferLockedCount(context,lockedCount - 1)
                    }

                    ReportDbHandler().deleteByPackage(pkgName)
                }

                if (AdInfoActivity.isAdExpired(context)) {
                    AdInfoActivity.showNotification(context)
                }

                // Other components are asked for a session check only after the initial scan.
                // LocalBroadcastManager keeps this broadcast inside the app process.
                val isInitScanCompleted = PreferenceStore.getBoolean(context, "initscancompleted", false)
                if (isInitScanCompleted) {
                    val localIntent = Intent(MainValue.LOCAL_RECEIVER_ACTION)
                    localIntent.putExtra(MainValue.LOCAL_RECEIVER_DATA_TYPE_KEY, MainValue.ACTION_TYPE_CHECK_SESSION)
                    LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent)
                }
            }

            Intent.ACTION_DATE_CHANGED, Intent.ACTION_TIME_CHANGED -> {
                ReportUtils.scheduleReportNotification(context)
            }

            ACTION_SHOW_WEAK_SCAN_NOTIFICATION -> {
                // The default is true, so weak-scan notifications show unless explicitly turned
                // off. A missing type extra arrives as 0.
                if (PreferenceStore.getBoolean(context, "weakSchedule", true)) {
                    val notificationType = intent.getIntExtra(EXTRA_SHOW_WEAK_SCAN_NOTIFICATION, 0)
                    NotificationHelper().showWeakScanResultNotification(context, notificationType)
                }
            }

            ACTION_START_QRCODE -> {
                // Closing system dialogs by broadcast is attempted only below Android 12.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    context.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
                }

                VibrationHelper(context).vibrate(50)
                // This local intent shadows the received intent parameter for the rest of the
                // branch.
                val intent: Intent = Intent(context, QRCodeBaseActivity::class.java)
                // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setPackage(context.packageName)
                context.startActivity(intent)
            }

            else -> {
                // do nothing
            }
        }
    }

    companion object {
        const val ACTION_START_QRCODE = "ACTION_START_QRCODE"

        const val ACTION_SHOW_URL_NOTIFICATION = "ACTION_SHOW_URL_NOTIFICATION"
        const val ACTION_SHOW_FOREGROUND_NOTIFICATION: String = "ACTION_SHOW_FOREGROUND_NOTIFICATION"

        const val ACTION_SHOW_WEAK_SCAN_NOTIFICATION: String = "ACTION_SHOW_WEAK_SCAN_NOTIFICATION"
        /**
         * This is the int extra read by the weak-scan branch, where a missing value becomes 0.
         */
        const val EXTRA_SHOW_WEAK_SCAN_NOTIFICATION: String = "EXTRA_SHOW_WEAK_SCAN_NOTIFICATION"
    }
}
