/*
 * Decorates a paged RecyclerView of template slots. getItemOffsets sizes each item from
 * slotGrid.sizes and splits gap and spacing into per-cell insets based on page and row or column.
 * onDrawOver draws a row of indicator dots below the items, one per adapter item, and then paints
 * an active dot on top. Dot sizes come from the DimenSpec mediaOption of slotsType; with any other
 * option, or fewer than two items, nothing is drawn. activePosition carries state between draws
 * and is refreshed only while scrolling is idle.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.SizeF
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ad.omid.DimenSpec
import ad.omid.Orientation
import com.naver.gfpsdk.mediation.nda.R

internal class PageIndicatorDecoration(
    private val slotGrid: TemplateSlotLayout
) : RecyclerView.ItemDecoration() {

    /**
     * Read once at construction, so if slotGrid.slotsType is reassigned later, this keeps the
     * earlier object.
     */
    private val renderingState = slotGrid.slotsType
    private val paint = Paint().apply {
        strokeCap = Paint.Cap.ROUND
        style = Paint.Style.FILL
        isAntiAlias = true
    }
    private var activePosition = -1

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Cleared first so the early returns leave zero insets for detached views or a grid
        // without sizes.
        outRect.setEmpty()

        val position = parent.getChildAdapterPosition(view)

        if (position == RecyclerView.NO_POSITION) {
            return
        }

        val sizes = slotGrid.sizes ?: return
        val gap = slotGrid.gap
        val spacing = slotGrid.spacing
        val orientation = slotGrid.layout
        val rowCount = slotGrid.pageLength
        val columnCount = slotGrid.pageCount
        val rowAndColumn = slotGrid.getItemOffset(position)
        val spanSize = slotGrid.getItemSize(position)
        val page = slotGrid.getPage(position)

        // A position beyond the sizes list gets a 0 by 0 size.
        val size = if (position in sizes.indices) sizes[position] else SizeF(0f, 0f)
        val width = size.width
        val height = size.height

        // Distributes gap and spacing proportionally across the cells of the grid
        when (orientation) {
            Orientation.HORIZONTAL, Orientation.HORIZONTAL_LINE -> {
                // Example with gap 30 and columnCount 3: page 0 gets left 0 and right 20, page 1
                // gets 10 and 10, and page 2 gets 20 and 0. Every page's insets add up to 20.
                outRect.left = (gap * page) / columnCount
                outRect.right = (gap * (columnCount - (page + 1))) / columnCount
                outRect.top = (spacing * rowAndColumn) / rowCount
                // The bottom inset is based on the last row the item spans. For example, with
                // spacing 12 and rowCount 3, an item at row 0 with span 2 gets top 0 and bottom
                // 12*(3-2)/3 = 4.
                outRect.bottom = ((spacing * (rowCount - ((rowAndColumn + (spanSize - 1)) + 1))) / rowCount)
            }

            Orientation.VERTICAL -> {
                outRect.left = (gap * rowAndColumn) / rowCount
                // Same scheme as the horizontal case with the axes swapped: rows split gap and
                // pages split spacing.
                outRect.right = ((gap * (rowCount - ((rowAndColumn + (spanSize - 1)) + 1))) / rowCount)
                outRect.top = (spacing * page) / columnCount
                outRect.bottom = ((spacing * (columnCount - (page + 1))) / columnCount)
            }
        }

        // Layout params are overwritten on every offsets pass with the slot size, truncated to
        // whole pixels.
        view.layoutParams.apply {
            this.width = width.toInt()
            this.height = height.toInt()
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        val mediaOption = renderingState.mediaOption
        if (mediaOption !is DimenSpec) {
            return
        }

        val itemCount = parent.adapter?.itemCount ?: 0
        // A single item, or an empty adapter, gets no indicator.
        if (1 >= itemCount) {
            return
        }

        val context = parent.context
        val smallRadius = mediaOption.getMediumPadding(context)
        val largeRadius = mediaOption.getLargePadding(context)

        val horizontalOffset = calculateHorizontalOffset(
            parent = parent,
            renderingOptions = mediaOption,
            itemCount = itemCount
        )
        val verticalPosition = calculateVerticalPosition(
            parent = parent,
            renderingOptions = mediaOption
        )
        paint.color = ContextCompat.getColor(
            context,
            R.color.gfp__ad__recycler_view_inactive_indicator_color
        )

        // Dot centres step by smallRadius + largeRadius, and each dot's diameter equals
        // smallRadius. For example, with width 300, small 10, large 20 and 3 items, the offset is
        // (300-70)/2 = 115 and the centres fall at 115, 145 and 175.
        var horizontalPosition = horizontalOffset
        for (index in 0 until itemCount) {
            c.drawCircle(
                horizontalPosition,
                verticalPosition,
                (smallRadius.toFloat() / 2),
                paint
            )
            horizontalPosition += (smallRadius + largeRadius)
        }

        // Inactive dots are drawn for any layout manager, but the active dot needs a
        // GridLayoutManager.
        val layoutManager = parent.layoutManager as? GridLayoutManager ?: return

        paint.color = ContextCompat.getColor(
            context,
            R.color.gfp__ad__recycler_view_active_indicator_color
        )

        // Updating only when idle keeps the previous dot highlighted for the whole scroll.
        if (parent.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            activePosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        }
        // Drawn at the same centre as the inactive dot for that index, covering it.
        horizontalPosition = horizontalOffset + (largeRadius + smallRadius) * activePosition

        c.drawCircle(horizontalPosition, verticalPosition, (smallRadius.toFloat() / 2), paint)
    }

    @VisibleForTesting
    fun calculateHorizontalOffset(parent: RecyclerView, renderingOptions: DimenSpec, itemCount: Int): Float {
        val context = parent.context
        val smallRadius = renderingOptions.getMediumPadding(context)
        val largeRadius = renderingOptions.getLargePadding(context)
        val spaceBetweenDots = largeRadius * (itemCount - 1).coerceAtLeast(0)
        val indicatorsWidth = (smallRadius * itemCount) + spaceBetweenDots
        return (parent.width - indicatorsWidth) / 2f
    }

    @VisibleForTesting
    fun calculateVerticalPosition(parent: RecyclerView, renderingOptions: DimenSpec): Float {
        val context = parent.context
        val parentPaddingBottom = parent.paddingBottom
        val topSpaceBetweenItemViewAndIndicator = renderingOptions.getSmallPadding(context)
        val indicatorHeight = renderingOptions.getMediumPadding(context)
        // Simplifies to height - paddingBottom + smallPadding + medium/2, so the dot's top sits
        // smallPadding below the content's bottom edge. For example, with height 400, padding 40,
        // small 8 and medium 10, the centre is at 373.
        return parent.height - (
                parentPaddingBottom - (topSpaceBetweenItemViewAndIndicator + indicatorHeight) +
                        (indicatorHeight / 2f)
                )
    }
}
