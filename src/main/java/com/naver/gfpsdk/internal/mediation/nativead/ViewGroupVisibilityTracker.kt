/*
 * Tracks the visibility of view groups and hands qualifying observations to a list of threshold
 * observers. The convenience constructor builds a callback that forwards each new entry to every
 * observer not yet invalidated. internalCheck decides when that callback fires.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import com.naver.ads.visibility.FulfilledCallback

internal class ViewGroupVisibilityTracker(
    callback: FulfilledCallback<ViewGroupObserverEntry>,
    val viewGroupImpressionContexts: List<VisibilityThresholdObserver>
) : AbstractVisibilityTracker(callback) {

    constructor(viewGroupImpressionContexts: List<VisibilityThresholdObserver>) : this(
        callback = { _, newEntry ->
            viewGroupImpressionContexts.forEach { impressionContext ->
                if (!impressionContext.isInvalidated()) {
                    impressionContext.check(newEntry)
                }
            }
        },
        viewGroupImpressionContexts = viewGroupImpressionContexts
    )

    /**
     * Starts with no entries.
     */
    override var oldObserverEntry: ViewGroupObserverEntry = ViewGroupObserverEntry(emptyList())

    override fun isInvalidated(): Boolean {
        // The tracker counts as invalidated once every observer is, and an empty observer list
        // counts as invalidated from the start.
        return viewGroupImpressionContexts.all { it.isInvalidated() }
    }

    override fun internalCheck(observerEntry: ViewGroupObserverEntry) {
        // Keeps only entries that have an intersection, and fires only if at least one entry
        // remains.
        val filteredObserverEntry = observerEntry
            .filter { it.observerEntry.hasIntersection() }
            .takeIf { it.hasEntries() }
        if (filteredObserverEntry != null) {
            fire(filteredObserverEntry)
        }
    }
}
