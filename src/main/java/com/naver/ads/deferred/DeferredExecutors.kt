/*
 * Supplies the shared executors: a cached thread pool that hands each task straight to a thread, a
 * main-thread executor, a caller-thread executor, and one that wraps runnables as DeferredCommands
 * in DeferredQueue. When the main pool rejects a task, a backup pool of five threads with an
 * unbounded queue is created once under the object's lock and takes the task instead. Both pools
 * get threads from one numbering factory.
 */
package com.naver.ads.deferred

import android.os.Handler
import android.os.Looper
import ads.services.NaverAdsLogger
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.FutureTask
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

internal object DeferredExecutors {
    private const val MIN_POOL_SIZE: Int = 1
    private const val MAX_POOL_SIZE: Int = Int.MAX_VALUE
    private const val BACKUP_POOL_SIZE: Int = 5
    private const val KEEP_ALIVE_SECONDS: Long = 60

    private val LOG_TAG: String = DeferredExecutors::class.java.simpleName

    private var backupExecutor: ThreadPoolExecutor? = null
    private lateinit var backupExecutorQueue: LinkedBlockingQueue<Runnable>

    /**
     * SynchronousQueue holds nothing, so each submit needs an idle thread or a new one; threads
     * above the single core thread exit after 60 idle seconds.
     */
    val poolExecutor: ThreadPoolExecutor by lazy {
        val executor = ThreadPoolExecutor(
            MIN_POOL_SIZE,
            MAX_POOL_SIZE,
            KEEP_ALIVE_SECONDS,
            TimeUnit.SECONDS,
            SynchronousQueue(),
            threadFactory
        )
        // Sends rejected tasks to handleRejected instead of throwing RejectedExecutionException.
        executor.rejectedExecutionHandler = rejectionHandler
        executor
    }

    @JvmStatic
    val mainExecutor: Executor by lazy {
        MainThreadExecutor()
    }

    @JvmStatic
    val directExecutor: Executor by lazy {
        DirectExecutor()
    }

    @JvmStatic
    val queuedExecutor: Executor by lazy {
        QueuedExecutor()
    }

    private val threadFactory: ThreadFactory = object : ThreadFactory {
        private val counter: AtomicInteger = AtomicInteger(1)

        override fun newThread(runnable: Runnable?): Thread {
            // The counter starts at 1 and is shared by both pools, so names run #1, #2 and on
            // across them.
            return Thread(runnable, "WorkQueue Thread #" + counter.getAndIncrement())
        }
    }

    private val rejectionHandler = RejectedExecutionHandler { runnable, executor ->
        handleRejected(runnable, executor)
    }

    // Tasks rejected by the main pool run on a lazily created backup pool.
    private fun handleRejected(runnable: Runnable, executor: ThreadPoolExecutor) {
        NaverAdsLogger.warn(LOG_TAG, "Exceeded ThreadPoolExecutor pool size")
        synchronized(this) {
            // Null check under the lock so concurrent rejections build only one backup pool.
            if (backupExecutor == null) {
                backupExecutorQueue = LinkedBlockingQueue()
                val executor = ThreadPoolExecutor(
                    BACKUP_POOL_SIZE,
                    BACKUP_POOL_SIZE,
                    KEEP_ALIVE_SECONDS,
                    TimeUnit.SECONDS,
                    backupExecutorQueue,
                    threadFactory
                )
                // Lets even the five core threads end after 60 idle seconds, so an idle backup
                // pool keeps no threads.
                executor.allowCoreThreadTimeOut(true)
                backupExecutor = executor
            }
        }

        // Runs outside the lock; the backup pool's unbounded queue takes the task when all five
        // threads are busy.
        backupExecutor?.execute(runnable)
    }

    private class MainThreadExecutor : Executor {
        private val handler: Handler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            // Posts to the main looper's queue, so the command runs later on the main thread even
            // when called from it.
            this.handler.post(command)
        }
    }

    private class DirectExecutor : Executor {
        override fun execute(command: Runnable) {
            command.run()
        }
    }

    /**
     * Queue entry for a plain Runnable; its lazily built future runs call, and that future's done
     * hook clears the entry.
     */
    internal class DeferredCommand(
        private val queue: DeferredQueue,
        private val command: Runnable
    ) : CompletionSource, Callable<Any?> {
        private val done: AtomicBoolean = AtomicBoolean(false)
        private val future: Lazy<DeferredCommandFuture> = lazy { DeferredCommandFuture(this) }

        private val futureInstance: FutureTask<Any?>
            get() = future.value

        internal fun markDone() {
            queue.remove(this)
            done.set(true)
        }

        override fun isFinished(): Boolean {
            return done.get()
        }

        override fun call(): Any? {
            command.run()
            return null
        }

        /**
         * The future doubles as the Runnable: running it calls call, which runs the command and
         * yields null.
         */
        override fun getCancelCallback(): Runnable {
            return futureInstance
        }

        override fun setException(exception: Exception) {
            queue.remove(this)
            done.set(true)
        }
    }

    private class QueuedExecutor : Executor {
        override fun execute(command: Runnable) {
            val queue = DeferredQueue.instance
            // Only adds the wrapped command to the shared queue; nothing here runs it.
            queue.add(DeferredCommand(queue, command))
        }
    }
}
