/*
 * Lays out a list of items whose widths (spans, from renderingOptions.getSpan) vary into rows of
 * renderingOptions.count units and groups them into pages. The constructor does all the work: for
 * each item it computes a start offset within its row and a page index, and it stores both along
 * with a per-page item count. The get and find methods then answer only from those stored tables,
 * so they reflect the spans as they were at construction.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.util.SparseIntArray
import com.naver.ads.util.Preconditions
import ad.omid.MediaOption
import ad.omid.Orientation

internal abstract class ItemPager<T>(
    val renderingOptions: MediaOption,
    val items: List<T>,
) {
    val itemCount = items.size
    val layout: Orientation = renderingOptions.host
    val pageLength = renderingOptions.count
    private val itemOffsets = SparseIntArray()
    private val itemPages = SparseIntArray()
    private val pageItemCounts = SparseIntArray()
    val pageCount: Int

    init {
        // An empty list is rejected up front; pageCount below reads the last item's page and would
        // have nothing to read.
        Preconditions.checkNotEmpty(items, "items")
        // compute item's offset and page
        for (itemIndex in items.indices) {
            val itemOffset = computeItemOffset(itemIndex)
            val page = computePageIndex(itemIndex)
            itemOffsets.put(itemIndex, itemOffset)
            itemPages.put(itemIndex, page)
            // Counts items per page as they are assigned, so the count for each page equals the
            // number of items mapped to it.
            pageItemCounts.put(page, pageItemCounts.get(page, 0) + 1)
        }
        // The last item has the largest cumulative span, so its page plus one gives the number of
        // pages.
        pageCount = itemPages.get(items.size - 1) + 1
    }

    fun getPage(itemIndex: Int): Int {
        // Returns -1 for an index outside the list.
        return itemPages.get(itemIndex, -1)
    }

    /**
     * Sums the spans of items 0..itemIndex and maps that total to a page of count units. With
     * count 4 and spans [1,2,1,3], the totals are 1,3,4,7, so the pages are 0,0,0,1.
     */
    fun computePageIndex(itemIndex: Int): Int {
        val span = (0..itemIndex).map { renderingOptions.getSpan(it) }.reduce { a, b -> a + b }
        return (span - 1) / renderingOptions.count
    }

    fun getItemOffset(itemIndex: Int): Int {
        return itemOffsets.get(itemIndex, -1)
    }

    /**
     * Replays the spans of earlier items along a row, wrapping when a row is exactly full or
     * overflows. Example with count 4 and spans [1,2,1]: item 2 sees offsets 1 and then 3, and 3+1
     * fits, so its offset is 3.
     */
    fun computeItemOffset(itemIndex: Int): Int {
        val itemSize = renderingOptions.getSpan(itemIndex)
        if (itemSize == renderingOptions.count) {
            // Full line: always offset = 0
            return 0
        }
        var offset = 0
        var pivot = 0
        while (pivot < itemIndex) {
            val ps = renderingOptions.getSpan(pivot)
            offset += ps
            if (offset == renderingOptions.count) {
                offset = 0
            } else if (offset > renderingOptions.count) {
                // On overflow, the item that did not fit starts the next row, so the running
                // offset becomes its own span.
                offset = ps
            }
            ++pivot
        }

        // if it cannot fill into the rest of row, reset it to 0.
        return if (offset + itemSize > renderingOptions.count) 0 else offset
    }

    fun getItemSize(itemIndex: Int): Int {
        return renderingOptions.getSpan(itemIndex)
    }

    /**
     * Returns the first item, in index order, whose stored offset equals the given offset, or -1
     * if none does.
     */
    fun findItemByOffset(offset: Int): Int {
        val length = itemOffsets.size()
        for (i in 0 until length) {
            if (itemOffsets[i] == offset) {
                return i
            }
        }
        return -1
    }

    fun findFirstItemOnPage(pageIndex: Int): Int {
        val size = itemPages.size()
        if (size >= 0) {
            var i = 0
            while (itemPages[i] != pageIndex) {
                if (i == size) {
                    return -1
                }
                i++
            }
            return i
        }
        return -1
    }

    fun getPageItemCount(pageIndex: Int): Int {
        // Returns 0 for a page that has no items.
        return pageItemCounts[pageIndex]
    }

    /**
     * Scans from the highest index down, so the first match is the page's last item.
     */
    fun findLastItemOnPage(pageIndex: Int): Int {
        var i = itemPages.size() - 1
        while (i >= 0) {
            if (itemPages[i] == pageIndex) {
                return i
            }
            i--
        }
        return -1
    }
}
