/*
 * Backs the editable list where features are checked and reordered. Position 0 is the main screen
 * item, which cannot be unchecked, and both loaders end the list with a BOTTOM_INFO entry that is
 * drawn as a footer showing a count. The list is built in init from a saved comma-separated id
 * string or from the visible defaults, in the same way as QuickEditAdapter, with the footer
 * appended. Clicks go from the shared clickListener through toggleItem, which keeps the main item
 * checked and enforces a limit of five checked items, then report to the EditListener. Touching a
 * row's iconView reports a drag start, and moves are applied through moveItem.
 */
package com.telsarix.v3mobilesecurity.setting.quick

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.view.SummaryCheckBox

class QuickEditTitleAdapter(
    context: Context?,
    saved: String?,
    private val listener: EditListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * getItemViewType returns bottomViewType only for the last position; every other position uses
     * itemViewType.
     */
    private val itemViewType = 0
    private val bottomViewType = 1

    /**
     * Exposed to the host; both loaders put the footer entry last, after all feature rows.
     */
    val items = mutableListOf<QuickAdapterItem>()
    /**
     * One listener is shared by all rows and reads the holder from the tag set in bind.
     * bindingAdapterPosition can be -1 for a row being removed, and toggleItem rejects that
     * through its range check.
     */
    private val clickListener = View.OnClickListener {
        val holder = it.tag as TitleViewHolder
        val position = holder.bindingAdapterPosition
        if (toggleItem(holder, position)) {
            listener.onItemToggled(position)
        }
    }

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

    /**
     * A destination of 0 or less is refused, so the main item stays at position 0; src is used as
     * given.
     */
    fun moveItem(src: Int, dst: Int) {
        if (dst <= 0) {
            return
        }
        val srcItem = items.removeAt(src)
        items.add(dst, srcItem)
        notifyItemMoved(src, dst)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Any other view type is the footer, whose count is itemCount - 1, the number of rows
        // above it; for example, 8 items show 7.
        if (holder.itemViewType == itemViewType) {
            (holder as TitleViewHolder).apply {
                bind(item, position, clickListener)
                // The touch listener is set again on every bind. Only ACTION_DOWN reports a drag
                // start, and returning false leaves the event unconsumed so the view's normal
                // touch handling still runs.
                iconView.setOnTouchListener { _, event ->
                    if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                        listener.onDragStart(this)
                    }
                    return@setOnTouchListener false
                }
            }
        } else {
            (holder as FooterViewHolder).updateCount(itemCount - 1)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == itemViewType) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.quick_edit_title_item, parent, false)
            TitleViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.quick_edit_footer, parent, false)
            FooterViewHolder(parent.context, view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (items.size - 1 == position) {
            bottomViewType
        } else {
            itemViewType
        }
    }

    /**
     * A checked MAIN, as loadSavedItems stores it, counts toward the five. Example: MAIN plus four
     * checked features makes 5, so checking a further feature is refused.
     */
    private fun isLimitReached(): Boolean {
        val selectedCount = items.count { it.isChecked }
        return selectedCount >= 5
    }

    /**
     * Returns null instead of throwing for an out-of-range index.
     */
    fun getItem(index: Int): QuickAdapterItem? {
        return items.getOrNull(index)
    }

    /**
     * The visible features with their current active state, followed by the footer entry.
     */
    private fun loadDefaultItems(context: Context?) {
        for (feature in QuickFeature.getVisibleFeatures(context)) {
            items.add(QuickAdapterItem(feature, feature.isActive(context)))
        }
        items.add(QuickAdapterItem(QuickFeature.BOTTOM_INFO, false))
    }

    /**
     * MAIN goes first and checked. Each saved id is parsed with toInt and matched to a supported
     * feature by index, and unmatched ids are dropped. The remaining visible features follow
     * unchecked, and the footer comes last.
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
            if (items.contains(QuickAdapterItem(feature, true))) {
                continue
            }
            items.add(QuickAdapterItem(feature, false))
        }
        // Add the last item to represent the bottom of the screen.
        items.add(QuickAdapterItem(QuickFeature.BOTTOM_INFO, false))
    }

    /**
     * Returns true only when the item's selection actually flipped. Refused clicks restore the
     * box and report through the listener instead.
     */
    private fun toggleItem(holder: TitleViewHolder, position: Int): Boolean {
        if (position < 0 || items.size <= position) {
            return false
        }
        // The main item's box is set back to checked and the host is told, since it cannot be
        // deselected.
        if (position == 0) {
            holder.checkBox.isChecked = true
            listener.onMainItemClicked()
            return false
        }
        val selected = items[position].isChecked
        // An unselected item can only be checked while fewer than five items are selected.
        if (!selected && isLimitReached()) {
            // The box is cleared so it agrees with the item, which stays unchecked.
            holder.checkBox.isChecked = false
            listener.onLimitExceeded()
            return false
        }
        // No notify call is made here, so the row is not rebound after the flag changes.
        items[position].isChecked = !selected
        return true
    }

    // View holder.

    private class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var checkBox: SummaryCheckBox = itemView.findViewById(R.id.quick_edit_check_box)
        var iconView: ImageView = itemView.findViewById(R.id.quick_edit_drag)
        var dragHandle: ImageView = itemView.findViewById(R.id.quick_edit_main_icon)
        /**
         * The box's own check drawable, given back when a holder bound as the main item is bound
         * at another position.
         */
        private val checkDrawable = checkBox.buttonDrawable

        /**
         * Each branch sets the checked state, the button drawable and both image visibilities,
         * because a recycled holder may last have been bound at the other kind of position.
         */
        fun bind(item: QuickAdapterItem, position: Int, listener: View.OnClickListener) {
            checkBox.setText(item.item.colorRes)
            checkBox.setSummary(item.item.textRes)
            // The tag lets the shared clickListener find this holder from the clicked view.
            checkBox.tag = this
            checkBox.setOnClickListener(listener)
            if (position > 0) {
                checkBox.isChecked = item.isChecked
                checkBox.setButtonDrawable(checkDrawable)
                dragHandle.visibility = View.GONE
                iconView.visibility = View.VISIBLE
            } else {
                // The main menu item stays checked and has no drag icon.
                checkBox.isChecked = true
                checkBox.setButtonDrawable(R.drawable.quick_edit_main_check)
                dragHandle.visibility = View.VISIBLE
                iconView.visibility = View.GONE
            }
        }
    }

    private class FooterViewHolder(var context: Context?, itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var countView: TextView = itemView.findViewById(R.id.quick_edit_count)

        /**
         * Formats quick_edit_count_format with the count; with a null context the text is left as
         * it was.
         */
        fun updateCount(count: Int) {
            context?.let {
                val count = it.resources?.getString(R.string.quick_edit_count_format)?.format(count)
                countView.text = count
            }
        }
    }

    /**
     * Callbacks to the host for a real toggle with its position, a drag start with the touched
     * holder, a click on the fixed main item, and a check refused at the limit.
     */
    interface EditListener {
        fun onItemToggled(position: Int)
        fun onDragStart(holder: RecyclerView.ViewHolder?)
        fun onMainItemClicked()
        fun onLimitExceeded()
    }
}
