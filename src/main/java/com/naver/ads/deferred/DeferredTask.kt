/*
 * Base for a background computation run through a lazily built DeferredTaskFuture: call runs
 * compute, and the future's done hook forwards the value to deliverResult or the failure to
 * setException. Both paths remove the task from its DeferredQueue, mark it done and post onSuccess
 * or onFailure to the main thread. Callers may instead block in getResult, and the holder's cancel
 * signal cancels the future with interrupt.
 */
package com.naver.ads.deferred

import android.os.Handler
import android.os.Looper
import androidx.annotation.MainThread
import com.naver.ads.util.ExceptionUnwrapper
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

internal abstract class DeferredTask<T>(
    private val queue: DeferredQueue,
    deferredNodeItem: CancellationHolder
) : CompletionSource, Callable<T> {
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * One future per task, shared by getResult, getCancelCallback and cancellation.
     */
    private val future: Lazy<DeferredTaskFuture<T>> = lazy { DeferredTaskFuture(this) }
    private val done: AtomicBoolean = AtomicBoolean(false)

    abstract fun compute(): T

    init {
        // cancel(true) interrupts compute if it is running; the future's done hook then reports
        // the cancellation through setException.
        deferredNodeItem.getSignal()?.setOnCancelListener(Runnable { cancelFuture(this) })
    }

    @MainThread
    abstract fun onSuccess(t: T)

    @MainThread
    abstract fun onFailure(e: Exception)

    private fun getFuture(): FutureTask<T> {
        return this.future.value
    }

    override fun call(): T {
        return compute()
    }

    private fun deliverResult(result: T) {
        queue.remove(this)
        done.set(true)
        // Posted because onSuccess is main-thread only; done is already true before the callback
        // runs.
        handler.post { notifySuccess(this, result) }
    }

    fun getResult(): T {
        return try {
            val future = getFuture()
            val result = future.get()
            queue.remove(this)
            result
        } catch (e: Exception) {
            queue.remove(this)
            throw ExceptionUnwrapper.unwrap(e, ExecutionException::class.java)
        }
    }

    fun getResultWithTimeout(timeout: Long, unit: TimeUnit): T {
        return try {
            val future = getFuture()
            val result = future.get(timeout, unit)
            queue.remove(this)
            result
        } catch (e: Exception) {
            // A TimeoutException also lands here, so the entry is removed even though the
            // computation may still be running.
            queue.remove(this)
            throw ExceptionUnwrapper.unwrap(e, ExecutionException::class.java)
        }
    }

    override fun isFinished(): Boolean {
        return this.done.get()
    }

    override fun getCancelCallback(): Runnable {
        return getFuture()
    }

    override fun setException(exception: Exception) {
        queue.remove(this)
        done.set(true)
        handler.post {
            notifyFailure(this, exception)
        }
    }

    companion object {
        private fun <T> notifySuccess(callback: DeferredTask<T>, result: T) {
            callback.onSuccess(result)
        }

        private fun <T> notifyFailure(callback: DeferredTask<T>, e: Exception) {
            callback.onFailure(e)
        }

        private fun <T> cancelFuture(callback: DeferredTask<T>) {
            callback.getFuture().cancel(true)
        }

        internal fun <T> forwardResult(callback: DeferredTask<T>, result: T) {
            callback.deliverResult(result)
        }
    }
}
