package app.deferred

import androidx.annotation.GuardedBy
import com.naver.ads.deferred.Continuation2
import com.naver.ads.deferred.DeferredExecutors
import com.naver.ads.deferred.OnCanceledListener
import com.naver.ads.deferred.OnCompleteListener
import com.naver.ads.deferred.OnFailureListener
import com.naver.ads.deferred.OnSuccessListener
import com.naver.ads.deferred.RuntimeExecutionException
import com.naver.ads.deferred.Task2
import com.naver.ads.util.Preconditions
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor

/**
 * The deferred that TaskCompletionSource and DeferredUtils complete: it ends once, with a result,
 * an exception or canceled, and then runs the listeners and continuations queued on it. Listeners
 * added without an executor run on the main thread.
 */
internal class CompletableDeferred<TResult> : Task2<TResult> {
    private val lock: Any = Any()
    private val queue: ExecuteQueue<TResult> = ExecuteQueue()

    @GuardedBy("lock")
    private var complete = false

    @Volatile
    private var canceled = false

    @GuardedBy("lock")
    private var result: TResult? = null

    @GuardedBy("lock")
    private var exception: Exception? = null

    override fun isComplete(): Boolean = synchronized(lock) { complete }

    override fun isCanceled(): Boolean = canceled

    override fun isSuccessful(): Boolean = synchronized(lock) { complete && !canceled && exception == null }

    override fun getResult(): TResult? = synchronized(lock) {
        Preconditions.checkState(complete, "Deferred is not yet complete")
        if (canceled) {
            throw CancellationException("Deferred is already canceled.")
        }
        exception?.let { throw RuntimeExecutionException(it) }
        result
    }

    override fun getException(): Exception? = synchronized(lock) { exception }

    override fun addOnCompleteListener(listener: OnCompleteListener<TResult>): Task2<TResult> =
        addOnCompleteListener(listener, DeferredExecutors.mainExecutor)

    override fun addOnCompleteListener(listener: OnCompleteListener<TResult>, executor: Executor): Task2<TResult> =
        enqueue(CompleteCallback(executor, listener))

    override fun addOnSuccessListener(listener: OnSuccessListener<in TResult>): Task2<TResult> =
        addOnSuccessListener(listener, DeferredExecutors.mainExecutor)

    override fun addOnSuccessListener(listener: OnSuccessListener<in TResult>, executor: Executor): Task2<TResult> =
        enqueue(SuccessCallback(executor, listener))

    override fun addOnFailureListener(listener: OnFailureListener): Task2<TResult> =
        addOnFailureListener(listener, DeferredExecutors.mainExecutor)

    override fun addOnFailureListener(listener: OnFailureListener, executor: Executor): Task2<TResult> =
        enqueue(FailureCallback(executor, listener))

    override fun addOnCanceledListener(listener: OnCanceledListener): Task2<TResult> =
        addOnCanceledListener(listener, DeferredExecutors.mainExecutor)

    override fun addOnCanceledListener(listener: OnCanceledListener, executor: Executor): Task2<TResult> =
        enqueue(CancelCallback(executor, listener))

    override fun <TContinuationResult> continueWith(
        continuation: Continuation2<TResult, TContinuationResult>
    ): Task2<TContinuationResult> = continueWith(continuation, DeferredExecutors.mainExecutor)

    override fun <TContinuationResult> continueWith(
        continuation: Continuation2<TResult, TContinuationResult>,
        executor: Executor
    ): Task2<TContinuationResult> {
        val next = CompletableDeferred<TContinuationResult?>()
        @Suppress("UNCHECKED_CAST")
        enqueue(ContinuationHandler(executor, continuation as Continuation2<TResult, TContinuationResult?>, next))
        @Suppress("UNCHECKED_CAST")
        return next as Task2<TContinuationResult>
    }

    override fun <TContinuationResult> continueWithTask(
        continuation: Continuation2<TResult, Task2<TContinuationResult>>
    ): Task2<TContinuationResult> = continueWithTask(continuation, DeferredExecutors.mainExecutor)

    override fun <TContinuationResult> continueWithTask(
        continuation: Continuation2<TResult, Task2<TContinuationResult>>,
        executor: Executor
    ): Task2<TContinuationResult> {
        val next = CompletableDeferred<TContinuationResult>()
        @Suppress("UNCHECKED_CAST")
        enqueue(ChainedContinuation(executor, continuation as Continuation2<TResult, Task2<TContinuationResult>?>, next))
        return next
    }

    fun setResult(result: TResult?) {
        Preconditions.checkState(trySetResult(result), "Deferred is already complete")
    }

    fun trySetResult(result: TResult?): Boolean {
        synchronized(lock) {
            if (complete) return false
            complete = true
            this.result = result
        }
        queue.drain(this)
        return true
    }

    fun setException(e: Exception?) {
        Preconditions.checkState(trySetException(e), "Deferred is already complete")
    }

    fun trySetException(e: Exception?): Boolean {
        val exception = Preconditions.checkNotNull(e, "Exception must not be null")
        synchronized(lock) {
            if (complete) return false
            complete = true
            this.exception = exception
        }
        queue.drain(this)
        return true
    }

    fun setCanceled(): Boolean {
        synchronized(lock) {
            if (complete) return false
            complete = true
            canceled = true
        }
        queue.drain(this)
        return true
    }

    fun cancel(): Boolean = setCanceled()

    private fun enqueue(executor: DeferredExecutor<TResult>): Task2<TResult> {
        queue.enqueue(executor)
        if (isComplete) {
            queue.drain(this)
        }
        return this
    }
}
