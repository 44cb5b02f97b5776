package ads.mraid

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.view.doOnNextLayout

/**
 * Calling [waitForLayout] with `X` views creates a countdown of `X`.
 * A view that is not laid out yet counts down after its next layout; any other view counts down at once.
 *
 * When the countdown reaches 0, the callback passed to [LayoutCountdown.start] is invoked.
 *
 * Calling [waitForLayout] again, or [cancel], cancels the pending countdown.
 */
internal class LayoutWaiter {
    private val handler = Handler(Looper.getMainLooper())
    private var pending: LayoutCountdown? = null

    fun waitForLayout(vararg views: View): LayoutCountdown {
        // Only one countdown is pending at a time.
        cancel()
        return LayoutCountdown(handler, *views).also {
            pending = it
        }
    }

    fun cancel() {
        pending?.cancel()
        pending = null
    }

    class LayoutCountdown internal constructor(
        private val handler: Handler,
        vararg views: View
    ) {
        /**
         * With no views, nothing counts down and the callback never runs.
         */
        private var pendingViews = views.size
        private var successCallback: Runnable? = null

        private val checkRunnable = Runnable {
            views.forEach {
                // Only a view with both sides at zero waits for layout.
                if (it.width <= 0 && it.height <= 0) {
                    it.doOnNextLayout { countDown() }
                } else {
                    countDown()
                }
            }
        }

        fun cancel() {
            // Layout listeners that are already registered still count down, but the cleared
            // callback stops anything from running.
            handler.removeCallbacks(checkRunnable)
            successCallback = null
        }

        fun start(successRunnable: Runnable) {
            successCallback = successRunnable
            // The check runs later on the main looper, not inside start.
            handler.post(checkRunnable)
        }

        private fun countDown() {
            if (--pendingViews == 0) {
                successCallback?.run()
                successCallback = null
            }
        }
    }
}
