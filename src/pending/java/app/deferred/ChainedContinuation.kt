package app.deferred

import com.naver.ads.deferred.RuntimeExecutionException
import com.naver.ads.deferred.f_2
import com.naver.ads.deferred.Continuation2
import com.naver.ads.deferred.Task2
import com.naver.ads.deferred.DeferredExecutors
import com.naver.ads.deferred.OnFailureListener
import com.naver.ads.deferred.x_2
import com.naver.ads.util.k_2
import java.util.concurrent.Executor

/**
 * Used when the continuation returns another deferred. This object listens to that deferred and
 * copies its outcome into continuationDeferred.
 */
internal class ChainedContinuation<TResult, TContinuationResult> constructor(
    private val executor: Executor,
    private val continuation: Continuation2<TResult, Task2<TContinuationResult>?>,
    private val continuationDeferred: CompletableDeferred<TContinuationResult>
) :
    x_2<TContinuationResult>, OnFailureListener, f_2,
    DeferredExecutor<TResult> {

    /**
     * Unlike ContinuationHandler, a canceled source still reaches the continuation.
     */
    private fun runContinuation(deferred: Task2<TResult>) {
        try {

            val continuationTask =
                continuation.a(deferred)
            // Forward the outcome of the returned deferred to continuationDeferred.
            if (continuationTask != null) {
                // All three registrations pass this and the executor from DeferredExecutors.g(). The matching
                // onSuccess, onFailure or onCanceled then settles continuationDeferred.
                continuationTask.k(
                    this,
                    DeferredExecutors.g()
                )
                continuationTask.j(
                    this,
                    DeferredExecutors.g()
                )
                if (continuationTask.h(
                        this,
                        DeferredExecutors.g()
                    ) != null
                ) {
                    return
                }
            }
            // Reached when the continuation returned null or h gave null. continuationDeferred
            // then fails with a NullPointerException.
            this.onFailure(NullPointerException("Continuation returned null."))
        } catch (e: Exception) {
            continuationDeferred.setException(
                k_2.a(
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
