/*
 * Builds, runs and waits on Task2 deferreds. The factories return a CompletableDeferred that is
 * pending, already settled, or settled later by runCallable on an executor. runCallable stores the
 * callable's return value as the result and anything it throws as the exception. The blocking
 * waits read a finished deferred at once. Otherwise they attach a DeferredWaiter to all three
 * outcomes, block on its latch, and then read the outcome through getResultOrThrow.
 */
package com.naver.ads.deferred

import app.deferred.CompletableDeferred
import com.naver.ads.util.Preconditions
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object DeferredUtils {

    @JvmStatic
    fun <TResult> awaitResult(deferred: Task2<TResult>): TResult? {
        Preconditions.checkNotMainThread()

        // A finished deferred is read directly, without creating a waiter.
        if (deferred.isComplete) {
            return getResultOrThrow(deferred)
        }

        val listener = DeferredWaiter<TResult>()
        attachWaiter(deferred, listener)
        listener.await()
        return getResultOrThrow(deferred)
    }

    @JvmStatic
    @Throws(InterruptedException::class, TimeoutException::class)
    fun <TResult> awaitResultWithTimeout(deferred: Task2<TResult>, timeoutInMs: Long): TResult? {
        if (deferred.isComplete) {
            return getResultOrThrow(deferred)
        }

        val listener = DeferredWaiter<TResult>()
        attachWaiter(deferred, listener)
        // awaitMillis returns false if the latch is still at one when the time runs out, for
        // example after 500 ms with no completion, and this becomes a TimeoutException; a timeout
        // of zero or less does not wait at all.
        if (!listener.awaitMillis(timeoutInMs)) {
            throw TimeoutException("Timed out waiting for Deferred.")
        }
        return getResultOrThrow(deferred)
    }

    @JvmStatic
    @JvmOverloads
    fun <TResult> callAsync(
        callable: Callable<TResult>,
        executor: Executor = DeferredExecutors.mainExecutor
    ): Task2<TResult> {
        val deferred = CompletableDeferred<TResult>()
        // The deferred is returned before the callable runs; its outcome is set later on the
        // executor's thread, which is mainExecutor unless another is passed.
        executor.execute { runCallable(deferred, callable) }
        return deferred
    }

    @JvmStatic
    fun <TResult> callInBackground(callable: Callable<TResult>): Task2<TResult> {
        return callAsync(callable, DeferredExecutors.queuedExecutor)
    }

    @JvmStatic
    fun <TResult> createPending(): Task2<TResult> {
        return CompletableDeferred<TResult>()
    }

    @JvmStatic
    fun <TResult> failed(e: Exception?): Task2<TResult> {
        return CompletableDeferred<TResult>().apply { setException(e) }
    }

    @JvmStatic
    fun <TResult> succeeded(result: TResult?): Task2<TResult> {
        return CompletableDeferred<TResult>().apply { setResult(result) }
    }

    /**
     * Success is checked before cancellation, and any other state is treated as failure, so
     * callers see the stored exception as the cause of an ExecutionException.
     */
    fun <TResult> getResultOrThrow(deferred: Task2<TResult>): TResult? {
        return when {
            deferred.isSuccessful -> deferred.result
            deferred.isCanceled -> throw CancellationException("Deferred is already canceled.")
            else -> throw ExecutionException(deferred.exception)
        }
    }

    fun <TResult> attachWaiter(deferred: Task2<TResult>, deferredWaitListener: DeferredWaiter<TResult>) {
        // All three outcomes are registered so the waiter is released however the deferred ends.
        deferred.addOnSuccessListener(deferredWaitListener, DeferredExecutors.directExecutor)
        deferred.addOnFailureListener(deferredWaitListener, DeferredExecutors.directExecutor)
        deferred.addOnCanceledListener(deferredWaitListener, DeferredExecutors.directExecutor)
    }

    private fun <TResult> runCallable(deferred: CompletableDeferred<TResult>, callable: Callable<TResult>) {
        try {
            deferred.setResult(callable.call())
        } catch (e: Exception) {
            deferred.setException(e)
        } catch (e: Throwable) {
            deferred.setException(RuntimeException(e))
        }
    }

    // Releases the waiting thread once the deferred completes in any way.
    class DeferredWaiter<TResult> : OnSuccessListener<TResult>, OnFailureListener, OnCanceledListener {

        @JvmField
        val latch = CountDownLatch(1)

        fun await() {
            latch.await()
        }

        @Throws(InterruptedException::class)
        fun awaitMillis(timeoutInMs: Long): Boolean {
            return latch.await(timeoutInMs, TimeUnit.MILLISECONDS)
        }

        override fun onCanceled() {
            latch.countDown()
        }

        override fun onFailure(e: Exception) {
            latch.countDown()
        }

        override fun onSuccess(result: TResult) {
            latch.countDown()
        }
    }
}
