/*
 * Tracks, for each entry id, how long each view entry has stayed visible enough, and fires the
 * callback with the entries whose accumulated time has reached thresholdMillis. internalCheck
 * measures the uptime elapsed since the previous check, keeps entries that pass isEligible and
 * then accumulate, and fires only when the set of kept entries changes. With ignoreFired, entries
 * that have already fired are excluded.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.os.SystemClock
import androidx.annotation.FloatRange
import androidx.annotation.VisibleForTesting
import com.naver.ads.visibility.FulfilledCallback

internal class VisibilityThresholdObserver(
    callback: FulfilledCallback<ViewGroupObserverEntry>,
    private val capacity: Int,
    private val thresholdMillis: Long,
    private val minVisibilityPercent: Int = Int.MIN_VALUE,
    @FloatRange(from = 0.0, to = 1.0)
    private val minVisibilityPercentRatio: Double = 0.0,
    private val ignoreFired: Boolean = true,
) : AbstractVisibilityTracker(callback) {

    /**
     * Time counts up only while an entry is eligible and is not cleared when the entry drops out,
     * so visibility need not be continuous.
     */
    @VisibleForTesting
    val accumulatedTime: MutableMap<Int, Long> = HashMap(capacity)
    @VisibleForTesting
    val firedFlags: MutableMap<Int, Boolean> = HashMap(capacity)
    override var oldObserverEntry = ViewGroupObserverEntry(emptyList())
    private var lastState = 0

    /**
     * True only when firedFlags holds exactly capacity ids and every one of them has fired.
     */
    override fun isInvalidated(): Boolean =
        ignoreFired && firedFlags.values.toList().let { flags ->
            flags.size == capacity && flags.all { it }
        }

    /**
     * accumulatedTime, firedFlags and lastState survive the reset; only the previous entry is
     * cleared.
     */
    override fun reset(resetTime: Boolean) {
        super.reset(resetTime)
        oldObserverEntry = ViewGroupObserverEntry(emptyList())
    }

    override fun internalCheck(observerEntry: ViewGroupObserverEntry) {
        val now = SystemClock.uptimeMillis()
        // The first check adds 0. For example, checks at 1000 and 1250 ms add 250 ms to each
        // eligible entry.
        val elapsedTime = if (previousTimeMillis > 0) now - previousTimeMillis else 0L
        val newObserverEntry = observerEntry.filter { current ->
            isEligible(current) && accumulate(current, elapsedTime)
        }
        this.previousTimeMillis = now
        if (newObserverEntry.hasEntries()) {
            val newState = newObserverEntry.getEntriesHashCode()
            // Comparing hash codes stops the same set of qualifying entries from firing on every
            // check.
            if (newState != lastState) {
                lastState = newState
                fire(newObserverEntry)
            }
        }
    }

    @VisibleForTesting
    fun isEligible(entry: ViewObserverEntryWithId): Boolean =
        when {
            // Ratio mode is used when no percent is given: a ratio of 0.5 accepts 0.6
            // intersecting. In percent mode, 50 rejects 0.49 because 49 is below 50.
            minVisibilityPercent == Int.MIN_VALUE &&
                entry.observerEntry.intersectingRatio >= minVisibilityPercentRatio -> true
            minVisibilityPercent != Int.MIN_VALUE &&
                entry.observerEntry.intersectingRatio * 100 >= minVisibilityPercent -> true
            else -> false
        } && (!ignoreFired || firedFlags[entry.entryId] != true)

    @VisibleForTesting
    fun accumulate(entry: ViewObserverEntryWithId, elapsedTime: Long): Boolean =
        (accumulatedTime[entry.entryId] ?: 0L)
            .plus(elapsedTime)
            .also(fun(accumulated: Long) {
                accumulatedTime[entry.entryId] = accumulated
            })
            .let { accumulated ->
                if (accumulated >= thresholdMillis) {
                    firedFlags[entry.entryId] = true
                    true
                } else {
                    false
                }
            }
}
