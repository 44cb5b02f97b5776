/*
 * Feeds accessibility events to a URL monitor from the detection library while the user's URL-scan
 * preference is on. It posts a URL-scan notification when monitoring ends, or when accessibility
 * is switched off while scanning is wanted. Monitoring starts on connect and stops on unbind; the
 * remaining callbacks do nothing.
 */
package com.telsarix.v3mobilesecurity.urlscan.service

import android.accessibilityservice.AccessibilityService
import android.content.Context
import android.content.Intent
import android.view.accessibility.AccessibilityEvent
import com.telsarix.boostermodule.open.service.ServiceCallbacks
import com.telsarix.mobileurldetection.TalvoBexManager
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.notimgr.NotificationHelper
import com.telsarix.v3mobilesecurity.urlscan.UrlScanManager2
import com.telsarix.v3mobilesecurity.utils.VmdLogger

class UrlScanHandler : ServiceCallbacks {

    /**
     * The monitor is obtained once, when the handler is built. The same instance is started, fed
     * and stopped.
     */
    private val urlDetector = TalvoBexManager.obtain().protectionController.urlMonitor

    /**
     * A missing key reads as off, so scanning stays off until the preference has been written as
     * true.
     */
    private fun isUrlScanEnabled(context: Context): Boolean =
        if (PreferenceStore.contains(context, "KEY_URL_SCAN_STATE_ONOFF")) {
            PreferenceStore.getBoolean(context, "KEY_URL_SCAN_STATE_ONOFF", false)
        } else {
            false
        }

    override fun onAccessibilityEvent(service: AccessibilityService, event: AccessibilityEvent?) {
        if (event == null) return
        // The preference is checked on every event, so toggling it takes effect without
        // reconnecting.
        if (isUrlScanEnabled(service)) {
            urlDetector.onAccessibilityEvent(service, event)
        }
    }

    override fun onServiceConnected(service: AccessibilityService) {
        VmdLogger.debug { "UrlScanAccService, onServiceConnected" }
        UrlScanManager2.start(service)
        urlDetector.startMonitoring(
            service,
            hashSetOf(
                "com.android.chrome",
                "com.sec.android.app.sbrowser",
            )
        )
    }
    override fun onStateChanged(service: AccessibilityService, enabled: Boolean) {
        // Only a switch to disabled matters, and only while the user still wants scanning.
        if (!enabled && isUrlScanEnabled(service)) {
            NotificationHelper().showUrlScanNotification(service)
        }
    }

    override fun onStartCommand(service: AccessibilityService, intent: Intent?, flags: Int, startId: Int) {}

    override fun onInterrupt(service: AccessibilityService) {}

    override fun onUnbind(service: AccessibilityService) {
        urlDetector.stopMonitoring()
        // The notification is shown whatever the preference says, unlike in onStateChanged.
        NotificationHelper().showUrlScanNotification(service)
    }

    override fun onCreate(service: AccessibilityService) {}

    override fun onBind(service: AccessibilityService, intent: Intent?) {}
}
