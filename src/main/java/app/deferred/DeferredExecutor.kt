package app.deferred

import com.naver.ads.deferred.Task2

/**
 * One listener or continuation waiting on a deferred; execute runs it once the deferred is done.
 */
internal interface DeferredExecutor<TResult> {
    fun execute(deferred: Task2<TResult>)

    fun clear()
}
