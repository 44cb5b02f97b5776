/*
 * Runs an accessibility service that does little work itself. It fans every system callback out to
 * a fixed list of ServiceCallbacks handlers, answers alive checks sent as start-command extras,
 * and keeps a background worker running while connected. The worker starts in onServiceConnected,
 * and again on a matching start command once the service is connected. It stops in onInterrupt and
 * onDestroy. A system accessibility-state listener lives from onCreate to onDestroy, so handlers
 * hear when accessibility is switched on or off.
 */
package com.telsarix.v3mobilesecurity.urlscan.service

import android.accessibilityservice.AccessibilityService
import android.content.Intent
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import androidx.core.content.ContextCompat
import com.telsarix.boostermodule.open.service.BoosterAccessibilityService
import com.telsarix.boostermodule.open.service.ServiceCallbacks
import com.telsarix.v3mobilesecurity.permission.special.AccessibilityPermissionChecker
import com.telsarix.v3mobilesecurity.renbero.service.RenbeRoAccServiceHandler
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.telsarix.v3mobilesecurity.worker.EmptyWorker
import com.telsarix.v3mobilesecurity.worker.EmptyWorkerScheduler

/**
 * Each system callback is forwarded to every handler in list order: UrlScanHandler first, then
 * RenbeRoAccServiceHandler, then BoosterAccessibilityService.
 */
class UrlScanAccService : AccessibilityService() {

    companion object {
        const val STATE_IDLE = 0
        const val STATE_RUNNING = 1
        const val STATE_STOPPED = 2

        const val EXTRA_KEY_COMMAND = "extra_key_command"
        const val EXTRA_KEY_COMMAND_CHECK = "extra_key_command_check"
        const val EXTRA_VALUE_COMMAND_CHECK_ALIVE = "extra_value_command_check_alive"
    }

    /**
     * The list is built together with the service object, so each handler's own field initializers
     * run before onCreate. List order is the dispatch order for every callback.
     */
    private val handlers = mutableListOf<ServiceCallbacks>(
        UrlScanHandler(),
        RenbeRoAccServiceHandler(),
        BoosterAccessibilityService()
    )

    // Kept as one instance so the same listener can be removed in onDestroy.
    private val accessibilityStateListener = AccessibilityManager.AccessibilityStateChangeListener { enabled ->
        handlers.forEach { it.onStateChanged(this, enabled) }
    }

    /**
     * A null event is passed on unchanged, and each handler decides what to do with it.
     */
    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
        handlers.forEach {
            it.onAccessibilityEvent(this, event)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // If the manager is unavailable, the call is skipped and handlers receive no state
        // changes.
        ContextCompat.getSystemService(this, AccessibilityManager::class.java)?.addAccessibilityStateChangeListener(accessibilityStateListener)
        handlers.forEach {
            it.onCreate(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ContextCompat.getSystemService(this, AccessibilityManager::class.java)?.removeAccessibilityStateChangeListener(accessibilityStateListener)
        EmptyWorkerScheduler().stopEmptyWorker(this)
        handlers.forEach {
            it.onUnbind(this)
        }
    }

    override fun onInterrupt() {
        VmdLogger.debug { "SodaAccService, onInterrupt" }
        EmptyWorkerScheduler().stopEmptyWorker(this)
        handlers.forEach {
            it.onInterrupt(this)
        }
    }

    override fun onServiceConnected() {
        super.onServiceConnected()
        VmdLogger.debug { "SodaAccService, onServiceConnected" }
        EmptyWorkerScheduler().startEmptyWorker(this)
        handlers.forEach { it.onServiceConnected(this) }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // An alive check is answered here, and the intent still continues through the worker check
        // and the handlers below.
        if (intent?.getStringExtra(EXTRA_KEY_COMMAND_CHECK) == EXTRA_VALUE_COMMAND_CHECK_ALIVE) {
            AccessibilityPermissionChecker.handleAliveCheck(this)
        }

        // serviceInfo stays null until the system has connected the service. A start command that
        // arrives earlier does not start the worker; onServiceConnected starts it then.
        if (EmptyWorker.isStartCommand(intent) && serviceInfo != null) {
            EmptyWorkerScheduler().startEmptyWorker(this)
        }

        handlers.forEach {
            it.onStartCommand(this, intent, flags, startId)
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onUnbind(intent: Intent?): Boolean {
        VmdLogger.debug { "SodaAccService, onUnbind" }
        handlers.forEach {
            it.onBind(this, intent)
        }
        // Once the system unbinds, the service stops itself.
        stopSelf()
        return super.onUnbind(intent)
    }
}
