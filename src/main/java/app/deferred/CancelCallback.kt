/*
 * Delivers a cancellation notice: when execute sees a canceled deferred, it posts notifyCanceled
 * to the executor, which calls the listener's onCanceled; for any other outcome nothing happens.
 * The listener is checked under the lock before posting and again when the posted task runs, so a
 * clear between the two drops the call.
 */
package app.deferred

import androidx.annotation.GuardedBy
import androidx.annotation.VisibleForTesting
import com.naver.ads.deferred.OnCanceledListener
import com.naver.ads.deferred.Task2
import java.util.concurrent.Executor

internal class CancelCallback<TResult> constructor(
    private val executor: Executor,
    @GuardedBy("lock") private var callback: OnCanceledListener?
) : DeferredExecutor<TResult> {
    private val lock: Any = Any()

    override fun execute(deferred: Task2<TResult>) {
        if (deferred.isCanceled) {
            synchronized(lock) {
                if (callback != null) {
                    executor.execute(this::notifyCanceled)
                }
            }
        }
    }

    private fun notifyCanceled() = synchronized(lock) {
        if (callback != null) {
            callback!!.onCanceled()
        }
    }

    fun setCallback(callback: OnCanceledListener?) {
        this.callback = callback
    }

    @VisibleForTesting
    fun getCallback(): OnCanceledListener? {
        return callback
    }

    override fun clear() {
        synchronized(lock) {
            callback = null
        }
    }
}
