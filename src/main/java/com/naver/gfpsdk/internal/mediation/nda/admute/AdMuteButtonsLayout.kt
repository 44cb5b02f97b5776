/*
 * Arranges its child views either in a grid of equal-width cells or in one horizontal row,
 * depending on whether columnSize is positive. The init block reads spacing, insets, maximum child
 * width, child height, column count and the fixed-width flag from XML attributes, and falls back
 * to dimension resources when they are absent. onMeasure and onLayout use the same columnSize
 * test. The grid measure and grid layout paths both fall back to the row path when there are fewer
 * children than columns, so measuring and placing stay in step. setColumnSize and setChildHeight
 * only store the new value.
 */
package com.naver.gfpsdk.internal.mediation.nda.admute

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import com.naver.ads.util.ViewMeasurer
import com.naver.gfpsdk.mediation.nda.R
import ad.omid.DragLayout
import ad.omid.getDimensionPixelSize2
import ad.omid.getMeasuredWidthOrZero
import ad.omid.layoutView

internal class AdMuteButtonsLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ViewGroup(context, attrs, defStyle), DragLayout {

    private var verticalSpace: Float
    private var horizontalSpace: Float
    private var childMaxWidth: Float

    private var leftSpace: Float

    private var rightSpace: Float
    private var childHeight: Float
    /**
     * The default of -1, or any value of zero or below, selects the horizontal row instead of the
     * grid.
     */
    private var columnSize = DEFAULT_COLUMN_SIZE
    /**
     * Read only by measureLinear, where true gives every child the exact width from
     * computeChildWidth instead of its natural width.
     */
    private var fixedWidth: Boolean

    init {

        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.AdMuteButtonsLayout
        )
        verticalSpace = typedArray.getDimension(
            R.styleable.AdMuteButtonsLayout_gfp__ad__verticalSpaceBetween,
            getDimensionPixelSize2(this, R.dimen.gfp__ad__ad_mute_buttons_space_between)
                .toFloat()
        )
        horizontalSpace = typedArray.getDimension(
            R.styleable.AdMuteButtonsLayout_gfp__ad__horizontalSpaceBetween,
            getDimensionPixelSize2(this, R.dimen.gfp__ad__ad_mute_buttons_space_between)
                .toFloat()
        )
        childMaxWidth = typedArray.getDimension(
            R.styleable.AdMuteButtonsLayout_gfp__ad__childMaxWidth,
            getDimensionPixelSize2(this, R.dimen.gfp__ad__ad_mute_button_max_width).toFloat()
        )
        leftSpace = typedArray.getDimension(
            R.styleable.AdMuteButtonsLayout_gfp__ad__leftSpace,
            getDimensionPixelSize2(this, R.dimen.gfp__ad__ad_mute_buttons_horizontal_space)
                .toFloat()
        )
        rightSpace = typedArray.getDimension(
            R.styleable.AdMuteButtonsLayout_gfp__ad__rightSpace,
            getDimensionPixelSize2(this, R.dimen.gfp__ad__ad_mute_buttons_horizontal_space)
                .toFloat()
        )

        childHeight = typedArray.getDimension(
            R.styleable.AdMuteButtonsLayout_gfp__ad__childHeight,
            getDimensionPixelSize2(this, R.dimen.gfp__ad__ad_mute_button_max_height).toFloat()
        )

        columnSize = typedArray.getInt(
            R.styleable.AdMuteButtonsLayout_gfp__ad__columnSize,
            DEFAULT_COLUMN_SIZE
        )

        fixedWidth = typedArray.getBoolean(
            R.styleable.AdMuteButtonsLayout_gfp__ad__fixedWidthWhenHorizontalLinearLayoutType,
            false
        )
        // Recycled only after every attribute has been read, since the TypedArray must not be used
        // afterwards.
        typedArray.recycle()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (columnSize > 0) {
            layoutInGrid()
        } else {
            layoutHorizontal()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (columnSize > 0) {
            measureGrid(widthMeasureSpec)
        } else {
            measureLinear(widthMeasureSpec)
        }
    }

    fun getColumnSize(): Int = columnSize

    @VisibleForTesting
    fun layoutInGrid() {
        // Mirrors the check in measureGrid. For example, with columnSize 3 and only 2 children,
        // both measuring and layout use the row path.
        if (childCount >= columnSize) {
            for (i in 0 until childCount) {
                val position = i / columnSize
                val column = i % columnSize
                // Every column offset uses the first child's width, which relies on measureGrid
                // having given all children the same width. For example, with width 100,
                // horizontalSpace 8 and column 2, x is 216.
                val x = (getChildAt(0).measuredWidth + horizontalSpace) * column
                // Rows are spaced by the configured childHeight rather than each child's measured
                // height.
                val y = (childHeight + verticalSpace) * position
                layoutView(getChildAt(i), x.toInt(), y.toInt())
            }
        } else {
            layoutHorizontal()
        }
    }

