/*
 * Backs a preview row of quick features, where each item pairs a feature with a checked flag and
 * only checked items get any width, all sharing columnCount evenly. The list is built once in
 * init, either by restoring a comma-separated string of saved ids or from the visible features
 * with their current active state. When restored, the main screen item comes first. Callers move,
 * select and deselect items by position. Select and deselect rebind every row, because each row's
 * width depends on how many items are checked.
 */
package com.telsarix.v3mobilesecurity.setting.quick

import android.content.Context
import android.os.Build
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.R

class QuickEditAdapter(context: Context?, saved: String?, private val columnCount: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items = mutableListOf<QuickAdapterItem>()

    /**
     * A null or empty saved string, or one that hasInvalidIds rejects, falls back to the default
     * list; otherwise the ids are restored in their saved order.
     */
    init {
        if (saved == null || saved.isEmpty()) {
            loadDefaultItems(context)
        } else {
            val splits = saved.split(",")
            if (splits.isEmpty() || QuickEditActivity.hasInvalidIds(splits)) {
                loadDefaultItems(context)
            } else {
                loadSavedItems(context, splits)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun deselectItem(position: Int) {
        // Out-of-range positions, including -1, are ignored without any change or notification.
        if (position < 0 || items.size <= position) {
            return
        }
        items[position].isChecked = false
        // The whole range is rebound rather than just this position, since a change in the checked
        // count changes the width of every checked row.
        notifyItemRangeChanged(0, itemCount)
    }

    fun moveItem(src: Int, dst: Int) {
        // A destination of 0 or less is refused, so nothing can be moved in front of the first
        // item; src is used as given and must be a valid index.
        if (dst <= 0) {
            return
        }
        val srcItem = items.removeAt(src)
        items.add(dst, srcItem)
        notifyItemMoved(src, dst)
    }

    fun selectItem(position: Int) {
        if (position < 0 || items.size <= position) {
            return
        }
        items[position].isChecked = true
        notifyItemRangeChanged(0, itemCount)
    }

    private fun updateLayoutWidth(item: QuickAdapterItem, holder: ItemViewHolder, itemCount: Int) {
        // With no checked items the count is clamped to 1 so the division below never divides by
        // zero.
        val count = if (itemCount <= 0) {
            1
        } else {
            itemCount
        }
        val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
        // Example: columnCount 600 with 3 checked items gives each a width of 200, while unchecked
        // items get width 0 and take no space in the row.
        if (item.isChecked) {
            params.width = columnCount / count
        } else {
            params.width = 0
        }
        // The layout params are changed in place, so a layout request is made for the new width to
        // take effect.
        holder.itemView.requestLayout()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The checked count is recomputed on every bind so each row's width matches the current
        // selection.
        val itemCount = countSelected()
        val item = items[position]
        (holder as ItemViewHolder).apply {
            bind(item, position)
            updateLayoutWidth(item, this, itemCount)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.quick_edit_item, parent, false)
        return ItemViewHolder(view)
    }

    private fun countSelected(): Int {
        return items.count { it.isChecked }
    }

    private fun loadDefaultItems(context: Context?) {
        for (feature in QuickFeature.getVisibleFeatures(context)) {
            items.add(QuickAdapterItem(feature, feature.isActive(context)))
        }
    }

    /**
     * MAIN goes first and checked. Each saved id is parsed with toInt and matched to a supported
     * QuickFeature by its index. Ids with no supported match are dropped, and an id repeated in
     * the string adds its feature again. Remaining visible features follow unchecked.
     */
    private fun loadSavedItems(context: Context?, splits: List<String>) {
        // Add the first item to represent the main screen.
        items.add(QuickAdapterItem(QuickFeature.MAIN, true))
        // Add the selected features.
        splits.map { it.toInt() }
            .forEach { index ->
                QuickFeature.values()
                    .find { it.index == index && it.isSupported(context) }
                    ?.let { items.add(QuickAdapterItem(it, true)) }
            }
        // Add features not selected to the end of the list.
        for (feature in QuickFeature.getVisibleFeatures(context)) {
            // The comparison item is built checked, so this skip depends on QuickAdapterItem's
            // equality matching both the feature and the flag.
            if (items.contains(QuickAdapterItem(feature, true))) {
                continue
            }
            items.add(QuickAdapterItem(feature, false))
        }
    }

    /**
     * Holders are recycled across positions, so each pre-S branch of bind sets text, size, padding
     * and drawable again rather than relying on earlier state.
     */
    private class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleView: TextView = itemView.findViewById(R.id.quick_edit_title)
        /**
         * Top padding used only by the icon-only main item before Android S.
         */
        var topPadding: Int = itemView.resources.getDimensionPixelOffset(R.dimen.quick_edit_main_padding_top)
        /**
         * The title's own text size and top padding, given back when a holder bound as the main
         * item is bound at another position.
         */
        private val titleSize: Float = titleView.textSize
        private val titlePadding: Int = titleView.paddingTop

        fun bind(item: QuickAdapterItem, position: Int) {
            // From Android S on, the main item is shown like the others.
            // Before that, it shows only its icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                titleView.setText(item.item.subtitleRes)
                titleView.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    item.item.labelRes,
                    0,
                    0
                )
                if (item.isChecked) {
                    titleView.visibility = View.VISIBLE
                } else {
                    titleView.visibility = View.GONE
                }
            } else if (position > 0) {
                titleView.setText(item.item.subtitleRes)
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize)
                titleView.setPadding(0, titlePadding, 0, 0)
                titleView.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    item.item.labelRes,
                    0,
                    0
                )
                if (item.isChecked) {
                    titleView.visibility = View.VISIBLE
                } else {
                    titleView.visibility = View.GONE
                }
            } else {
                // Show only icon for main item.
                titleView.text = null
                // Null text at zero size leaves only the top drawable showing.
                titleView.setTextSize(0f)
                titleView.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    item.item.labelRes,
                    0,
                    0
                )
                titleView.setPadding(
                    0,
                    topPadding,
                    0,
                    0
                )
                titleView.visibility = View.VISIBLE
            }
        }
    }
}
