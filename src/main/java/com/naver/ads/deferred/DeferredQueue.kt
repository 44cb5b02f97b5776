package com.naver.ads.deferred

import java.util.Collections
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Runs queued work (DeferredTask, DeferredCommand) on its executor and holds each item until it
 * finishes.
 */
class DeferredQueue(private val executor: Executor) {
    private val items: MutableSet<CompletionSource> = Collections.synchronizedSet(LinkedHashSet())

    fun add(item: CompletionSource) {
        items.add(item)
        executor.execute(item.cancelCallback)
    }

    fun execute(item: CompletionSource) {
        add(item)
    }

    fun remove(item: CompletionSource) {
        items.remove(item)
    }

    companion object {
        @JvmField
        val IMMEDIATE: DeferredQueue = DeferredQueue(DeferredExecutors.poolExecutor)

        @JvmField
        val BACKGROUND: DeferredQueue = DeferredQueue(Executors.newFixedThreadPool(4))

        @JvmStatic
        val instance: DeferredQueue
            get() = BACKGROUND
    }
}