    @VisibleForTesting
    fun measureGrid(widthMeasureSpec: Int) {
        if (childCount >= columnSize) {
            val childWidth = computeChildWidth(widthMeasureSpec)
            // row is the index of the last row, and column is the number of rows. For example, 5
            // children in 2 columns give row 2 and column 3, so the height is 3 × childHeight + 2
            // × verticalSpace.
            val row = (childCount - 1) / columnSize
            val column = row + 1

            for (i in 0 until childCount) {
                ViewMeasurer.measureExactly(
                    getChildAt(i),
                    childWidth,
                    childHeight.toInt()
                )
            }
            // The width counts only the cells and the gaps between them; leftSpace and rightSpace
            // are not added here.
            setMeasuredDimension(
                (childWidth * columnSize + horizontalSpace * (columnSize - 1)).toInt(),
                (childHeight * column + verticalSpace * row).toInt()
            )
        } else {
            measureLinear(widthMeasureSpec)
        }
    }

    @VisibleForTesting
    fun measureLinear(widthMeasureSpec: Int) {
        var layoutWidth: Number
        if (childCount > 0) {
            var totalChildWidth = 0
            // When fixedWidth is false, a size of 0 with UNSPECIFIED lets each child report its
            // natural width.
            val parentWidth = if (fixedWidth) computeChildWidth(widthMeasureSpec) else 0
            val childWidthMode = if (fixedWidth) {
                MeasureSpec.EXACTLY
            } else {
                MeasureSpec.UNSPECIFIED
            }
            for (i in 0 until childCount) {
                getChildAt(i).measure(
                    MeasureSpec.makeMeasureSpec(parentWidth, childWidthMode),
                    MeasureSpec.makeMeasureSpec(childHeight.toInt(), MeasureSpec.EXACTLY)
                )

                totalChildWidth += getChildAt(i).measuredWidth
            }
            // For example, leftSpace 16, rightSpace 16 and children 50 and 70 wide with a gap of 8
            // give 16 + 16 + 120 + 8 = 160.
            layoutWidth = leftSpace + rightSpace + totalChildWidth + horizontalSpace * (childCount - 1)
        } else {
            // With no children the incoming spec size is used as it is, while the height is still
            // childHeight.
            layoutWidth = getMeasureSize(widthMeasureSpec)
        }

        setMeasuredDimension(layoutWidth.toInt(), childHeight.toInt())
    }

    fun setColumnSize(columnSize: Int) {
        this.columnSize = columnSize
    }

    fun getChildHeight(): Float {
        return childHeight
    }

    /**
     * For example, a width of 300, columnSize 2, horizontalSpace 8 and side insets of 32 give (300
     * − 8 − 32) / 2 = 130, which is then capped at childMaxWidth.
     */
    fun computeChildWidth(widthMeasureSpec: Int): Int {
        val layoutWidth = getMeasureSize(widthMeasureSpec)

        // Without a column size, the width is split as if there were two columns
        var calculatedChildWidth = (
            layoutWidth - horizontalSpace * ((if (columnSize > 0) columnSize else 2) - 1)
                - (leftSpace + rightSpace)
            ) /
            (if (columnSize > 0) columnSize else 2)
        calculatedChildWidth = childMaxWidth.coerceAtMost(calculatedChildWidth)
        return calculatedChildWidth.toInt()
    }

    fun setChildHeight(childHeight: Float) {
        this.childHeight = childHeight
    }

    /**
     * Only the size part is used and the mode is ignored, so an UNSPECIFIED spec of 0 yields 0.
     */
    fun getMeasureSize(measureSpec: Int): Int = MeasureSpec.getSize(measureSpec)

    /**
     * Uses the given column count rather than columnSize. For example, 5 children in 2 columns
     * give 3 rows, and no children still count as one row.
     */
    fun getTotalHeight(column: Int): Float {
        val row = if (childCount > 0) (childCount - 1) / column + 1 else 1
        return row * childHeight + (row - 1) * verticalSpace
    }

    @VisibleForTesting
    fun layoutHorizontal() {
        // Each child's x is leftSpace plus the widths and gaps of all earlier children, summed
        // again for every child. For example, with widths 50 and 70, leftSpace 16 and a gap of 8,
        // x is 16 and then 74. Every child is placed at y 0.
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            var sumX = 0f
            if (i == 0) {
                sumX = leftSpace
            } else {
                var child: View
                for (k in 0 until i) {
                    child = getChildAt(k)
                    sumX += getMeasuredWidthOrZero(child) + horizontalSpace
                }
                sumX += leftSpace
            }
            layoutView(childView, sumX.toInt(), 0)
        }
    }

    companion object {
        const val DEFAULT_COLUMN_SIZE = -1
    }
}
