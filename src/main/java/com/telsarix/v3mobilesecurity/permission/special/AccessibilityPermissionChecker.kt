package com.telsarix.v3mobilesecurity.permission.special

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import com.telsarix.v3mobilesecurity.urlscan.service.UrlScanAccService

/** The app's accessibility service: its settings screen, whether it is on and whether it answers. */
class AccessibilityPermissionChecker {
    enum class PermissionResult { Granted, Denied }

    companion object {
        /** How long registerUsableListener waits for the service to answer its probe. */
        private const val ALIVE_TIMEOUT_MS = 1000L
        private val timeoutToken = Any()
        private val handler = Handler(Looper.getMainLooper())
        private val waitingListeners = mutableListOf<(Boolean) -> Unit>()

        /** Called by the accessibility service when it receives the alive probe: it is usable. */
        @JvmStatic
        fun handleAliveCheck(service: Context) {
            answer(true)
        }

        private fun answer(usable: Boolean) {
            handler.removeCallbacksAndMessages(timeoutToken)
            val listeners = synchronized(waitingListeners) {
                waitingListeners.toList().also { waitingListeners.clear() }
            }
            listeners.forEach { it(usable) }
        }
    }

    fun getAccessibilitySettingsIntent(context: Context): Intent = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)

    /** True when one of this app's services is in the system's list of enabled services. */
    fun isAccessibilityServiceEnabled(context: Context): Boolean =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)
            ?.split(':')
            ?.any { it.startsWith(context.packageName + "/") } == true

    /** Reports Granted when the service is on, else Denied. */
    fun checkPermissionCallback(context: Context, callback: (PermissionResult) -> Unit) {
        callback(if (isAccessibilityServiceEnabled(context)) PermissionResult.Granted else PermissionResult.Denied)
    }

    /**
     * Reports whether the service can be used: it is on and answers the alive probe sent to it
     * within ALIVE_TIMEOUT_MS. An off service or no answer reports false.
     */
    fun registerUsableListener(context: Context, listener: (Boolean) -> Unit) {
        if (!isAccessibilityServiceEnabled(context)) {
            listener(false)
            return
        }
        synchronized(waitingListeners) { waitingListeners.add(listener) }
        handler.postAtTime({ answer(false) }, timeoutToken, SystemClock.uptimeMillis() + ALIVE_TIMEOUT_MS)
        try {
            context.startService(
                Intent(context, UrlScanAccService::class.java)
                    .putExtra(UrlScanAccService.EXTRA_KEY_COMMAND_CHECK, UrlScanAccService.EXTRA_VALUE_COMMAND_CHECK_ALIVE)
            )
        } catch (e: Exception) {
            answer(false)
        }
    }
}
