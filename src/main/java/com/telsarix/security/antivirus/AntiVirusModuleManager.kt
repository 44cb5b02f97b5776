/*
 * Exposes the antivirus module's entry points: the integrity check, the scans, signature updates
 * and the weak-point checks. Each call either opens a screen through an intent or hands the work
 * to ScanManager, UpdateManager or WeakPointScanner. Before or after starting, it stores the
 * caller's listener in the inherited registry, keyed by scan or update type, so that later results
 * can reach that listener. startScan, startWeakScan and startWeakScanAdvanced cast the context to
 * Activity, so those paths need an Activity. The integrity check only ever reports 0 or -1 to its
 * listener.
 */
package com.telsarix.security.antivirus

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.Toast
import com.telsarix.enginesdk.secureview.SecureViewManager
import com.telsarix.security.antivirus.antivirus.ScanActivity
import com.telsarix.security.antivirus.antivirus.ScanManager
import com.telsarix.security.antivirus.guardguide.WeakPointScanner
import com.telsarix.security.antivirus.guardguide.activity.WeakScanActivity
import com.telsarix.security.antivirus.notification.NotificationHelper2
import com.telsarix.security.antivirus.notification.NotificationType
import com.telsarix.security.antivirus.notification.PendingIntentFactory
import com.telsarix.security.antivirus.smartupdate.SmartUpdateReceiver
import com.telsarix.security.antivirus.smartupdate.UpdateActivity
import com.telsarix.security.antivirus.smartupdate.UpdateManager
import com.telsarix.security.antivirus.view.DialogHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AntiVirusModuleManager: AntivirusManager() {

    /**
     * The check runs on the main dispatcher. The listener can be called from the callback, and
     * also a second time from the stored flag when the call itself returns 3.
     */
    fun checkIntegrity(context: Context, listener: ScanIntListener?) {
        CoroutineScope(Dispatchers.Main).launch {
            val result = ScanManager.getInstance(context).checkIntegrity { code, message ->
                AvLogger.logDebug { "AntiVirusModuleManager, checkIntegrity, result: $code" }
                var value = -1

                // These four codes turn integrity off in SdkWrapper and alert the user. The value
                // stays -1, so the listener receives -1.
                when (code) {
                    -2011,
                    -2004,
                    -2009,
                    -2008 -> {
                        SdkWrapper.getInstance(context).setIntegrityEnabled(false)
                        // Above API 28 a notification is shown. On API 28 and below the launch
                        // pending intent is sent instead, and nothing happens if the factory
                        // returns null.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                            NotificationHelper2().showNotification(
                                context,
                                NotificationType.INTEGRITY_FAILED
                            )
                        } else {
                            PendingIntentFactory.getLaunchPendingIntent(context)?.send()
                        }
                    }

                    0 -> {
                        SdkWrapper.getInstance(context).setIntegrityEnabled(true)
                        value = 0
                    }

                    // Device 에서 무결성에 기능이 활성화 되어 있다면 msg(0) 으로 보내고, 비활성화 되어 있다면 msg(-1) 로 보냄
                    else -> {
                        // Unlisted codes report the stored setting instead of the code. For
                        // example, code 5 with integrity enabled reports 0, and with integrity
                        // disabled reports -1.
                        value =
                            if (isIntegrityEnabled(context)) 0
                            else
                                -1
                    }
                }
                // The third argument is always 0 on the integrity path.
                listener?.onCompleteModule(ScanType.SCANTYPE_INTEGRITY, value, 0)
            }
            if (result == 3) {
                if (isIntegrityEnabled(context))
                    listener?.onCompleteModule(ScanType.SCANTYPE_INTEGRITY, 0, 0)
                else
                    listener?.onCompleteModule(ScanType.SCANTYPE_INTEGRITY, -1, 0)
            }
        }
    }

    /**
     * Only the first group of types opens a screen. The second group runs in ScanManager with no
     * UI. Any other type starts nothing, but the listener and engine callback are still
     * registered.
     */
    fun startScan(context: Context, scanType: ScanType, listener: AntivirusScanListener?, option: ScanAapkOption?) {
        when (scanType) {
            ScanType.SCANTYPE_DEVICE,
            ScanType.SCANTYPE_SHORTCUT,
            ScanType.SCANTYPE_MANUAL,
            ScanType.SCANTYPE_INIT -> {
                SecureViewManager.getInstance().configure(context, true, false, false)
                // The activity is started for result with request code 10100. A non-Activity
                // context throws ClassCastException here.
                Intent(context, ScanActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    // The receiving screen reads the type from the "scantype" extra as its numeric
                    // code.
                    putExtra("scantype", scanType.code)
                    setPackage(context.packageName)
                    (context as Activity).startActivityForResult(this, 10100)
                }
            }
            ScanType.SCANTYPE_RTS,
            ScanType.SCANTYPE_THREATAPP,
            ScanType.SCANTYPE_REMOTE -> ScanManager.getInstance(context).startScan(scanType)

            else -> {}
        }
        // The listener is stored after the scan has been started, and registerEngineCallback runs
        // for every type.
        listener?.let { addScanListener(scanType, listener) }
        super.registerEngineCallback(option)
    }

    /**
     * Without a network, a manual update shows a retry dialog. Its button calls startUpdate again
     * with the same arguments, so the network is checked again. All other update types return
     * silently.
     */
    fun startUpdate(context: Context, updateType: UpdateType, integer: Int?, listener: UpdateProgressListener?) {
        val networkConnected = DeviceUtils.isNetworkConnected(context)
        val networkType = DeviceUtils.getNetworkType(context)

        if (networkConnected.not()) {
            if (updateType == UpdateType.UPDATETYPE_MANUAL) {
                DialogHelper().showCallbackDialog(
                    context,
                    context.getString(R.string.update_no_network_title),
                    context.getString(R.string.update_no_network_message),
                    context.getString(R.string.update_no_network_button)) { view: View ->
                    startUpdate(context, updateType, integer, listener)
                }
            }
            return
        }

        when (updateType) {
            UpdateType.UPDATETYPE_SMART -> {
                // A smart update runs only when integer is non-null and shouldUpdateByHours
                // agrees. Otherwise nothing starts and the listener is not stored.
                if (integer != null && SmartUpdateReceiver.shouldUpdateByHours(context, integer)) {
                    CoroutineScope(Dispatchers.Main).launch {
                        if (listener != null) {
                            // The listener is written straight into the map inside the coroutine,
                            // before UpdateManager starts, so it is already present when progress
                            // arrives.
                            getUpdateListeners()[updateType] = listener
                        }
                        UpdateManager.getInstance(context).startUpdate(updateType, false)
                    }
                }
            }
            else -> {
                // When the "wifionly" preference is on and the connection is cellular, no update
                // starts. The dialog button clears the preference, shows a toast and reports 10205
                // to the listener.
                if (AvPreferences.getBoolean(context, "wifionly", false) && networkType == DeviceUtils.TYPE_MOBILE) {
                    DialogHelper().showCallbackDialog(
                        context,
                        context.getString(R.string.wifi_only_dialog_title),
                        context.getString(R.string.wifi_only_dialog_message),
                        context.getString(R.string.wifi_only_dialog_button))
                    { view: View ->
                        AvPreferences.putBoolean(context, "wifionly", false)
                        Toast.makeText(context, context.getString(R.string.wifi_only_disabled_toast), Toast.LENGTH_LONG).show()
                        listener?.onCompleteModule(updateType, 10205, null)
                    }
                } else {
                    listener?.let { addUpdateListener(updateType, it) }
                    // FLAG_ACTIVITY_NEW_TASK lets this start work from a non-Activity context,
                    // unlike the scan paths.
                    Intent(context, UpdateActivity::class.java).apply {
                        this.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                        this.setPackage(context.packageName)
                        context.startActivity(this)
                    }
                }
            }
        }
    }

    /**
     * Opens the weak-point screen with option 0 under request code 10104. startWeakScanAdvanced
     * differs only in passing option 1.
     */
    fun startWeakScan(context: Context, listener: AntivirusScanListener?) {
        listener?.let { addScanListener(ScanType.SCANTYPE_WEAK_POINT, listener) }
        Intent(context, WeakScanActivity::class.java).apply {
            putExtra("option", 0)
            setPackage(context.packageName)
            (context as Activity).startActivityForResult(this, 10104)
        }
    }

    /**
     * The scanner runs on the IO dispatcher. riskLevel is whatever WeakPointScanner.countBits
     * derives from the raw result. The listener is called after the switch back to the caller's
     * context, and the same pair is also returned.
     */
    suspend fun checkDevice(context: Context, listener: AntivirusScanListener?): Pair<Int, Int> {
        val result = withContext(Dispatchers.IO) { WeakPointScanner().scanDeviceWeakPoint(context) }
        val riskLevel = WeakPointScanner.countBits(result)
        listener?.onDeviceCheckResult(result, riskLevel)
        return Pair(result, riskLevel)
    }

    fun startWeakScanAdvanced(context: Context, listener: AntivirusScanListener?) {
        listener?.let { addScanListener(ScanType.SCANTYPE_WEAK_POINT, listener) }
        Intent(context, WeakScanActivity::class.java).apply {
            putExtra("option", 1)
            setPackage(context.packageName)
            (context as Activity).startActivityForResult(this, 10104)
        }
    }
}
