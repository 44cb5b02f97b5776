/*
 * Passes a failed deferred's exception to an OnFailureListener on the given executor, and
 * successful or canceled deferreds produce no call. The listener is checked under the lock before
 * posting and again in notifyFailure, so a clear in between drops the notice.
 */
package app.deferred

import androidx.annotation.GuardedBy
import androidx.annotation.VisibleForTesting
import com.naver.ads.deferred.Task2
import com.naver.ads.deferred.OnFailureListener
import com.naver.ads.util.Preconditions
import java.util.concurrent.Executor

internal class FailureCallback<TResult> constructor(
    private val executor: Executor,
    @GuardedBy("lock") private var callback: OnFailureListener?
) : DeferredExecutor<TResult> {
    private val lock: Any = Any()

    private fun notifyFailure(deferred: Task2<TResult>) = synchronized(lock) {
        if (callback != null) {
            // The exception is read when the posted task runs and goes through
            // Preconditions.checkNotNull with the message "Exception is null."
            callback!!.onFailure(
                Preconditions.checkNotNull(
                    deferred.exception, "Exception is null."
                )
            )
        }
    }

    override fun execute(deferred: Task2<TResult>) {
        // Only isSuccessful false with isCanceled false goes on to post; isSuccessful true or
        // isCanceled true returns here.
        if (!deferred.isSuccessful) {
            if (deferred.isCanceled) {
                return
            }
        } else {
            return
        }
        synchronized(lock) {
            if (callback != null) {
                executor.execute { notifyFailure(deferred) }
            }
        }
    }

    fun setCallback(callback: OnFailureListener?) {
        this.callback = callback
    }

    @VisibleForTesting
    fun getCallback(): OnFailureListener? {
        return callback
    }

    override fun clear() {
        synchronized(lock) {
            callback = null
        }
    }
}
