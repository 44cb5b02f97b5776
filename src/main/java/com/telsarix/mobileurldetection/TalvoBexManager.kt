/*
 * Holds one process-wide instance that wires URL protection together: a single enabled-state cache
 * and unsafe-URL notifier are shared by the accessibility URL checker and the VPN controller, and
 * the whitelist is built from both. Callers choose a mode through handleVerifiedUrl or
 * stopProtection, and getDetectionMode then decides whether verified URLs go to the accessibility
 * checker or to the VPN controller. Listeners set here are installed on both detectors, so one
 * callback sees detections from either path.
 */
package com.telsarix.mobileurldetection

import android.content.Context
import com.telsarix.mobileurldetection.vpn.VpnCertificateController
import com.telsarix.mobileurldetection.vpn.data.model.VpnConfig
import com.telsarix.mobileurldetection.whitelist.Whitelist
import app.detect.DetectData
import app.detect.LogCategory
import app.detect.PrefsEnabledCache
import app.detect.UnsafeUrlNotifier
import app.detect.VerifiedUrlData
import kotlin.jvm.JvmStatic
import app.logging.AppLog
import app.logging.Logger
import app.logging.OptionalLog
import app.logging.VpnLog
import app.talvobex.UrlChecker
import whitelisting.WhitelistImpl

class TalvoBexManager private constructor() {

    companion object {
        private var instance: TalvoBexManager? = null
        private val lock = Any()

        @JvmStatic
        fun obtain(): TalvoBexManager {
            // Check and create run under one lock, so concurrent first callers all receive the
            // same instance.
            return synchronized(lock) {
                if (instance == null) {
                    try {
                        instance = TalvoBexManager()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                instance!!
            }
        }
    }

    /**
     * Declared before the controllers because property initializers run top to bottom and both
     * constructors read it.
     */
    private val enabledCache: PrefsEnabledCache = PrefsEnabledCache()

    private var onEventListener: UnsafeUrlNotifier = UnsafeUrlNotifier()

    val protectionController: UrlChecker =
        UrlChecker(enabledCache, onEventListener)
    val vpnController: VpnCertificateController =
        VpnCertificateController(enabledCache, onEventListener)
    /**
     * Must stay below both controllers; it reads their store and blocklist during construction.
     */
    val whitelist: Whitelist =
        WhitelistImpl(vpnController.store, protectionController.urlBlocklist)

    fun getEngine(): PrefsEnabledCache = enabledCache

    fun stopAll() {
        protectionController.clearCache()
        vpnController.resetStatus()
    }

    /**
     * Accessibility wins only when the service is enabled and the scan engine supports the device;
     * for example, an enabled service on an unsupported engine falls through to the VPN detector's
     * state.
     */
    fun getDetectionMode(context: Context): LogCategory {
        return when {
            protectionController.serviceChecker.isServiceEnabled(context) &&
                protectionController.scanEngine.isSupported(context) -> LogCategory.ACCESSIBILITY
            else -> vpnController.detector.state
        }
    }

    fun putSafeUrl(context: Context, verifiedUrlData: VerifiedUrlData) {
        // In NONE mode the verified URL is dropped; every other non-accessibility state goes to
        // the VPN controller.
        when (getDetectionMode(context)) {
            LogCategory.ACCESSIBILITY -> protectionController.saveResult(verifiedUrlData)
            LogCategory.NONE -> {}
            else -> vpnController.saveVerifiedUrl(verifiedUrlData)
        }
    }

    /**
     * The Boolean passed to event tells the source: true for VPN detections, false for
     * accessibility detections.
     */
    fun setDetectionListener(event: (Context, DetectData, Boolean) -> Unit) {
        vpnController.detector.callbacks.urlCallback = { context, detectData ->
            recordDetection(LogCategory.VPN_DOMAIN, detectData)
            event(context, detectData, true)
        }
        protectionController.scanEngine.setUrlListener { context, detectData ->
            recordDetection(LogCategory.ACCESSIBILITY, detectData)
            event(context, detectData, false)
        }
    }

    private fun recordDetection(type: LogCategory, _detectData: DetectData?) {
    }

    fun registerCallbacks(logger: Logger?) {
        // The same logger goes to all three log delegates, so passing null clears them all.
        VpnLog.delegate = logger
        AppLog.delegate = logger
        OptionalLog.delegate = logger
    }

    fun setEventCallback(listener: ((Context, DetectData, Boolean) -> Unit)?) {
        // Passing null removes the listener from the notifier shared by both controllers.
        onEventListener.unSafeUrlListener = listener
    }

    fun handleVerifiedUrl(
        data: com.telsarix.mobileurldetection.vpn.data.model.VpnConfig,
        completeListener: () -> Unit,
    ) {
        if (data.type == LogCategory.ACCESSIBILITY) {
            enableAccessibilityProtection(data.context, completeListener)
        } else {
            enableProtectionFor(data, completeListener)
        }
    }

    fun stopProtection(
        context: Context,
        function: (() -> Unit)?,
    ) {
        // Accessibility scanning is turned off, and the caller is notified, only inside the
        // callback given to stopVpn.
        vpnController.stopVpn(context) {
            protectionController.scanEngine.persistEnabled(context, false)
            function?.invoke()
        }
    }

    private fun enableAccessibilityProtection(
        context: Context,
        function: () -> Unit,
    ) {
        // Accessibility mode first stops the VPN, then persists accessibility scanning as enabled.
        vpnController.stopVpn(context) {
            protectionController.scanEngine.persistEnabled(context, true)
            function()
        }
    }

    private fun enableProtectionFor(data: com.telsarix.mobileurldetection.vpn.data.model.VpnConfig, function: () -> Unit) {
        // Accessibility scanning is disabled before VPN processing starts, and putSafeUrl is
        // passed on so that URLs verified later are routed by the current mode.
        protectionController.scanEngine.persistEnabled(data.context, false)
        vpnController.processData(data, this::putSafeUrl, function)
    }
}
