package app.deferred

import androidx.annotation.GuardedBy
import androidx.annotation.VisibleForTesting
import com.naver.ads.deferred.i_2
import com.naver.ads.deferred.l_2
import java.util.concurrent.Executor

/**
 * Unlike the cancel and failure variants, this reports every outcome, success included.
 */
internal class CompleteCallback<TResult> constructor(
    private val executor: Executor, @GuardedBy("lock") private var callback: i_2<TResult>?
) :
    DeferredExecutor<TResult> {
    private val lock: Any = Any()

    /**
     * Checked again under the lock, so a clear() after scheduling suppresses the call.
     */
    private fun notifyCompleted(deferred: l_2<TResult>) = synchronized(lock) {
        if (callback != null) {
            callback!!.a(deferred)
        }
    }

    override fun execute(deferred: l_2<TResult>) = synchronized(lock) {
        if (callback != null) {
            executor.execute { notifyCompleted(deferred) }
        }
    }

    fun setCallback(callback: i_2<TResult>?) {
        this.callback = callback
    }

    @VisibleForTesting
    fun getCallback(): i_2<TResult>? {
        return callback
    }

    override fun clear() {
        synchronized(lock) {
            callback = null
        }
    }
}
