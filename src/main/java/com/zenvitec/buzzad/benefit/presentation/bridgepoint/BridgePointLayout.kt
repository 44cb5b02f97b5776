/*
 * Vertical LinearLayout that shows a number of points as rows inflated from bridge_point_layout,
 * each row holding up to five image children. setTotal rebuilds all rows and markPointsActive sets
 * selected and activated states across all points in row-by-row order. applyCustomRewardIcon swaps
 * every point's image. The custom icon is remembered, so setTotal reapplies it to freshly inflated
 * rows. Row states are lost when setTotal replaces the rows, so markPointsActive has to be called
 * again after it.
 */
package com.zenvitec.buzzad.benefit.presentation.bridgepoint

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import com.zenvitec.buzzad.benefit.base.R

class BridgePointLayout : LinearLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    @RequiresApi(api = 21)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
        super(context, attrs, defStyleAttr, defStyleRes)

    init {
        setVerticalOrientation()
    }

    private fun setVerticalOrientation() {
        orientation = VERTICAL
    }

    /**
     * Remembered so that setTotal can reapply the icon to newly inflated rows.
     */
    private var customRewardIcon: StateListDrawable? = null

    fun applyCustomRewardIcon(stateListDrawable: StateListDrawable) {
        customRewardIcon = stateListDrawable
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is LinearLayout) {
                applyCustomRewardIconToLayout(child, stateListDrawable)
            }
        }
    }

    private fun applyCustomRewardIconToLayout(layout: LinearLayout, stateListDrawable: StateListDrawable) {
        for (j in 0 until layout.childCount) {
            // Every child of a row must be an ImageView, or the cast throws a ClassCastException.
            val child = layout.getChildAt(j) as ImageView
            // Each point gets its own drawable copy, so its selected and activated state is
            // tracked separately. If the constant state is null, the image is cleared.
            child.setImageDrawable(stateListDrawable.mutate().constantState?.newDrawable())
        }
    }

    /**
     * Selects the first numbers points, counted across rows. For example, with 7 points and
     * numbers 3, the first three points of row one are selected. Children that are not
     * LinearLayouts are skipped and do not advance the count.
     */
    fun markPointsActive(numbers: Int) {
        var currentIndex = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is LinearLayout) {
                currentIndex = markLayoutItemsActive(child, numbers, currentIndex, i)
            }
        }
    }

    // Returns the running point index after this row; only the very last point is activated.
    private fun markLayoutItemsActive(layout: LinearLayout, numbers: Int, startIndex: Int, layoutIndex: Int): Int {
        var currentIndex = startIndex
        for (j in 0 until layout.childCount) {
            layout.getChildAt(j).isSelected = currentIndex < numbers
            // The activated flag ignores numbers, so the last point is activated even when it is
            // not selected.
            layout.getChildAt(j).isActivated = layoutIndex == childCount - 1 && j == layout.childCount - 1
            currentIndex++
        }
        return currentIndex
    }

    fun setTotal(context: Context, amount: Int) {
        removeAllViews()
        val inflater = LayoutInflater.from(context)

        // Each row holds five points; a partial last row keeps only the remainder.
        for (i in 1..amount / 5) {
            // Passing this as the root attaches each full row right away.
            inflater.inflate(R.layout.bridge_point_layout, this)
        }
        // For amount 12 this gives two full rows and last = 2. An amount of zero leaves the layout
        // empty. A negative amount also produces no rows, because the range is empty and the
        // remainder is not positive.
        val last = amount % 5
        if (last > 0) {
            // Inflated unattached so that extra points can be removed before the row is added. The
            // code assumes the row has exactly five children, and removing from index 0 drops 5 -
            // last of them from the start.
            val linearLayout: LinearLayout = inflater.inflate(R.layout.bridge_point_layout, this, false) as LinearLayout
            for (i in 1..5 - last) {
                linearLayout.removeViewAt(0)
            }
            addView(linearLayout)
        }
        customRewardIcon?.let {
            applyCustomRewardIcon(it)
        }
    }
}
