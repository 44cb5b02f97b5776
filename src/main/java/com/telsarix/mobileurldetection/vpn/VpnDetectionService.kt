/*
 * Runs the detection work behind an Android VpnService: it is not a Service itself but is handed
 * one through attachService, and it reacts to that service's start and stop commands. A start
 * intent launches a DetectorThread with the detector config from TalvoBexManager and puts the
 * service in the foreground with the configured notification. A stop intent interrupts the thread,
 * leaves the foreground and stops the service. The companion singleton holds the instance that
 * started detection. Foreground and stopSelf calls go through the stored vpnService and do nothing
 * until attachService has run.
 */
package com.telsarix.mobileurldetection.vpn

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Build
import com.telsarix.mobileurldetection.TalvoBexManager
import com.telsarix.mobileurldetection.vpn.data.model.NotificationConfig
import com.telsarix.mobileurldetection.vpn.detector.DetectorThread
import com.telsarix.mobileurldetection.vpn.detector.KeepAliveProbe
import com.telsarix.tools.url_detection_cert.ssl.SslManager
import app.logging.VpnLog

class VpnDetectionService {
    private var vpnService: VpnService? = null
    private var detectorThread: DetectorThread? = null
    /**
     * Stays -1 until attachService supplies a foreground service type. It is used only by the SDK
     * 29+ startForeground overload.
     */
    private var serviceType = -1
    /**
     * True removes the notification when leaving the foreground; false detaches it so it stays
     * visible.
     */
    private var removeNotification = true
    var startAction = "com.telsarix.mobileurldetection.action.Start"
    var stopAction = "com.telsarix.mobileurldetection.action.Stop"
    fun onDestroy() {
        VpnLog.debug("VpnDetectionService.onDestroy")
        stopDetection()

        // The STOP_FOREGROUND_REMOVE and DETACH flags need API 24. Older versions take the boolean
        // form with the same meaning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            vpnService?.stopForeground(if (removeNotification) Service.STOP_FOREGROUND_REMOVE else Service.STOP_FOREGROUND_DETACH)
        else
            @Suppress("DEPRECATION")
            vpnService?.stopForeground(removeNotification)
    }

    fun onStartCommand(service: VpnService, intent: Intent?) {
        VpnLog.debug("VpnDetectionService.onStartCommand")
        if (intent == null) {
            //Null intent: the service was restarted by the system after being killed.
            TalvoBexManager.obtain().vpnController.detector.stopDetection()
            return
        }
        when (intent.action) {
            startAction -> {
                startDetection(service)
                // Read after startDetection has run. With no session config, detection runs but
                // the service never enters the foreground.
                val notification = TalvoBexManager.obtain().vpnController.detector.config.session
                if (notification != null) {
                    //On Android O (SDK 26) and above, create the notification channel first.
                    ensureNotificationChannel(service, notification)
                    // API 29 added the overload that takes a foreground service type.
                    if (Build.VERSION.SDK_INT >= 29) {
                        vpnService?.startForeground(notification.notificationId, notification.notification, serviceType)
                    }
                    else {
                        vpnService?.startForeground(notification.notificationId, notification.notification)
                    }
                }
            }
            stopAction -> {
                stopDetection()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    vpnService?.stopForeground(if (removeNotification) Service.STOP_FOREGROUND_REMOVE else Service.STOP_FOREGROUND_DETACH)
                else
                    @Suppress("DEPRECATION")
                    vpnService?.stopForeground(removeNotification)
                vpnService?.stopSelf()
            }
            else -> {
                // An unknown action stops the service without touching the detector thread.
                vpnService?.stopSelf()
            }
        }
    }

    fun attachService(service: VpnService, serviceType: Int = -1, removeNotification: Boolean = true) {
        this.serviceType = serviceType
        this.removeNotification = removeNotification
        vpnService = service
    }

    private fun startDetection(service: VpnService) {
        // A second start while a thread exists resumes detection on the shared detector instead of
        // creating another thread.
        if (detectorThread != null) {
            // 이미 실행 중인 경우
            TalvoBexManager.obtain().vpnController.detector.resumeDetection()
            return
        }
        // detectorThread is null at this point, so this goes to the shared detector's
        // stopDetection and clears detection not held by this instance. SSL setup follows before
        // the new thread is built.
        stopDetection()
        SslManager.prepare()
        val detector = DetectorThread(service, TalvoBexManager.obtain().vpnController.detector.config)
        detectorThread = detector
        detector.start()
        // Publishes this object as the singleton, so getInstance returns the instance running
        // detection.
        instance = this
    }

    private fun stopDetection() {
        if (detectorThread == null) {
            //No detector thread is held by this instance.
            TalvoBexManager.obtain().vpnController.detector.stopDetection()
            return
        }
        // The thread is interrupted but not joined, so it may still be running after the reference
        // is cleared.
        detectorThread?.interrupt()
        detectorThread = null
        KeepAliveProbe.sendProbeAfter(100)
        // With the singleton cleared, the next getInstance call builds a fresh object that has no
        // attached service.
        instance = null
    }

    private fun ensureNotificationChannel(context: Context, config: NotificationConfig) {
        // Notification channels exist only from API 26, so below that level this step is skipped.
        if(Build.VERSION_CODES.O <= Build.VERSION.SDK_INT){
            val channelHandler = config.channelConfig
            channelHandler.handle(context, config.notification.channelId)
        }
    }

    companion object {
        fun getInstance(): VpnDetectionService {
            // The outer check skips the lock once an instance exists. The inner check stops two
            // threads that both saw null from each creating one.
            if (instance == null) {
                synchronized(lock) {
                    if (instance == null) {
                        instance = VpnDetectionService()
                    }
                }
            }
            return instance!!
        }
        private val lock  = Any()
        @SuppressLint("StaticFieldLeak")
        private var instance: VpnDetectionService? = null
    }
}
