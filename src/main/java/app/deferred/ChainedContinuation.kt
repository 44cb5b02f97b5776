/*
 * Runs a continuation that returns another Task2 and makes continuationDeferred take on that
 * task's outcome. The object registers itself as the success, failure and cancel listener on the
 * returned task, and whichever listener method fires settles continuationDeferred. The
 * continuation runs on the executor given at construction, not on the thread that calls execute. A
 * null returned task becomes a NullPointerException failure. An exception thrown by the
 * continuation becomes a failure after ExceptionUnwrapper.unwrap with RuntimeExecutionException.
 * Calling clear throws UnsupportedOperationException.
 */
package app.deferred

import com.naver.ads.deferred.RuntimeExecutionException
import com.naver.ads.deferred.OnCanceledListener
import com.naver.ads.deferred.Continuation2
import com.naver.ads.deferred.Task2
import com.naver.ads.deferred.DeferredExecutors
import com.naver.ads.deferred.OnFailureListener
import com.naver.ads.deferred.OnSuccessListener
import com.naver.ads.util.ExceptionUnwrapper
import java.util.concurrent.Executor

internal class ChainedContinuation<TResult, TContinuationResult> constructor(
    private val executor: Executor,
    private val continuation: Continuation2<TResult, Task2<TContinuationResult>?>,
    private val continuationDeferred: CompletableDeferred<TContinuationResult>
) :
    OnSuccessListener<TContinuationResult>, OnFailureListener, OnCanceledListener,
    DeferredExecutor<TResult> {

    private fun runContinuation(deferred: Task2<TResult>) {
        try {

            val continuationTask =
                continuation.apply(deferred)
            // Forward the outcome of the returned deferred to continuationDeferred.
            if (continuationTask != null) {
                // All three registrations pass this and the executor from DeferredExecutors.directExecutor. The matching
                // onSuccess, onFailure or onCanceled then settles continuationDeferred.
                continuationTask.addOnSuccessListener(
                    this,
                    DeferredExecutors.directExecutor
                )
                continuationTask.addOnFailureListener(
                    this,
                    DeferredExecutors.directExecutor
                )
                if (continuationTask.addOnCanceledListener(
                        this,
                        DeferredExecutors.directExecutor
                    ) != null
                ) {
                    return
                }
            }
            // Reached when the continuation returned null or the cancel registration returned
            // null; failing continuationDeferred here keeps it from staying unsettled.
            this.onFailure(NullPointerException("Continuation returned null."))
        } catch (e: Exception) {
            // Exceptions from apply or from the three registrations land here, and the value
            // ExceptionUnwrapper.unwrap returns for RuntimeExecutionException becomes the failure.
            continuationDeferred.setException(
                ExceptionUnwrapper.unwrap(
                    e,
                    RuntimeExecutionException::class.java
                )
            )
        }
    }

    override fun execute(deferred: Task2<TResult>) {
        executor.execute {
            runContinuation(deferred)
        }
    }

    override fun onCanceled() {
        continuationDeferred.setCanceled()
    }

    override fun onFailure(e: Exception) {
        continuationDeferred.setException(e)
    }

    override fun onSuccess(value: TContinuationResult) {
        continuationDeferred.setResult(value)
    }

    override fun clear() {
        throw UnsupportedOperationException()
    }
}
