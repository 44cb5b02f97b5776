/*
 * Tracks how long a view stays continuously above a visibility threshold and notifies when target
 * durations are reached. Each internalCheck call adds the uptime elapsed since the previous
 * visible check to a running total. Reached targets are removed from the remaining set. Dropping
 * below the threshold zeroes the total. The observer reports itself invalidated once no targets
 * remain, and reset clears the timing state.
 */
package ads.internal.support

import android.os.SystemClock
import androidx.annotation.FloatRange
import androidx.annotation.IntRange
import com.naver.ads.visibility.DefaultViewObserverEntry
import com.naver.ads.visibility.FulfilledCallback
import com.naver.ads.visibility.FulfilledIdsCallback
import com.naver.ads.visibility.VisibilityObserver

class TimedVisibilityObserver : VisibilityObserver<DefaultViewObserverEntry> {

    override var oldObserverEntry: DefaultViewObserverEntry = DefaultViewObserverEntry.EMPTY

    private val minVisibleRatio: Double
    private val minVisibleArea: Int
    private val remainingTimeMillisSet: MutableSet<Long>
    private var visibleTimeMillis = 0L
    private var wasVisible = false

    constructor(
        @FloatRange(from = 0.0, to = 1.0) minVisibleRatio: Double,
        visibilityTimeMillisSet: Set<Long>,
        observerContextCallback: FulfilledCallback<DefaultViewObserverEntry>
    ) : super(observerContextCallback) {
        this.minVisibleRatio = minVisibleRatio
        // Int.MIN_VALUE marks this instance as ratio-based; internalCheck tests for it.
        this.minVisibleArea = Int.MIN_VALUE
        this.remainingTimeMillisSet = filterNonNegative(visibilityTimeMillisSet)
    }

    constructor(
        @IntRange(from = 1) minVisibleArea: Int,
        visibilityTimeMillisSet: Set<Long>,
        observerContextCallback: FulfilledCallback<DefaultViewObserverEntry>
    ) : super(observerContextCallback) {
        this.minVisibleRatio = Double.MIN_VALUE
        this.minVisibleArea = minVisibleArea
        this.remainingTimeMillisSet = filterNonNegative(visibilityTimeMillisSet)
    }

    /**
     * Negative durations are discarded.
     */
    private fun filterNonNegative(set: Set<Long>): MutableSet<Long> {
        return ArrayList<Long>().apply {
            set.forEach { millis ->
                if (millis >= 0L) {
                    add(millis)
                }
            }
        }.toMutableSet()
    }

    override fun internalCheck(observerEntry: DefaultViewObserverEntry) {
        val now = SystemClock.uptimeMillis()

        // An area threshold of Int.MIN_VALUE means the ratio threshold applies
        val isVisible = when (minVisibleArea) {
            Int.MIN_VALUE -> observerEntry.intersectingRatio >= minVisibleRatio
            else -> observerEntry.intersectingPx >= minVisibleArea
        }

        // Time accumulates only if the previous check was also visible, or if a 0 ms target
        // exists. Otherwise the first visible check just records a baseline. Example with targets
        // {0, 1000}: the first visible check adds nothing, reaches 0 and fires at once.
        if ((wasVisible || remainingTimeMillisSet.contains(0L)) && isVisible) {
            if (previousTimeMillis != Long.MIN_VALUE) {
                visibleTimeMillis += (now - previousTimeMillis)
            }
            // Example with targets {1000, 2000} and a total of 1500: 1000 is removed and reported,
            // while 2000 keeps waiting.
            setUnmodifiableRemainSet(visibleTimeMillis)
                .takeIf { it.isNotEmpty() }
                ?.let {
                    remainingTimeMillisSet.removeAll(it)
                    fire(observerEntry)
                    (observerContextCallback as? FulfilledIdsCallback<DefaultViewObserverEntry>)?.onFulfilled(it)
                }
            previousTimeMillis = now

        } else {
            visibleTimeMillis = 0L
            // A visible but non-accumulating check still records now, so the next check measures
            // from here.
            previousTimeMillis = if (isVisible) now else Long.MIN_VALUE
        }

        wasVisible = isVisible
    }

    private fun setUnmodifiableRemainSet(visibilityTimeMillis: Long): Set<Long> {
        // Collects every remaining target at or below the accumulated total.
        return remainingTimeMillisSet.filter { visibilityTimeMillis >= it }.toSet()
    }

    override fun isInvalidated(): Boolean {
        return remainingTimeMillisSet.isEmpty()
    }

    override fun reset(force: Boolean) {
        super.reset(force)

        oldObserverEntry = DefaultViewObserverEntry.EMPTY
        visibleTimeMillis = 0L
        // Long.MIN_VALUE tells internalCheck that no baseline exists, so the next check adds no
        // time.
        previousTimeMillis = Long.MIN_VALUE
        wasVisible = false
    }
}
