/*
 * Runs HTTP requests on the deferred task queues. It either blocks the calling worker thread until
 * a response arrives or hands the response to a callback.
 */
package ads.internal.support

import androidx.annotation.IntRange
import androidx.annotation.WorkerThread
import com.naver.ads.deferred.DeferredQueue
import com.naver.ads.network.raw.HttpRequest
import com.naver.ads.network.raw.HttpResponse
import com.naver.ads.network.raw.ResponseCallback
import com.naver.ads.util.Preconditions
import java.util.concurrent.TimeUnit

object RequestExecutor {

    @JvmStatic
    @WorkerThread
    fun execute(
        request: HttpRequest,
        @IntRange(from = 0L) timeoutMillis: Long
    ): HttpResponse {
        Preconditions.checkNotMainThread()
        // A timeout of zero or less runs on IMMEDIATE and waits with no limit. A positive timeout
        // runs on BACKGROUND and waits at most that many milliseconds.
        val task: HttpRequestTask = if (timeoutMillis <= 0) {
            HttpRequestTask(DeferredQueue.IMMEDIATE, request).also { DeferredQueue.IMMEDIATE.execute(it) }
        } else {
            HttpRequestTask(DeferredQueue.BACKGROUND, request).also { DeferredQueue.BACKGROUND.execute(it) }
        }
        return if (timeoutMillis <= 0) {
            task.getResult()
        } else {
            task.getResultWithTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
        }
    }

    @JvmStatic
    fun enqueue(request: HttpRequest, callback: ResponseCallback) {
        // Returns at once, and the callback receives the outcome.
        val task = HttpRequestTask(DeferredQueue.BACKGROUND, request, callback)
        DeferredQueue.BACKGROUND.execute(task)
    }
}
