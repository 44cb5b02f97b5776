/*
 * Builds visibility observers for RecyclerView and GridLayout containers. Each factory extension
 * passes the tracker context to createObserver, along with a reference to the matching snapshot
 * function as currentObserverEntry. Each snapshot function computes an entry for every child view,
 * keeps only entries that intersect, and tags each kept entry with an id. The tagged entries are
 * wrapped in a ViewGroupObserverEntry. A target of the wrong type, or a RecyclerView with no
 * layout manager, yields an empty entry rather than failing.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.view.View
import android.widget.GridLayout
import androidx.annotation.VisibleForTesting
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.naver.ads.visibility.ViewObserver
import com.naver.ads.visibility.ViewObserver.Companion.computeEntry
import com.naver.ads.visibility.ViewObserver.Companion.createObserver

internal object ObserverEntryFactory {

    fun RecyclerView.createRecyclerViewObserver(context: AbstractVisibilityTracker): ViewObserver {
        return createObserver(
            observerContext = context,
            currentObserverEntry = this@ObserverEntryFactory::currentRecyclerViewObserverEntry
        )
    }

    @VisibleForTesting
    internal fun currentRecyclerViewObserverEntry(targetView: View, inBackground: Boolean): ViewGroupObserverEntry {
        // The callback takes a plain View, so the type check turns a mismatched target into an
        // empty entry instead of a failed cast.
        val recyclerView = targetView.takeIf { it is RecyclerView }
            ?.let { it as RecyclerView }
            ?: return ViewGroupObserverEntry(emptyList())

        // Without a layout manager there are no laid-out children to read.
        val layoutManager = recyclerView.layoutManager
            ?: return ViewGroupObserverEntry(emptyList())

        // Visible child views keyed by their adapter position
        val visibleItemViews = buildMap<Int, View> {
            // childCount covers only the children currently attached, not every adapter item.
            // Keying by adapter position lets an item keep its id as it moves on screen. If two
            // children report the same position, the later one replaces the earlier.
            repeat(layoutManager.childCount) { index ->
                val view = layoutManager.getChildAt(index)
                if (view != null) {
                    put(layoutManager.getPosition(view), view)
                }
            }
        }

        // Children without an intersection are dropped. For example, if positions 3, 4 and 5 are
        // attached but 5 is fully clipped, the entry holds ids 3 and 4.
        val entries = visibleItemViews.map { (key, view) ->
            view.computeEntry(inBackground)
                .takeIf { it.hasIntersection() }
                ?.let { entry ->
                    ViewObserverEntryWithId(key, entry)
                }
        }.mapNotNull { it }

        return ViewGroupObserverEntry(entries)
    }

    fun GridLayout.createGridLayoutObserver(context: AbstractVisibilityTracker): ViewObserver {
        return createObserver(
            observerContext = context,
            currentObserverEntry = this@ObserverEntryFactory::currentGridLayoutObserverEntry
        )
    }

    @VisibleForTesting
    internal fun currentGridLayoutObserverEntry(targetView: View, inBackground: Boolean): ViewGroupObserverEntry {
        // Here the id is the child index in layout order, and dropped children still use up an
        // index. For example, with children 0, 1 and 2, where 1 does not intersect, the entry
        // holds ids 0 and 2.
        return targetView.takeIf { it is GridLayout }
            ?.let { it as GridLayout }
            ?.children
            ?.mapIndexedNotNull { index, view ->
                view.computeEntry(inBackground)
                    .takeIf { observerEntry -> observerEntry.hasIntersection() }
                    ?.let { observerEntry -> ViewObserverEntryWithId(index, observerEntry) }
            }
            ?.toList()
            ?.let(::ViewGroupObserverEntry)
            ?: ViewGroupObserverEntry(emptyList())
    }
}
