/*
 * Shows a single row of sort options in a RecyclerView and remembers whether discount or reward
 * sorting is chosen. The adapter holds the current SortType. Click handlers set in
 * onBindViewHolder change it, refresh the selected state of the two option texts through
 * updateSortViews, and then tell the registered listener. The text colours come from one
 * ColorStateList built at construction and applied to all three texts when the row is created, so
 * the selected state alone switches their colour.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.ad

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenvitec.buzzad.benefit.presentation.feed.R

/**
 * A null textSelectedColorResId falls back to bz_primary_base for selected text, while unselected
 * text always uses bz_text_base.
 */
class AdSortingAdapter(context: Context, @ColorRes textSelectedColorResId: Int?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    enum class SortType {
        Reward,
        Discount,
        None,
    }

    interface OnSortTypeSelectedListener {
        fun onSortTypeSelected(sortType: SortType)
    }

    private val textColors: ColorStateList

    private var listener: OnSortTypeSelectedListener? = null
    private var sortType: SortType = SortType.None

    init {
        val resId = textSelectedColorResId ?: R.color.bz_primary_base
        textColors = createTextColors(context, resId, R.color.bz_text_base)
    }

    private fun createTextColors(context: Context, @ColorRes selectedColorResId: Int, @ColorRes defaultColorResId: Int): ColorStateList {
        val selectedColor = ContextCompat.getColor(context, selectedColorResId)
        val defaultColor = ContextCompat.getColor(context, defaultColorResId)

        // State sets are matched in order and the first match wins, so a view with state_selected
        // gets selectedColor and any other view matches the negated entry and gets defaultColor.
        return ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_selected),
                intArrayOf(-android.R.attr.state_selected),
            ),
            intArrayOf(
                selectedColor,
                defaultColor,
            ),
        )
    }

    private fun updateSortViews(root: View) {
        val discountText = root.findViewById<TextView>(R.id.discountText)
        val rewardText = root.findViewById<TextView>(R.id.rewardText)
        // At most one of the two texts ends up selected, and None clears both.
        when (sortType) {
            SortType.Discount -> {
                discountText.isSelected = true
                rewardText.isSelected = false
            }
            SortType.Reward -> {
                discountText.isSelected = false
                rewardText.isSelected = true
            }
            else -> {
                discountText.isSelected = false
                rewardText.isSelected = false
            }
        }
    }

    fun getCurrentSortType(): SortType {
        return sortType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        val discountText = view.findViewById<TextView>(R.id.discountText)
        val rewardText = view.findViewById<TextView>(R.id.rewardText)
        updateSortViews(view)

        discountText.setOnClickListener {
            // The clicked view's selected state is read before sortType changes, so tapping the
            // option already chosen resets to None. With Discount active, tapping discountText
            // gives None, while tapping rewardText gives Reward.
            sortType = if (it.isSelected) {
                SortType.None
            } else {
                SortType.Discount
            }
            updateSortViews(view)
            // The listener is called after the views are refreshed, and gets None when a choice
            // was cleared. Without a listener the change only updates the views.
            listener?.onSortTypeSelected(sortType)
        }

        rewardText.setOnClickListener {
            sortType = if (it.isSelected) {
                SortType.None
            } else {
                SortType.Reward
            }
            updateSortViews(view)
            listener?.onSortTypeSelected(sortType)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.bz_view_feed_sort_options, parent, false)

        view.findViewById<TextView>(R.id.sortByText).setTextColor(textColors)
        view.findViewById<TextView>(R.id.rewardText).setTextColor(textColors)
        view.findViewById<TextView>(R.id.discountText).setTextColor(textColors)

        return object : RecyclerView.ViewHolder(view) {}
    }

    fun setOnSortTypeSelectedListener(listener: OnSortTypeSelectedListener) {
        this.listener = listener
    }

    /**
     * The adapter always holds exactly one row, the sort bar.
     */
    override fun getItemCount(): Int = 1
}
