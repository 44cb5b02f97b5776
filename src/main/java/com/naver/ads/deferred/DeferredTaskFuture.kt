/*
 * In done, get returns at once; a value goes to forwardResult, while failure or cancellation goes,
 * unwrapped, to setException.
 */
package com.naver.ads.deferred

import com.naver.ads.util.ExceptionUnwrapper
import java.util.concurrent.ExecutionException
import java.util.concurrent.FutureTask

internal class DeferredTaskFuture<T>(private val task: DeferredTask<T>) : FutureTask<T>(task) {
    override fun done() {
        try {
            DeferredTask.forwardResult(task, get())
        } catch (e: Exception) {
            task.setException(ExceptionUnwrapper.unwrap(e, ExecutionException::class.java))
        }
    }
}
