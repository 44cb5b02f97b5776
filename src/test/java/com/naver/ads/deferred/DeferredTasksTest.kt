package com.naver.ads.deferred

import android.os.Looper
import java.util.concurrent.TimeoutException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeferredTasksTest {

    /** A result runs through continueWith to the success listener; a failure reaches the failure listener unwrapped. */
    @Test
    fun continuationsCarryResultAndFailureToListeners() {
        val source = TaskCompletionSource<Int>()
        var seen: Int? = null
        source.getTask().continueWith { it.result!! * 2 }.addOnSuccessListener { seen = it }
        source.setResult(21)

        var error: Exception? = null
        DeferredUtils.failed<Int>(IllegalStateException("no fill"))
            .continueWith { it.result }
            .addOnFailureListener { error = it }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(42, seen)
        assertTrue(error is IllegalStateException)
    }

    /** A deferred that never completes reaches its waiter as a timeout. */
    @Test(expected = TimeoutException::class)
    fun pendingDeferredTimesOut() {
        DeferredUtils.awaitResultWithTimeout(TaskCompletionSource<Int>().getTask(), 50)
    }

    /** A listener on the direct executor may wait for another thread that adds a listener to the same deferred. */
    @Test
    fun directListenerCanWaitForAnotherListener() {
        val deferred = DeferredUtils.succeeded(1)
        var blocked = true
        deferred.addOnSuccessListener({
            Thread { deferred.addOnSuccessListener({}, DeferredExecutors.directExecutor) }.apply { start(); join(5000); blocked = isAlive }
        }, DeferredExecutors.directExecutor)
        assertFalse(blocked)
    }
}
