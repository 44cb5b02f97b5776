/*
 * Holds a one-shot cancelled flag plus callbacks that cancel runs under lock; its single token
 * registers callbacks through that same lock.
 */
package com.naver.ads.deferred

import androidx.annotation.GuardedBy

internal class CancellationSignal3 {
    private var cancelled: Boolean = false
    internal var lock: Any = Any()

    @GuardedBy("lock")
    internal var callbacks: MutableList<Runnable> = ArrayList()
    /**
     * Built once, so every getToken call returns the same token.
     */
    private val tokenLazy: Lazy<CancellationSignalToken> = lazy { CancellationSignalToken(this) }

    val isCancelled: Boolean get() = cancelled

    fun getTokenImpl(): CancellationSignalToken {
        return tokenLazy.value
    }

    fun cancel() {
        if (!cancelled) {
            synchronized(lock) {
                // Rechecked under the lock so concurrent cancel calls run the callbacks only once.
                if (cancelled) return
                this.cancelled = true
                callbacks.forEach {
                    it.run()
                }
            }
        }
    }

    fun getToken(): CancellationSignal2 {
        return this.getTokenImpl()
    }
}
