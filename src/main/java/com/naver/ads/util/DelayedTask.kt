package com.naver.ads.util

import android.os.Handler
import androidx.annotation.IntRange
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A utility class to schedule delayed tasks.
 */
class DelayedTask(
    private val handler: Handler,
    @param:IntRange(from = 0)
    private val delayMillis: Long,
    @param:IntRange(from = 100)
    private val retryDelay: Long,
    private val callback: Callback
) {

    /**
     * Stays true from the first post until cancel(), so later schedule() calls use retryDelay
     * instead of delayMillis.
     */
    private val firstPending = AtomicBoolean(false)

    private val retryPending = AtomicBoolean(false)

    private val task = Runnable { fire(this) }

    private fun fire(thisTask: DelayedTask) {
        // Clear the pending flag so that schedule() posts the next run,
        // which repeats the task every retryDelay until cancel() is called.
        thisTask.retryPending.set(false)
        // Rescheduling before the callback lets onElapsed() call cancel() to remove the run just
        // posted and stop the repeat.
        thisTask.schedule()
        thisTask.callback.onElapsed()
    }

    fun schedule() {
        if (firstPending.compareAndSet(false, true)) {
            retryPending.set(true)
            handler.postDelayed(task, delayMillis)
        } else if (retryPending.compareAndSet(false, true)) {
            handler.postDelayed(task, retryDelay)
        }
    }

    /**
     * Resetting both flags makes the next schedule() start again with delayMillis.
     */
    fun cancel() {
        firstPending.set(false)
        retryPending.set(false)
        handler.removeCallbacks(task)
    }

    /**
     * A callback to be executed when the delayed task elapses.
     */
    fun interface Callback {
        fun onElapsed()
    }
}
