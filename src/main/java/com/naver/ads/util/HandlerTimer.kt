package com.naver.ads.util

import android.os.Handler

/**
 * Runs one action after a delay on the handler's thread; scheduling again replaces the pending
 * action, and cancel drops it.
 */
class HandlerTimer(private val handler: Handler) {
    private var pending: Runnable? = null

    @Synchronized
    fun schedule(delayMillis: Long, action: Runnable) {
        cancel()
        val task = Runnable {
            synchronized(this) { pending = null }
            action.run()
        }
        pending = task
        handler.postDelayed(task, delayMillis)
    }

    @Synchronized
    fun cancel() {
        pending?.let { handler.removeCallbacks(it) }
        pending = null
    }
}
