package app.deferred

import androidx.annotation.GuardedBy
import com.naver.ads.deferred.OnSuccessListener
import com.naver.ads.deferred.Task2
import java.util.concurrent.Executor

/**
 * Tells the listener on executor only when the deferred succeeded.
 */
internal class SuccessCallback<TResult> constructor(
    private val executor: Executor,
    @GuardedBy("lock") private var callback: OnSuccessListener<in TResult>?
) : DeferredExecutor<TResult> {
    private val lock: Any = Any()

    private fun notifySuccess(deferred: Task2<TResult>) = synchronized(lock) {
        callback?.onSuccess(deferred.result)
    }

    override fun execute(deferred: Task2<TResult>) {
        if (!deferred.isSuccessful) return
        synchronized(lock) {
            if (callback != null) {
                executor.execute { notifySuccess(deferred) }
            }
        }
    }

    override fun clear() {
        synchronized(lock) {
            callback = null
        }
    }
}
