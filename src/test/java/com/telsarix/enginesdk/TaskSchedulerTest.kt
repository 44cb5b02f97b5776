package com.telsarix.enginesdk

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TaskSchedulerTest {
    /** A task whose fingerprint cannot be built (a null value) stays IDLE: it is finished with -1 and the queue goes on. */
    @Test
    fun taskWithoutFingerprintIsFinishedAndTheNextOneRuns() {
        val codes = LinkedBlockingQueue<Int>()
        fun task(vararg values: Any?) = object : EngineTask(true, false, 0L, *values) {
            override fun execute() = 0
            override fun deliver(result: TaskResult) { codes.add(result.code) }
            override fun createResult() = TaskResult(7)
        }
        val scheduler = TaskScheduler()
        Thread.sleep(200) // the queue thread starts
        assertEquals(0, scheduler.enqueue(task("license", null)))
        assertEquals(0, scheduler.enqueue(task("license", "profile")))
        assertEquals(-1, codes.poll(5, TimeUnit.SECONDS))
        assertEquals(7, codes.poll(5, TimeUnit.SECONDS))
        scheduler.shutdown()
    }

    /** A timed task enqueued right after the scheduler is built runs and delivers its result. */
    @Test
    fun timedTaskEnqueuedAtOnceRuns() {
        val codes = LinkedBlockingQueue<Int>()
        val task = object : EngineTask(true, false, 60_000L, "license", "profile") {
            override fun execute() = 0
            override fun deliver(result: TaskResult) { codes.add(result.code) }
            override fun createResult() = TaskResult(7)
        }
        val scheduler = TaskScheduler()
        assertEquals(0, scheduler.enqueue(task))
        assertEquals(7, codes.poll(5, TimeUnit.SECONDS))
        scheduler.shutdown()
    }
}
