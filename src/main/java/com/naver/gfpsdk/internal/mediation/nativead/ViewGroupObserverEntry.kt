/*
 * Groups visibility entries for a view group's items by id, so callers can ask which items
 * currently intersect.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import com.naver.ads.visibility.ViewObserverEntry

data class ViewGroupObserverEntry(
    val itemObserverEntries: List<ViewObserverEntryWithId>
) : ViewObserverEntry {

    fun getVisibleItemIds(): Set<Int> {
        return itemObserverEntries.filter { it.observerEntry.hasIntersection() }
            .map { it.entryId }.toSet()
    }

    fun hasEntries(): Boolean = itemObserverEntries.isNotEmpty()

    /**
     * The hash does not depend on order: ids 3,1 and 1,3 both hash the string "1,3", and duplicate
     * ids are kept.
     */
    fun getEntriesHashCode(): Int = itemObserverEntries
        .map { it.entryId }
        .sorted()
        .joinToString(separator = ",")
        .hashCode()

    fun filter(
        predicate: (ViewObserverEntryWithId) -> Boolean
    ) = ViewGroupObserverEntry(itemObserverEntries.filter(predicate))
}
