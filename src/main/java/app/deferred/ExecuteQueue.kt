/*
 * Collects executors registered against a deferred and runs each one once when drain is called
 * with that deferred. The running flag lets only one caller drain at a time. A second drain
 * returns at once, and executors enqueued during a drain are taken by the loop that is already
 * running.
 */
package app.deferred

import androidx.annotation.GuardedBy
import androidx.annotation.VisibleForTesting
import com.naver.ads.deferred.Task2
import kotlin.collections.ArrayDeque

internal class ExecuteQueue<TResult> {
    private val lock: Any = Any()

    @GuardedBy("lock")
    @VisibleForTesting
    private val queue: ArrayDeque<DeferredExecutor<TResult>> = ArrayDeque()

    @GuardedBy("lock")
    @VisibleForTesting
    private var running = false

    fun enqueue(executeResult: DeferredExecutor<TResult>) {
        synchronized(lock) {
            queue.add(executeResult)
        }
    }

    // Runs the queued executors, newest first; the lock is held only to take each one.
    fun drain(deferred: Task2<TResult>) {
        synchronized(lock) {
            if (queue.isEmpty() || running) {
                return
            }
            running = true
        }
        while (true) {
            val result: DeferredExecutor<TResult>
            synchronized(lock) {
                // running is cleared under the same lock that saw the queue empty, so an enqueue
                // after this point needs a new drain call before it runs.
                result = queue.removeLastOrNull() ?: run {
                    running = false
                    return
                }
            }
            result.execute(deferred)
        }
    }

    fun setRunning(running: Boolean) {
        this.running = running
    }

    fun isRunning(): Boolean {
        return running
    }

    fun getQueue(): ArrayDeque<DeferredExecutor<TResult>> {
        return queue
    }
}
