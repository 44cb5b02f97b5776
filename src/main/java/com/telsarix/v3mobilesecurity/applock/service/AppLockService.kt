package com.telsarix.v3mobilesecurity.applock.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import applock.PowerDownPrefs
import com.telsarix.v3mobilesecurity.pincode.PinCodeActivity
import com.telsarix.v3mobilesecurity.utils.VmdLogger

/**
 * Watches the app in front and shows the PIN screen when a locked app comes to the front.
 * An app stays unlocked until it leaves the front.
 */
class AppLockService : Service() {
    private val handler = Handler(Looper.getMainLooper())
    private val unlockedPackages = mutableSetOf<String>()
    private val watcher = object : Runnable {
        override fun run() {
            if (checkForeground()) handler.postDelayed(this, POLL_INTERVAL_MS)
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        running = true
        AppLockStatus.setRestartNeeded(false)
        handler.removeCallbacks(watcher)
        handler.post(watcher)
        return START_STICKY
    }

    override fun onDestroy() {
        handler.removeCallbacks(watcher)
        running = false
        super.onDestroy()
    }

    /**
     * Returns false when the watcher must stop: usage access gave no answer.
     */
    private fun checkForeground(): Boolean {
        if (lockScreenVisible || launchPending) return true
        val snapshot = try {
            UsageStatsMonitor.getForegroundSnapshot(this)
        } catch (e: Exception) {
            VmdLogger.error(e.message.toString(), e)
            AppLockStatus.setUsageAccessBlocked(true)
            AppLockStatus.setRestartNeeded(true)
            stopSelf()
            return false
        }
        AppLockStatus.setUsageAccessBlocked(false)
        val foreground = snapshot.foreground
        // Our own screens (the PIN screen among them) keep the unlocked apps as they are.
        if (foreground.contains(packageName)) return true
        if (foreground.any { LockedAppCache.isAppLocked(this, it) }) {
            // Back on the home screen: every app locks again.
            unlockedPackages.clear()
            return true
        }
        unlockedPackages.retainAll(foreground.toSet())
        val locked = foreground.filter {
            LockedAppStore.isPackageLocked(this, it) && !unlockedPackages.contains(it)
        }
        if (locked.isNotEmpty()) {
            launchPending = true
            PinCodeActivity.launch(this, locked) { unlocked -> unlockedPackages.addAll(unlocked) }
        }
        return true
    }

    companion object {
        private const val POLL_INTERVAL_MS = 500L

        @Volatile
        private var running = false

        @Volatile
        private var lockScreenVisible = false

        @Volatile
        private var launchPending = false

        @JvmStatic
        fun start(context: Context) {
            if (!PowerDownPrefs.isPowerDownEnabled(context) || LockedAppStore.isLockedSetEmpty(context)) return
            try {
                context.startService(Intent(context, AppLockService::class.java))
            } catch (e: IllegalStateException) {
                // Not allowed from the background: the home screen starts it again.
                AppLockStatus.setRestartNeeded(true)
            }
        }

        @JvmStatic
        fun stop(context: Context) {
            context.stopService(Intent(context, AppLockService::class.java))
        }

        @JvmStatic
        fun checkService(context: Context) {
            if (!running) start(context)
        }

        @JvmStatic
        fun updateService(context: Context, restart: Boolean) {
            if (restart) stop(context)
            start(context)
        }

        @JvmStatic
        fun refresh(context: Context) = start(context)

        @JvmStatic
        fun startMonitoring(context: Context) = start(context)

        @JvmStatic
        fun applyLockEnabled(context: Context, enabled: Boolean) {
            PowerDownPrefs.setPowerDownEnabled(context, enabled)
        }

        @JvmStatic
        fun startPowerDownMonitor(context: Context) = start(context)

        @JvmStatic
        fun stopPowerDownMonitor(context: Context) = stop(context)

        @JvmStatic
        fun isQuickEnabled(context: Context): Boolean =
            PowerDownPrefs.isPowerDownEnabled(context) && !LockedAppStore.isLockedSetEmpty(context)

        @JvmStatic
        fun setQuickEnabled(context: Context) = checkService(context)

        /** The PIN screen is in front. */
        @JvmStatic
        fun activate() {
            lockScreenVisible = true
        }

        /** The PIN screen left the front. */
        @JvmStatic
        fun deactivate() {
            lockScreenVisible = false
        }

        /** The PIN screen is gone: the watcher may show it again. */
        @JvmStatic
        fun release() {
            lockScreenVisible = false
            launchPending = false
        }
    }
}
