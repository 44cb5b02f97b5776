/*
 * Receives the outcome of a real-time scan and turns it into recovery work, user notifications and
 * a completion dispatch to the scan manager. Error -3017 triggers an SDK restore and -17 a reset
 * and re-initialization, each in a new background coroutine so the callback returns at once. On
 * completion, a non-null scan item counts as a detection and is wrapped into a one-item result
 * before the manager is told the RTS APK module finished.
 */
package com.telsarix.security.antivirus.antivirus

import android.os.Build
import com.telsarix.enginesdk.av.FileScanListener
import com.telsarix.enginesdk.av.ScanItem
import com.telsarix.enginesdk.av.ScanTarget2
import com.telsarix.security.antivirus.DeviceUtils
import com.telsarix.security.antivirus.ScanResultInfo
import com.telsarix.security.antivirus.ScanType
import com.telsarix.security.antivirus.SdkWrapper
import com.telsarix.security.antivirus.notification.NotificationType
import com.telsarix.security.antivirus.notification.PendingIntentFactory
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RealTimeScanListener(val target: String?, val scanManager: ScanManager) : FileScanListener {

    override fun onScanError(res: Int, target: ScanTarget2?) {
        scanManager.logScanMessage("startRealTimeScan onScanError: $res")
        // Error codes other than these two are only logged.
        if (res == -3017) {
            scanManager.logScanMessage("tartRealTimeScan onScanError calling restoreSDK")
            CoroutineScope(Dispatchers.Default).launch {
                SdkWrapper.getInstance(ScanManager.appContext).restoreSdk()
            }
        } else if (res == -17) {
            scanManager.logScanMessage("startRealTimeScan onScanError calling initializeSDK")
            CoroutineScope(Dispatchers.Default).launch {
                // Re-initialize; restore if initialization fails
                SdkWrapper.getInstance(ScanManager.appContext).resetInitialized()
                if (SdkWrapper.getInstance(ScanManager.appContext).initializeSdk() != 0) {
                    SdkWrapper.getInstance(ScanManager.appContext).restoreSdk()
                }
            }
        }
    }

    override fun onComplete(res: Int, target: ScanTarget2, item: ScanItem?) {
        // Uses the listener's own target string, not the ScanTarget2 parameter; the label stays
        // null when that string is null.
        val appLabel = if (this.target != null) DeviceUtils.getAppLabel(ScanManager.appContext, this.target ) else null
        val isDetected = (item != null)

        scanManager.logScanMessage("startRealTimeScan onComplete: ${appLabel}, isDetected: $isDetected")
        // The text notification is shown for every outcome, detected or not, unless the manager's
        // detected count equals 3.
        if (scanManager.detectedCount != 3) {
            scanManager.notifier.showTextNotification(ScanManager.appContext, appLabel, isDetected)
        }

        var scanResultInfo: ScanResultInfo? = null


        if (item != null) {
            val scanResultList : ArrayList<ScanItem> = arrayListOf<ScanItem>()
            scanResultList.add(item)
            // The result holds only the one detected item, with both counts set to 1.
            scanResultInfo = ScanResultInfo(scanResultList, 1, 1, null)

            try {
                // Above Android P a threat notification is shown; on P and below a launch intent
                // is sent instead, carrying an extra only when no device scan is running.
                // Exceptions here are swallowed so the completion dispatch below still runs.
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
                    scanManager.notifier.showNotification(ScanManager.appContext, NotificationType.THREATS_DETECTED)
                } else {
                    if(scanManager.deviceScanning)
                    {
                        PendingIntentFactory.getLaunchPendingIntentWithFlags(ScanManager.appContext,0, 0)?.send()
                    } else {
                        PendingIntentFactory.getLaunchPendingIntentWithExtra(ScanManager.appContext,"scan_find", 0, 0,0)?.send()
                    }
                }
            } catch (e: Exception) { /* Ignore exception */ }
        }

        // Dispatched on every completion, with a null result when nothing was detected.
        scanManager.dispatchCompleteModule(ScanType.SCANTYPE_RTS_APK, res, scanResultInfo)
    }
}
