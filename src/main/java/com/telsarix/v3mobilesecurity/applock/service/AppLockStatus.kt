package com.telsarix.v3mobilesecurity.applock.service

/**
 * State of the app lock watcher that the screens read: usage access that stopped answering, and a
 * watcher that must be started again.
 */
object AppLockStatus {
    @Volatile
    private var usageAccessBlocked = false

    @Volatile
    private var restartNeeded = false

    @JvmStatic
    fun isUsageAccessBlocked(): Boolean = usageAccessBlocked

    @JvmStatic
    fun needsRestart(): Boolean = restartNeeded

    internal fun setUsageAccessBlocked(blocked: Boolean) {
        usageAccessBlocked = blocked
    }

    internal fun setRestartNeeded(needed: Boolean) {
        restartNeeded = needed
    }
}
