package com.naver.ads.util

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Counts down one report per task: reportSuccess() for a success, reportFailure() for a failure.
 * onAllSucceeded() runs once every task has succeeded, onFirstFailure() at the first failure; only
 * one of them runs, once.
 */
abstract class CountdownCallback(count: Int) {
    private val remaining = AtomicInteger(count)
    private val finished = AtomicBoolean(false)

    abstract fun onAllSucceeded()

    abstract fun onFirstFailure(errorMessage: String)

    fun reportSuccess() {
        if (remaining.decrementAndGet() == 0 && finished.compareAndSet(false, true)) onAllSucceeded()
    }

    fun reportFailure(errorMessage: String) {
        if (finished.compareAndSet(false, true)) onFirstFailure(errorMessage)
    }
}
