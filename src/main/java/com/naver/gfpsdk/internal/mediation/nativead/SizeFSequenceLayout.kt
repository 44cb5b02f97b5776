/*
 * Lays out a sequence of SizeF items in pages and derives scale values from their sizes along the
 * pager's orientation. Construction first derives a per-item scale from the item largest across
 * the main axis. It then stores each page's start offset as a running sum of the largest main-axis
 * size on each page. The getters combine those two results with paging values inherited from
 * ItemPager.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.util.SizeF
import ad.omid.MediaOption
import ad.omid.Orientation

internal class SizeFSequenceLayout(
    renderingOptions: MediaOption,
    items: List<SizeF>,
) : ItemPager<SizeF>(renderingOptions, items),
    NdaScaleProvider {

    private var itemScale = 0f

    /**
     * Holds pageCount + 1 entries that start at zero: entry i is where page i starts, and the last
     * entry is the total length. It is declared before init, so it already exists when
     * computeOffsets writes into it.
     */
    private val cumulativeOffsets = mutableListOf<Float>().apply {
        repeat(pageCount + 1) {
            add(0f)
        }
    }

    init {
        computeScale()
        computeOffsets()
    }

    /**
     * Total length of all pages: with page sizes 100 and 150 the offsets are [0, 100, 250], giving
     * 250.
     */
    override fun getScale(): Float {
        return cumulativeOffsets[pageCount] - cumulativeOffsets.first()
    }

    /**
     * Both terms carry itemScale, so when itemScale is nonzero this reduces to index / pageLength;
     * for example, 2 / 4 = 0.5.
     */
    override fun getScaleX(index: Int): Float {
        val maxScaleX = getMaxScaleX(index)
        val minScale = getMinScale()
        return maxScaleX / minScale
    }

    override fun getMinScale(): Float {
        return pageLength * itemScale
    }

    override fun getMinScaleX(index: Int): Float {
        val scale = getScale()
        val density = getDensity(index)
        return density / scale
    }

    override fun getMaxScaleX(index: Int): Float {
        return index * itemScale
    }

    /**
     * Length of one page, taken from consecutive offsets; with [0, 100, 250], page 1 gives 150.
     */
    override fun getDensity(index: Int): Float {
        return cumulativeOffsets[index + 1] - cumulativeOffsets[index]
    }

    // Scale derived from the item with the largest cross-axis size.
    private fun computeScale() {
        var mScale = 0f
        var mMaskedIndex = 0
        items.forEachIndexed { index, item: SizeF ->
            val size = when (layout) {
                Orientation.HORIZONTAL,
                Orientation.HORIZONTAL_LINE,
                -> item.height

                Orientation.VERTICAL -> item.width
            }
            // The strict comparison keeps the first item when sizes tie.
            if (mScale < size) {
                mScale = size
                mMaskedIndex = index
            }
        }
        itemScale = mScale / getItemSize(mMaskedIndex)
    }

    // Largest main-axis size per page, accumulated into page start offsets.
    private fun computeOffsets() {
        val preferredScales: MutableList<Float> = ArrayList(pageCount)
        repeat(pageCount) {
            preferredScales.add(0f)
        }
        items.forEachIndexed { index, item ->
            val page = getPage(index)
            val stored = preferredScales[page]
            val size = when (layout) {
                Orientation.HORIZONTAL,
                Orientation.HORIZONTAL_LINE,
                -> item.width

                Orientation.VERTICAL -> item.height
            }
            if (size > stored) {
                preferredScales[page] = size
            }
        }
        val offsets: MutableList<Float> = if (preferredScales.isEmpty()) {
            mutableListOf(0f)
        } else {
            ArrayList<Float>(preferredScales.size + 1).apply {
                var offset = 0f
                add(offset)
                preferredScales.forEachIndexed { index, scale ->
                    offset += scale
                    cumulativeOffsets[index + 1] = offset
                    add(offset)
                }
            }
        }
    }

    fun getSizeRatio(i: Int): Float {
        val maxScaleX = getMaxScaleX(getItemSize(i))
        val density = getDensity(getPage(i))
        return when (layout) {
            Orientation.HORIZONTAL,
            Orientation.HORIZONTAL_LINE,
            -> density / maxScaleX

            Orientation.VERTICAL -> maxScaleX / density
        }
    }

}
