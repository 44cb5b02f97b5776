/*
 * Receives callbacks forwarded from an accessibility service through ServiceCallbacks and uses
 * them to start or stop a secure-screen overlay. onStartCommand reads an integer command from the
 * intent and either starts the overlay, with or without a short vibration, or disables it.
 * Interrupt and bind callbacks tear it down. A single SecureScreenController is created lazily on
 * the first start and reused by later commands until stopSecureScreen drops it. Stopping also
 * clears the on flag in SecureScreenSettings and reinitializes StaticService.
 */
package com.telsarix.v3mobilesecurity.renbero.service

import android.accessibilityservice.AccessibilityService
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.accessibility.AccessibilityEvent
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.telsarix.boostermodule.open.service.ServiceCallbacks
import com.telsarix.v3mobilesecurity.permission.special.AccessibilityPermissionChecker
import com.telsarix.v3mobilesecurity.renbero.dialog.SecureScreenAccessibilityPermissionDialogActivity
import com.telsarix.v3mobilesecurity.service.StaticService
import com.telsarix.v3mobilesecurity.utils.VibrationHelper
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import app.renbero.control.SecureScreenController
import app.renbero.prefs.SecureScreenSettings

class RenbeRoAccServiceHandler : ServiceCallbacks {

    /**
     * Null until the first start and reset to null by every stop, so the next start after a stop
     * builds a new controller.
     */
    private var overlayController: SecureScreenController? = null

    override fun onAccessibilityEvent(
        service: AccessibilityService,
        event: AccessibilityEvent?
    ) {
    }

    override fun onServiceConnected(service: AccessibilityService) {
        VmdLogger.log { connectedLog() }
        // LocalBroadcastManager delivers this only to receivers registered with it inside this app
        // process.
        LocalBroadcastManager.getInstance(service).sendBroadcast(Intent("ACTION_CLOSE"))
    }

    override fun onCreate(service: AccessibilityService) {
    }

    override fun onStateChanged(service: AccessibilityService, isValid: Boolean) {
    }

    override fun onStartCommand(
        service: AccessibilityService,
        intent: Intent?,
        flags: Int,
        startId: Int
    ) {
        VmdLogger.log { startCommandLog() }
        if (intent != null) {
            // A missing extra reads as -1 and matches no branch. 0 vibrates with
            // VibrationHelper(50) and then starts, 1 starts silently, and 2 disables the current
            // controller.
            when (intent.getIntExtra("extra_key_command", -1)) {
                0 -> {
                    VibrationHelper(service).vibrate(50)
                    startSecureScreen(service)
                }
                1 -> {
                    startSecureScreen(service)
                }
                2 -> {
                    // If no start has run yet, the controller is null and this command does
                    // nothing.
                    overlayController?.disable()
                }
            }
        }
    }

    override fun onInterrupt(service: AccessibilityService) {
        VmdLogger.log { interruptLog() }
        stopSecureScreen(service)
    }

    override fun onUnbind(service: AccessibilityService) {
    }

    override fun onBind(service: AccessibilityService, intent: Intent?) {
        VmdLogger.log { unbindLog() }
        stopSecureScreen(service)
    }

    private fun startSecureScreen(context: Context) {
        try {
            // Apps can no longer send this broadcast from Android 12 (S), so it is sent only on
            // older releases.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                context.sendBroadcast(
                    Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
                )
            }

            // The controller is created before the permission check, so it already exists even
            // when the permission dialog path returns early.
            if (overlayController == null) {
                overlayController = SecureScreenController(context)
            }

            val hasAccessibilityServiceEnabled =
                AccessibilityPermissionChecker().isAccessibilityServiceEnabled(context)
            // Without the service enabled, the permission dialog opens instead of refreshing the
            // overlay, and the controller stays allocated for the next attempt.
            if (!hasAccessibilityServiceEnabled) {
                SecureScreenAccessibilityPermissionDialogActivity.start(context)
                return
            }

            overlayController?.refresh()
        } catch (e: Exception) {
            Toast.makeText(context, e.localizedMessage, Toast.LENGTH_LONG).show()
            VmdLogger.error(e.message.toString(), e)
            stopSecureScreen(context)
        }
    }

    /**
     * Shared teardown for interrupt, bind and failed starts; the on flag is written before
     * StaticService is reinitialized.
     */
    private fun stopSecureScreen(context: Context) {
        overlayController = null
        SecureScreenSettings(context).isSecureScreenOn = false
        StaticService.initialize(context)
    }

    private fun startCommandLog(): String {
        return "RenbeRoAccService, onStartCommand"
    }

    private fun connectedLog(): String {
        return "RenbeRoAccService, onServiceConnected"
    }

    private fun interruptLog(): String {
        return "RenbeRoAccService, onInterrupt"
    }

    private fun unbindLog(): String {
        return "RenbeRoAccService, onUnbind"
    }
}
