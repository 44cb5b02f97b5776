/*
 * Hands the finished deferred to an OnCompleteListener on the given executor for any outcome:
 * success, failure or cancellation. execute posts only if a listener is set, and notifyCompleted
 * checks again under the lock, so a clear after posting but before the executor runs the task
 * drops the notice.
 */
package app.deferred

import androidx.annotation.GuardedBy
import androidx.annotation.VisibleForTesting
import com.naver.ads.deferred.OnCompleteListener
import com.naver.ads.deferred.Task2
import java.util.concurrent.Executor

internal class CompleteCallback<TResult> constructor(
    private val executor: Executor, @GuardedBy("lock") private var callback: OnCompleteListener<TResult>?
) :
    DeferredExecutor<TResult> {
    private val lock: Any = Any()

    private fun notifyCompleted(deferred: Task2<TResult>) = synchronized(lock) {
        if (callback != null) {
            callback!!.onComplete(deferred)
        }
    }

    override fun execute(deferred: Task2<TResult>) = synchronized(lock) {
        if (callback != null) {
            executor.execute { notifyCompleted(deferred) }
        }
    }

    fun setCallback(callback: OnCompleteListener<TResult>?) {
        this.callback = callback
    }

    @VisibleForTesting
    fun getCallback(): OnCompleteListener<TResult>? {
        return callback
    }

    override fun clear() {
        synchronized(lock) {
            callback = null
        }
    }
}
