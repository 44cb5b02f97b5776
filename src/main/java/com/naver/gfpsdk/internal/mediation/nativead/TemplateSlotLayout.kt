/*
 * Computes pixel sizes for a pager of native ad template slots placed in a parent ViewGroup. The
 * constructor creates one slot per ad and stores its dp size, scaled by the item's size, in
 * sizeTable, which later supplies aspect ratios and scales. measureSize returns a height for a
 * given measured width. calculateSizes picks layoutSizes or layoutSizesWithAspect to produce
 * per-item sizes, and each of these also stores its result in sizes. Later slots are created
 * lazily by getSlot and cached per item index under a key made from the parent's measured width
 * and height.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.graphics.Rect
import android.util.SizeF
import android.util.SparseArray
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import com.naver.ads.util.DeviceInfo
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotNativeTemplateView
import java.lang.ref.WeakReference
import ad.omid.OrientedSliderBase
import ad.omid.Orientation
import ad.omid.VastRequestOptions

internal class TemplateSlotLayout(
    viewGroup: ViewGroup,
    val slotsType: VastRequestOptions,
    items: List<NdaNativeAd>
) : ItemPager<NdaNativeAd>(slotsType.mediaOption, items) {

    /**
     * The parent is held weakly. Once it is cleared, getSlot returns null for any uncached index
     * and builds its key from null sizes.
     */
    private val viewGroupRef = WeakReference(viewGroup)
    /**
     * Every dp-to-px conversion below uses this application context, taken once at construction.
     */
    private val applicationContext = viewGroup.context.applicationContext

    val gap = slotsType.getGap(viewGroup.context)

    val spacing = slotsType.getSpacing(viewGroup.context)

    /**
     * When true, measureSize and calculateSizes take their slider-specific branches instead of the
     * plain pager math.
     */
    private val richMedia = renderingOptions is OrientedSliderBase

    /**
     * Built once in init from the per-item dp sizes. It is read later for size ratios, page
     * density, max scale and min scale.
     */
    @VisibleForTesting
    val sizeTable: SizeFSequenceLayout

    // Slots per item index, dropped whenever the parent's measured size changes.
    private val slotCache: SparseArray<SlotNativeTemplateView.AspectRatioCase> = SparseArray(items.size)

    /**
     * Holds the parent's "width-height" from the last getSlot call. It stays null until getSlot
     * first runs.
     */
    @VisibleForTesting
    var cacheKey: String? = null

    /**
     * Holds the result of the most recent layoutSizes or layoutSizesWithAspect call, or null if
     * neither has run.
     */
    var sizes: List<SizeF>? = null
        private set

    /**
     * Each slot's dp width and height are multiplied by its item size, so a 100x50 dp slot with
     * item size 2 records 200x100. An ad that yields no slot records 0x0. Slots created here are
     * not placed in slotCache.
     */
    init {
        val sizes = ArrayList<SizeF>(items.size)
        items.forEachIndexed { index, ad ->
            val itemSize = getItemSize(index)
            val slot: SlotNativeTemplateView.AspectRatioCase? = ad.createSlot(viewGroup, index)
            val size = slot?.let {
                val scale = itemSize.toFloat()
                SizeF(it.widthDp * scale, it.heightDp * scale)
            } ?: SizeF(0.0f, 0.0f)
            sizes.add(size)
        }
        sizeTable = SizeFSequenceLayout(renderingOptions, sizes)
    }

    /**
     * Divides before multiplying to keep the intermediate product small. For lcm(1500, 2000): the
     * gcd is 500, 2000 / 500 is 4, and 1500 * 4 gives 6000.
     */
    fun lcm(a: Long, b: Long): Long {
        return a * (b / gcd(a, b))
    }

    /**
     * Euclid's recursion on remainders. b must be nonzero, because the Long remainder throws
     * ArithmeticException on zero. Trace for gcd(1500, 2000): it recurses to gcd(2000, 1500), then
     * gcd(1500, 500), where the remainder is 0, so it returns 500.
     */
    fun gcd(a: Long, b: Long): Long {
        val c = a % b
        return if (c != 0L) {
            gcd(b, c)
        } else b
    }

    val orientationIndex: Int
        get() = when (layout) {
            Orientation.VERTICAL -> 1
            Orientation.HORIZONTAL -> 0
            Orientation.HORIZONTAL_LINE -> 0
        }

    /**
     * A vertical layout uses the density of the item's page. Both horizontal kinds use the largest
     * scale for the item's size. Either value is divided by the item size, giving a per-cell
     * ratio.
     */
    fun itemRatio(index: Int): Float {
        val itemSize = getItemSize(index)
        val page = getPage(index)
        val ratio = when (layout) {
            Orientation.VERTICAL -> {
                sizeTable.getDensity(page)
            }

            Orientation.HORIZONTAL,
            Orientation.HORIZONTAL_LINE -> {
                sizeTable.getMaxScaleX(itemSize)
            }
        }
        return ratio / itemSize
    }

    fun measureSize(
        parent: ViewGroup,
        measuredDimension: Int,
        measuredSpec: Int,
        richMediaPaddingInDp: Rect
    ): Int {
        val paddingHorizontal = parent.paddingLeft + parent.paddingRight
        val paddingVertical = parent.paddingTop + parent.paddingBottom
        // Every branch derives its result from this width inside the horizontal padding.
        val totalWidth = measuredDimension - paddingHorizontal
        var size: Int
        var scaleSize = 0
        var measureSpecSize = measuredSpec
        when (layout) {

            Orientation.HORIZONTAL,
            Orientation.HORIZONTAL_LINE -> {
                // size is the number of rows that get spacing between them in the final sum:
                // pageLength for horizontal layouts, pageCount for vertical.
                size = pageLength
                if (richMedia) {
                    // With swiping, the height follows the first item only. A full-size first item
                    // uses its slot's pixel height, or 0 if it has no slot. Otherwise the height
                    // is width divided by the first item's size ratio, multiplied by pageLength
                    // when that item does not span the page. Example: width 1000, ratio 2,
                    // pageLength 2, item size 1 gives 500 * 2 = 1000.
                    if ((renderingOptions as? OrientedSliderBase)?.isSwipeEnabled == true) {
                        if (items[0].slotType.isFullSize) {
                            measureSpecSize = getSlot(0)?.getHeightPx(parent.context) ?: 0
                        } else {
                            val firstItemSize = getItemSize(0)
                            val expectedHeight = totalWidth / sizeTable.getSizeRatio(0)
                            measureSpecSize = if (firstItemSize != pageLength) {
                                (expectedHeight * pageLength).toInt()
                            } else {
                                expectedHeight.toInt()
                            }
                        }
                    } else {
                        // Without swiping, a spec below 1 or at least minHeight (converted from
                        // sizeTable.minScale in dp) is replaced by minHeight. Only a spec from 1
                        // to minHeight - 1 passes through unchanged.
                        val minHeight = DeviceInfo.dpToPxRounded(
                            applicationContext,
                            sizeTable.minScale
                        )
                        if (measureSpecSize < 1 || measureSpecSize >= minHeight) {
                            measureSpecSize = minHeight
                        }
                    }

                } else {
                    // Solves for one common row scale so that pages placed side by side fill the
                    // width. Each page weighs ratio * itemSize and also adds ratio times its inner
                    // spacing minus its control share. Example: two pages with ratio 1, item size
                    // 1, no controls, pageLength 1, width 1010 and gap 10 give (1010 - 10) / 2 =
                    // 500.
                    var totalScaleWidth = 0.0f
                    var totalWeight = 0.0f
                    for (i in 0 until pageCount) {
                        val firstItem = findFirstItemOnPage(i)
                        val itemSize = getItemSize(firstItem)
                        val ratio = getAspectRatio(firstItem)
                        // The control's top-plus-bottom padding, converted to px, is split evenly
                        // over the pageLength cells by integer division.
                        val richMediaControlHeight: Int = if (renderingOptions.isAllowedAt(i)) {
                            DeviceInfo.dpToPxRounded(
                                applicationContext,
                                (richMediaPaddingInDp.top + richMediaPaddingInDp.bottom).toFloat()
                            ) / pageLength
                        } else {
                            0
                        }
                        totalWeight += (ratio * itemSize)
                        totalScaleWidth += (ratio * (((itemSize - 1) * spacing) - (itemSize * richMediaControlHeight)))
                    }
                    measureSpecSize =
                        (((totalWidth - (gap * (pageCount - 1))) - totalScaleWidth) / totalWeight * pageLength).toInt()
                }
            }

            // Adds up each page's height: the width taken by the page's first item divided by that
            // item's aspect ratio. An item spanning the whole page takes the full width, ignoring
            // the control width.
            Orientation.VERTICAL -> {
                size = pageCount
                for (i in 0 until pageCount) {
                    val firstItem = findFirstItemOnPage(i)
                    val itemOffset = getItemOffset(firstItem)
                    val itemSize = getItemSize(firstItem)
                    val richMediaControlWidth = if (renderingOptions.isAllowedAt(i)) {
                        DeviceInfo.dpToPxRounded(
                            applicationContext,
                            (richMediaPaddingInDp.left + richMediaPaddingInDp.right).toFloat()
                        )
                    } else {
                        0
                    }
                    val boundaries = distributePixels(totalWidth - richMediaControlWidth)
                    val measuredWidth = if (itemSize == pageLength) {
                        totalWidth.toFloat()
                    } else {
                        // Example: width 1000, pageLength 2, gap 10, and an item at offset 0 with
                        // size 1. Boundaries are [0, 500, 1000], so the width is 500 - 10 / 2 =
                        // 495.
                        boundaries[itemOffset + itemSize] - boundaries[itemOffset] - (gap * (pageLength - 1)).toFloat() / pageLength
                    }
                    scaleSize += (measuredWidth / getAspectRatio(firstItem)).toInt()
                }
                measureSpecSize = scaleSize
            }
        }
        // Adds the vertical padding and one spacing between each pair of the size rows.
        return measureSpecSize + paddingVertical + (size - 1) * spacing
    }

    /**
     * Without rich media, the width-only layout is used when itemHeight is -1 or maxHeight does
     * not exceed it. Otherwise itemHeight minus vertical padding bounds the layout. With rich
     * media, horizontal layouts use itemHeight, or maxHeight when itemHeight is -1, and vertical
     * layouts use the width only.
     */
    fun calculateSizes(
        parent: ViewGroup,
        measuredSpec: Int,
        itemHeight: Int,
        maxHeight: Int,
        richMediaPaddingInDp: Rect
    ): List<SizeF> {
        val paddingHorizontal = parent.paddingLeft + parent.paddingRight
        val paddingVertical = parent.paddingTop + parent.paddingBottom
        val width = measuredSpec - paddingHorizontal
        return if (!richMedia) {
            if (itemHeight == -1 || maxHeight <= itemHeight) {
                layoutSizes(width, richMediaPaddingInDp)
            } else {
                layoutSizesWithAspect(
                    (itemHeight - paddingVertical),
                    width,
                    richMediaPaddingInDp
                )
            }
        } else {
            when (layout) {
                Orientation.HORIZONTAL,
                Orientation.HORIZONTAL_LINE -> {
                    val hintHeight = if (itemHeight == -1) maxHeight else itemHeight
                    layoutSizesWithAspect(
                        hintHeight - paddingVertical,
                        width,
                        richMediaPaddingInDp
                    )
                }

                Orientation.VERTICAL -> {
                    layoutSizes(width, richMediaPaddingInDp)
                }
            }
        }
    }

    /**
     * Each result is a SizeF of (width, height) in px, and height times the aspect ratio gives
     * width.
     */
    fun layoutSizes(width: Int, richMediaPadding: Rect): List<SizeF> {
        val sizes = when (this.layout) {
            // Repeats the per-page width math from measureSize for every item. The height is that
            // width divided by the item's own aspect ratio.
            Orientation.VERTICAL -> {
                val sizes = ArrayList<SizeF>(itemCount)
                for (i in 0 until itemCount) {
                    val itemOffset = getItemOffset(i)
                    val itemSize = getItemSize(i)
                    val page = getPage(i)
                    val ratio = getAspectRatio(i)
                    val richMediaControlWidth = if (renderingOptions.isAllowedAt(page)) {
                        DeviceInfo.dpToPxRounded(
                            applicationContext,
                            (richMediaPadding.left + richMediaPadding.right).toFloat()
                        )
                    } else {
                        0
                    }
                    val boundaries = distributePixels(width - richMediaControlWidth)
                    val measuredWidth = if (itemSize == pageLength) {
                        width.toFloat()
                    } else {
                        boundaries[itemOffset + itemSize] - boundaries[itemOffset] - ((gap * (pageLength - 1)).toFloat() / pageLength)
                    }
                    sizes.add(SizeF(measuredWidth, measuredWidth / ratio))
                }
                sizes
            }

            // Recomputes the same common scale as measureSize. Each item's height is the scale
            // times its size plus the spacing inside it, and its width is ratio times that height.
            Orientation.HORIZONTAL, Orientation.HORIZONTAL_LINE -> {
                var totalScaleWidth = 0.0f
                var totalWeight = 0.0f
                for (i in 0 until pageCount) {
                    val firstItem = findFirstItemOnPage(i)
                    val itemSize = getItemSize(firstItem)
                    val ratio = getAspectRatio(firstItem)
                    val richMediaControlHeight: Int = if (renderingOptions.isAllowedAt(i)) {
                        DeviceInfo.dpToPxRounded(
                            applicationContext,
                            (richMediaPadding.top + richMediaPadding.bottom).toFloat()
                        ) / pageLength
                    } else {
                        0
                    }
                    totalWeight += (ratio * itemSize)
                    totalScaleWidth += (ratio * (((itemSize - 1) * spacing) - (itemSize * richMediaControlHeight)))
                }
                val scaleWidth =
                    (((width - (gap * (pageCount - 1))) - totalScaleWidth) / totalWeight)
                val measuredWidthList = ArrayList<SizeF>(itemCount)
                for (i in 0 until itemCount) {
                    val itemSize = getItemSize(i)
                    val ratio = getAspectRatio(i)
                    val page = getPage(i)
                    // On pages that allow rich media, the full control height is taken from the
                    // page's pageLength shares before dividing. Example: scale 500, pageLength 2,
                    // control 40 px gives (1000 - 40) / 2 = 480.
                    val widthRatio = if (renderingOptions.isAllowedAt(page)) {
                        val richMediaControlWidth = DeviceInfo.dpToPxRounded(
                            applicationContext,
                            (richMediaPadding.top + richMediaPadding.bottom).toFloat()
                        )
                        ((pageLength * scaleWidth) - richMediaControlWidth) / pageLength
                    } else {
                        scaleWidth
                    }
                    val scale = (widthRatio * itemSize) + ((itemSize - 1) * spacing)
                    val measuredWidth = ratio * scale

                    measuredWidthList.add(
                        SizeF(
                            measuredWidth,
                            scale
                        )
                    )
                }
                measuredWidthList
            }
        }
        this.sizes = sizes
        return sizes
    }

    fun layoutSizesWithAspect(
        height: Int,
        width: Int,
        richMediaPadding: Rect
    ): List<SizeF> {
        val sizes = when (this.layout) {
            // Each item's height is its share of the height (minus control height) from
            // distributePixels, less its part of the spacing. A full-page item keeps the full
            // height. Its width is the whole width when swiping is enabled, otherwise ratio times
            // height.
            Orientation.HORIZONTAL -> {
                val list = ArrayList<SizeF>(itemCount)
                for (i in 0 until itemCount) {
                    val itemOffset = getItemOffset(i)
                    val itemSize = getItemSize(i)
                    val page = getPage(i)
                    val ratio = getAspectRatio(i)
                    val richMediaControlHeight = richMediaPadding.top + richMediaPadding.bottom
                    val richMediaHeight = if (renderingOptions.isAllowedAt(page)) {
                        DeviceInfo.dpToPxRounded(applicationContext, richMediaControlHeight.toFloat())
                    } else {
                        0
                    }
                    val boundaries =
                        distributePixels(height - richMediaHeight)
                    val itemHeight =
                        if (itemSize == pageLength) height.toFloat() else boundaries[itemSize + itemOffset] - boundaries[itemOffset] - (spacing * (pageLength - 1)).toFloat() / pageLength
                    val itemWidth =
                        if ((renderingOptions as? OrientedSliderBase)?.isSwipeEnabled == true) width.toFloat() else (ratio * itemHeight)
                    list.add(SizeF(itemWidth, itemHeight))
                }
                list
            }

            // Shows at most 3.2 slides across the width, and every item gets the same height. The
            // number of gaps is truncated to an int first. Example: width 1000, 5 items, gap 10:
            // slidesSize 3.2, gaps 2, (1000 - 20) / 3.2 = 306.25. A first ratio of 1.5 caps the
            // height at about 204.2.
            Orientation.HORIZONTAL_LINE -> {
                var itemHeight = height.toFloat()
                if (itemCount > 0) {
                    val slidesSize = itemCount.toFloat().coerceAtMost(3.2f)
                    val scaleHeight = (width - gap * (slidesSize - 1.0f).toInt()) / slidesSize
                    val firstRatio = getAspectRatio(0)
                    itemHeight = minOf(itemHeight, scaleHeight / firstRatio)
                }
                val lineSizes = ArrayList<SizeF>(itemCount)
                for (i in 0 until itemCount) {
                    val itemWidth = itemHeight * getAspectRatio(i)
                    lineSizes.add(SizeF(itemWidth, itemHeight))
                }
                lineSizes
            }

            // Ratios are scaled by 1000 and truncated to Long so pages can be weighted with
            // integers. A ratio below 0.001 truncates to 0, which makes gcd or the quotient
            // division throw.
            Orientation.VERTICAL -> {
                val ratios = ArrayList<Long>(10)
                var i = 0
                while (i < pageCount) {
                    ratios.add((getAspectRatio(findFirstItemOnPage(i)) * 1000).toLong())
                    ++i
                }
                val ratioLcm = lcmAll(ratios)
                var totalOffset = 0L
                var totalWeight: Long = 0

                for (page in 0 until pageCount) {
                    val firstItem = findFirstItemOnPage(page)
                    val itemSize = getItemSize(firstItem)
                    // The LCM divided by the scaled ratio; the next weight multiplies it by 1000,
                    // giving lcm / ratio. For ratios 1.5 and 2.0 the LCM is 6000, the quotient is 4 and 3,
                    // and the weights are 4000 and 3000.
                    val lcmQuotient = ratioLcm / 1000.times(getAspectRatio(firstItem)).toLong()
                    val richMediaControlWidth = if (renderingOptions.isAllowedAt(page)) {
                        val richMediaPaddingWidth = richMediaPadding.left + richMediaPadding.right
                        DeviceInfo.dpToPxRounded(applicationContext, richMediaPaddingWidth.toFloat()) / pageLength
                    } else {
                        0
                    }
                    val pageWeight = 1000.times(lcmQuotient)
                    totalOffset += (((itemSize - 1) * gap - itemSize * richMediaControlWidth) * pageWeight)
                    totalWeight += (pageWeight * itemSize)
                }

                // Divides the height left after spacing among the weighted pages to get one cell
                // width. Example: ratios 1.5 and 2.0 with item size 1 and no gaps or controls,
                // height 700: 700 * 6000 / 7000 = 600 px. The page heights are then 400 and 300.
                val sizeWidth = (height - (spacing * (pageCount - 1))) * ratioLcm - totalOffset
                val itemWidth = sizeWidth.toFloat() / totalWeight
                val verticalSizes = ArrayList<SizeF>(itemCount)

                for (itemIndex in 0 until itemCount) {
                    val itemSize = getItemSize(itemIndex)
                    val ratio = getAspectRatio(itemIndex)
                    val page = getPage(itemIndex)
                    val cellSize: Float = if (renderingOptions.isAllowedAt(page)) {
                        val richMediaPaddingWidth = richMediaPadding.left + richMediaPadding.right
                        val richMediaControlWidth = DeviceInfo.dpToPxRounded(applicationContext, richMediaPaddingWidth.toFloat())
                        ((pageLength * itemWidth) - richMediaControlWidth) / pageLength
                    } else {
                        itemWidth
                    }
                    // The breadth spans itemSize cells plus the gaps between them, and the height
                    // is the breadth divided by the item's ratio.
                    val breadthPx = (itemSize * cellSize) + ((itemSize - 1) * gap)
                    verticalSizes.add(SizeF(breadthPx, breadthPx / ratio))
                }
                verticalSizes
            }
        }
        // Stored so that sizes always reflects the latest computation, whichever branch produced
        // it.
        this.sizes = sizes
        return sizes
    }

    /**
     * Folds lcm from left to right, and a single-element list returns its element. The list must
     * be non-empty, because reading list[0] throws on an empty list.
     */
    fun lcmAll(list: List<Long>): Long {
        var result = list[0]
        val size = list.size
        for (i in 1 until size) {
            result = lcm(result, list[i])
        }
        return result
    }

    /**
     * Calculates the number of pixels for a measure spec which will be distributed to children
     * views.
     *
     * @param pixels pixels
     * @return cumulative pixel offsets, one entry more than the page length.
     */
    fun distributePixels(pixels: Int): List<Int> {
        // An odd pixel count first loses one pixel. The remainder is then spread across the later
        // cells. Trace: 11 pixels with pageLength 3 becomes 10, div 3, fraction 1, and yields [0,
        // 3, 6, 10]. pageLength must be positive, since the remainder by it throws on zero.
        val adjustedPixels = if (pixels % 2 != 0) pixels - 1 else pixels
        val result = ArrayList<Int>(pageLength + 1).apply {
            repeat(pageLength + 1) { add(0) }
        }
        val div = (adjustedPixels / pageLength.toFloat()).toInt()
        val fraction = adjustedPixels % pageLength
        var sum = 0
        var extra = 0
        for (i in 1..pageLength) {
            extra += fraction
            var adjustedDiv = div
            if (extra > 0 && pageLength - extra < fraction) {
                adjustedDiv++
                extra -= pageLength
            }
            sum += adjustedDiv
            result[i] = sum
        }
        return result
    }

    /**
     * A full-size item prefers its slot's own aspect ratio through getSlot, which may create the
     * slot. If no slot exists, it falls back to the table ratio. This method shares the instance
     * lock with getCachedSlot.
     */
    @Synchronized
    @VisibleForTesting
    fun getAspectRatio(index: Int): Float {
        return if (!this.items[index].slotType.isFullSize) {
            this.sizeTable.getSizeRatio(index)
        } else {
            val slot = this.getSlot(index)
            slot?.aspectRatio ?: this.sizeTable.getSizeRatio(index)
        }
    }

    /**
     * Any change in the parent's measured size empties the cache before lookup. A miss creates the
     * slot from the live parent and caches it. Null results, from a cleared parent or an ad
     * without a slot, are not cached, so later calls retry.
     */
    fun getSlot(index: Int): SlotNativeTemplateView.AspectRatioCase? {
        val parent = viewGroupRef.get()
        val tag = "${parent?.measuredWidth}-${parent?.measuredHeight}"
        if (tag != cacheKey) {
            cacheKey = tag
            slotCache.clear()
        }
        return if (slotCache.indexOfKey(index) >= 0) {
            slotCache[index]
        } else {
            parent?.run {
                items[index].createSlot(this, index)?.also {
                    slotCache.append(index, it)
                }
            }
        }
    }

    /**
     * Only reads the cache and never creates a slot or checks cacheKey. After a resize, it can
     * return a slot built for the old size until the next getSlot call clears the cache.
     */
    @Synchronized
    fun getCachedSlot(index: Int): SlotNativeTemplateView.AspectRatioCase? {
        return slotCache.run { if (indexOfKey(index) >= 0) get(index) else null }
    }
}
