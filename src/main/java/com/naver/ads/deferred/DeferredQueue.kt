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

        /**
         * The queued executor's commands (e.g. tracking calls) wait on request engines that run on
         * BACKGROUND, so they get threads of their own: sharing BACKGROUND's four threads, four
         * waiting commands left no thread for the engines and their requests timed out unsent.
         */
        private val QUEUED: DeferredQueue = DeferredQueue(Executors.newFixedThreadPool(4))

        @JvmStatic
        val instance: DeferredQueue
            get() = QUEUED
    }
}
