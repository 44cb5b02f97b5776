/*
 * Producer side of a CompletableDeferred: callers complete it through the set and trySet methods
 * and hand out getTask, and a supplied cancellation signal cancels the deferred.
 */
package com.naver.ads.deferred

import androidx.annotation.VisibleForTesting
import app.deferred.CompletableDeferred

internal class TaskCompletionSource<TResult> internal constructor(signal: CancellationSignal2? = null) {
    private val task: CompletableDeferred<TResult> = CompletableDeferred()

    init {
        // The listener cancels the underlying deferred; with no signal nothing is registered.
        signal?.setOnCancelListener { finishTask(this) }
    }

    /**
     * Returns the same deferred typed as Task2.
     */
    fun getTask(): Task2<TResult> {
        return getTaskSource()
    }

    @VisibleForTesting
    fun getTaskSource(): CompletableDeferred<TResult> {
        return this.task
    }

    fun setException(e: Exception?) {
        task.setException(e)
    }

    fun setResult(result: TResult?) {
        task.setResult(result)
    }

    fun trySetException(e: Exception?) {
        task.trySetException(e)
    }

    fun trySetResult(result: TResult?): Boolean {
        return task.trySetResult(result)
    }

    companion object {
        private fun <TResult> finishTask(taskCompletionSource: TaskCompletionSource<TResult>) {
            taskCompletionSource.task.cancel()
        }
    }
}
