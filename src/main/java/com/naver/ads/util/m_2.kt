package com.naver.ads.util

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Counts down one report per task: e() for a success, f() for a failure. c() runs once every task
 * has succeeded, d() at the first failure; only one of them runs, once.
 */
abstract class m_2(count: Int) {
    private val remaining = AtomicInteger(count)
    private val finished = AtomicBoolean(false)

    abstract fun c()

    abstract fun d(errorMessage: String)

    fun e() {
        if (remaining.decrementAndGet() == 0 && finished.compareAndSet(false, true)) c()
    }

    fun f(errorMessage: String) {
        if (finished.compareAndSet(false, true)) d(errorMessage)
    }
}
