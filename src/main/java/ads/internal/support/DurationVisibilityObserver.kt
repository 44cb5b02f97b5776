/*
 * Fires a callback once a view's intersecting ratio has stayed at or above minRatio for
 * minDurationMillis, and fires again when a view that reached that duration loses all
 * intersection. internalCheck keeps its timing state between calls in accumulatedMillis,
 * wasVisible, durationReached and previousTimeMillis, where Long.MIN_VALUE means no start time;
 * reset restores all of it.
 */
package ads.internal.support

import android.os.SystemClock
import androidx.annotation.FloatRange
import androidx.annotation.IntRange
import com.naver.ads.visibility.DefaultViewObserverEntry
import com.naver.ads.visibility.FulfilledCallback
import com.naver.ads.visibility.VisibilityObserver

class DurationVisibilityObserver(
    @FloatRange(from = 0.0, to = 1.0) private val minRatio: Double,
    @IntRange(from = 0) private val minDurationMillis: Long,
    fulfillCallback: FulfilledCallback<DefaultViewObserverEntry>,
) : VisibilityObserver<DefaultViewObserverEntry>(fulfillCallback) {

    override var oldObserverEntry: DefaultViewObserverEntry = DefaultViewObserverEntry.EMPTY

    private var accumulatedMillis = 0L
    private var wasVisible = false
    private var durationReached = false

    override fun internalCheck(observerEntry: DefaultViewObserverEntry) {
        val now: Long = SystemClock.uptimeMillis()
        val ratio = observerEntry.intersectingRatio
        val isVisible: Boolean = ratio >= minRatio
        // Time counts only from the second consecutive visible check. For example, with
        // minDurationMillis 1000 and checks at 0, 100 and 1200 ms, the check at 0 takes the else
        // branch, 100 sets the start, and 1200 adds 1100 and fires. A zero duration fires on the
        // first visible check.
        val shouldChronometerUpdate = wasVisible || minDurationMillis == 0L

        if (shouldChronometerUpdate && isVisible) {
            if (previousTimeMillis != Long.MIN_VALUE) {
                accumulatedMillis += now - previousTimeMillis
            }
            if (durationReached == false && accumulatedMillis >= minDurationMillis) {
                durationReached = true
                fire(observerEntry)
                fired.set(true)
            }
            previousTimeMillis = now
        } else {
            // A view that drops below minRatio but still intersects keeps durationReached true, so
            // it fires nothing more until intersection is lost.
            if (durationReached && !observerEntry.hasIntersection()) {
                durationReached = false
                fire(observerEntry)
                fired.set(true)
            }
            accumulatedMillis = 0L
            previousTimeMillis = Long.MIN_VALUE
        }

        wasVisible = isVisible
    }

    override fun isInvalidated(): Boolean = false

    override fun reset(clearFired: Boolean) {
        super.reset(clearFired)
        oldObserverEntry = DefaultViewObserverEntry.EMPTY
        accumulatedMillis = 0L
        previousTimeMillis = Long.MIN_VALUE
        wasVisible = false
        durationReached = false
    }
}
