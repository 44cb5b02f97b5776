package com.naver.ads.visibility

import ads.internal.support.ForegroundTracker

object BackgroundStateMonitor {

    /**
     * Adds a new listener to monitor the app's foreground and background state changes.
     */
    @JvmStatic
    fun addListener(callback: BackgroundStateListener) {
        // The listener is handed to ForegroundTracker. Remove it with the same instance to
        // unregister.
        ForegroundTracker.addCallback(callback)
    }

    /**
     * Returns `true` if the app is in background.
     */
    @JvmStatic
    fun isInBackground(): Boolean = ForegroundTracker.isBackground

    /**
     * Removes a listener from the monitoring.
     */
    @JvmStatic
    fun removeListener(callback: BackgroundStateListener) {
        ForegroundTracker.removeCallback(callback)
    }

    /**
     * Interface definition for a callback to be invoked when the background state changes.
     *
     * @see [BackgroundStateMonitor]
     * @see [isInBackground]
     */
    fun interface BackgroundStateListener {
        /**
         * This is a fun interface, so Kotlin callers can pass a lambda. The new state arrives as
         * the argument.
         */
        fun onBackgroundStateChanged(inBackground: Boolean)
    }
}
