/*
 * Starts antivirus work from broadcasts. After boot it runs a device check, and ResultListener
 * turns the result into a safe state and notifications. For package installs and
 * ACTION_RTS_OBSERVING requests it scans the named package file through AntivirusManager, and the
 * scans differ only in the mode number passed to scanPackage. ResultListener marks the device
 * unsafe and alerts on threat codes, marks it safe on 0, and otherwise alerts only when
 * IntegrityChecker fails.
 */
package com.telsarix.security.antivirus

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import com.telsarix.enginesdk.rc.EngineResultListener
import com.telsarix.security.antivirus.antivirus.AntivirusManager
import com.telsarix.security.antivirus.notification.NotificationHelper
import com.telsarix.security.antivirus.notification.NotificationType

class ScanMainReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null) return
        val action = intent.action
        when (action) {
            Intent.ACTION_BOOT_COMPLETED -> {
                val antivirusManager: AntivirusManager = AntivirusManager.getInstance(context)
                // A return of 3 marks the device safe at once. Any other value leaves the safe
                // state to ResultListener.
                var scanState: Int = antivirusManager.requestCheck(ResultListener(context))
                if (scanState == 3) {
                    antivirusManager.setSafeState(true)
                }
            }
            Intent.ACTION_PACKAGE_ADDED -> {
                val packageName = intent.data?.schemeSpecificPart
                val bUpdate = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)
                // The !! throws NullPointerException when the broadcast's data URI or its
                // scheme-specific part is null.
                val pkgFilePath = PackageResolver.getPackageFilePath(context, packageName!!)
                // Packages whose file path cannot be resolved, or resolves to an empty string, are
                // not scanned.
                if (pkgFilePath != null && pkgFilePath.isNotEmpty()) {
                    val antivirusManager: AntivirusManager? = AntivirusManager.getInstance(context)
                    antivirusManager?.let {
                        // EXTRA_REPLACING tells an update (mode 2) apart from a fresh install
                        // (mode 1); real-time observing requests use mode 3.
                        if (bUpdate) {
                            antivirusManager.scanPackage(pkgFilePath, packageName, 2)
                        } else {
                            antivirusManager.scanPackage(pkgFilePath, packageName, 1)
                        }
                    }
                }
            }
            "ACTION_RTS_OBSERVING" -> {
                val paramPackageName = intent.getStringExtra("PARAM_NAME")
                val paramPackageFileName = intent.getStringExtra("PARAM_PATH")
                // Both extras must be non-empty, or the broadcast is dropped without a scan.
                if (!TextUtils.isEmpty(paramPackageFileName) && !TextUtils.isEmpty(paramPackageName)) {
                    val antivirusManager: AntivirusManager? = AntivirusManager.getInstance(context)
                    antivirusManager?.scanPackage(paramPackageFileName, paramPackageName, 3)
                }
            }
        }
    }

    /**
     * Receives the boot check result. It keeps the receiver's context so it can reach
     * AntivirusManager and post notifications when the callback arrives.
     */
    private class ResultListener(private val context: Context) : EngineResultListener {

        override fun onResult(resultCode: Int, description: String?) {
            val av: AntivirusManager = AntivirusManager.getInstance(context)
            val notificationHelper = NotificationHelper()

            // result codes that report detected threats
            if (resultCode == -2011 || resultCode == -2004) {
                try {
                    av.setSafeState(false)
                    // VERSION_CODES.P is API 28, so Android 10 and later post a THREATS_DETECTED
                    // notification while older releases fire the helper's PendingIntent. A
                    // cancelled PendingIntent is swallowed, with the state already set to unsafe.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        notificationHelper.show(context, NotificationType.THREATS_DETECTED)
                    } else {
                        val pendingIntent = NotificationHelper.createPendingIntent(context, 0, 0)
                        pendingIntent.send()
                    }
                } catch (e: PendingIntent.CanceledException) {
                }
                return
            } else if (resultCode == -2009 ||
                    resultCode == -2008) {
                // Handled exactly like the pair above: the state is set to unsafe, then the same
                // notification path runs.
                try {
                    av.setSafeState(false)
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        notificationHelper.show(context, NotificationType.THREATS_DETECTED)
                    } else {
                        val pendingIntent: PendingIntent = NotificationHelper
                                .createPendingIntent(context, 0, 0)
                        pendingIntent.send()
                    }
                } catch (e: PendingIntent.CanceledException) {
                }
                return
            }

            // Only code 0 marks the device safe; other codes not matched above leave the safe
            // state as it was.
            when (resultCode) {
                0 -> {
                    av.setSafeState(true)
                }
                else -> {
                    val inetgrityChecker = IntegrityChecker
                    // A failed integrity check alerts through INTEGRITY_FAILED on Android 10 and
                    // later, or through the PendingIntent before that. A verified check produces
                    // no output.
                    if (!inetgrityChecker.isVerified(context)) {
                        try {
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                                notificationHelper.show(context, NotificationType.INTEGRITY_FAILED)
                            } else {
                                val pendingIntent: PendingIntent = NotificationHelper
                                        .createPendingIntent(context, 0, 0)
                                pendingIntent.send()
                            }
                        } catch (e: PendingIntent.CanceledException) {
                        }
                    }
                }
            }
        }

    }

}
