/*
 * Turns a finished deferred into a plain value by running the continuation on the executor and
 * storing what it returns in continuationDeferred.
 */
package app.deferred

import com.naver.ads.deferred.RuntimeExecutionException
import com.naver.ads.deferred.Continuation2
import com.naver.ads.deferred.Task2
import com.naver.ads.util.ExceptionUnwrapper
import java.util.concurrent.Executor

internal class ContinuationHandler<TResult, TContinuationResult> constructor(
    private val executor: Executor,
    private val continuation: Continuation2<TResult, TContinuationResult?>,
    private val continuationDeferred: CompletableDeferred<TContinuationResult?>
) :
    DeferredExecutor<TResult> {

    private fun runContinuation(deferred: Task2<TResult>) {
        // A canceled source cancels the result without calling the continuation, while a failed
        // source still reaches apply, which decides what to return.
        if (deferred.isCanceled) {
            continuationDeferred.setCanceled()
            return
        }
        try {
            val result: TContinuationResult? = continuation.apply(deferred)
            // A null return is stored as a successful null result: apply returning null gives
            // setResult(null), not a failure.
            continuationDeferred.setResult(result)
        } catch (e: Exception) {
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

    override fun clear() {
        throw UnsupportedOperationException()
    }
}
