package com.naver.ads.util

import android.os.Handler

/** Runs an action once on its handler after a timeout, unless cancelled first. */
class TimeoutHandler(private val handler: Handler) {
    private var pending: Runnable? = null

    fun schedule(timeoutMillis: Long, onTimeout: () -> Unit) {
        cancel()
        pending = Runnable { pending = null; onTimeout() }.also { handler.postDelayed(it, timeoutMillis) }
    }

    fun cancel() {
        pending?.let(handler::removeCallbacks)
        pending = null
    }
}
