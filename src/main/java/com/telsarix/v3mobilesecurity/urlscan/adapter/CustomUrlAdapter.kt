/*
 * Feeds a RecyclerView with a fixed header row at adapter position 0, followed by one row per URL
 * entry, so adapter position p maps to items[p - 1] throughout. Callers push data with
 * updateItems, switch selection mode with setSelectionMode and change every selection with
 * selectAll or deselectAll; each of these rebinds all rows with notifyDataSetChanged. Each entry's
 * model carries two separate flags: selected, toggled by the check button in selection mode, and
 * checked, which lets a long title grow from two lines to 100. Selection changes and action-icon
 * taps reach OnItemActionListener with the adapter position, not the list index.
 */
package com.telsarix.v3mobilesecurity.urlscan.adapter

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.AppHelper
import model2.BlackWhiteUrlModel

/**
 * Serves as its own click listener for every row's action icon, reading the row position back from
 * that view's tag.
 */
class CustomUrlAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    /**
     * Index i is shown at adapter position i + 1; updateItems replaces the whole contents.
     */
    private val items = mutableListOf<BlackWhiteUrlModel>()
    private var listener: OnItemActionListener? = null
    // View of the first list item, used for the swipe hint animation
    private var headerView: View? = null
    /**
     * Passed to collapseView before every full refresh; while it is null, nothing is collapsed.
     */
    private var swipeView: View? = null
    private var selectionMode = false
    /**
     * Pixel distance of the swipe hint, 80dp converted with the display density; it stays 0 until
     * the first item holder is created.
     */
    private var swipeWidth = 0f
    // 1002 or 1003, selects the header title
    private var headerType = 1002

    companion object {
        /**
         * Only position 0 gets the header type; every other position is an item.
         */
        private const val viewTypeHeader = 1
        private const val viewTypeItem = 2
    }

    fun setListener(listener: OnItemActionListener) {
        this.listener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setSelectionMode(selectionMode: Boolean) {
        items.forEach {
            it.selected = false
        }
        this.selectionMode = selectionMode
        collapseView(swipeView)
        notifyDataSetChanged()
    }

    /**
     * Read only when a header holder is created, so a change made after the header exists shows
     * only once that holder is recreated.
     */
    fun setHeaderType(type: Int) {
        headerType = type
    }

    @SuppressLint("NotifyDataSetChanged")
    fun selectAll() {
        items.forEach {
            it.selected = true
        }
        collapseView(swipeView)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun deselectAll() {
        items.forEach {
            it.selected = false
        }
        collapseView(swipeView)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(items: List<BlackWhiteUrlModel>?) {
        items?.let { payload ->
            val newMap = mutableMapOf<Long, BlackWhiteUrlModel>()
            payload.forEach {
                newMap[it.id] = it
            }

            val selected = mutableListOf<BlackWhiteUrlModel>()
            this.items.forEach {
                if (it.checked) {
                    selected.add(it)
                }
            }

            selected.forEach {
                newMap[it.id]?.checked = true
            }

            this.items.clear()
            this.items.addAll(payload)
            collapseView(swipeView)
            notifyDataSetChanged()
        }
    }

    /**
     * Slides the first entry's content left by swipeWidth, starting at 200ms and ending at 600ms.
     * At 800ms it slides back over 400ms. Does nothing until position 1 has been bound.
     */
    fun playSwipeHint() {
        headerView?.let {
            val parent = it.findViewById<ConstraintLayout>(R.id.itemContent)
            parent.animate().translationX(-swipeWidth).setStartDelay(200).setDuration(400).start()
            parent.postDelayed({ slideBackIn(parent) }, 800)
        }
    }

    private fun slideBackIn(layout: ConstraintLayout) {
        val swipeBack = layout.animate()
        swipeBack?.let { anim ->
            anim.translationX(0f).setStartDelay(0).setDuration(400).start()
        }
    }

    /**
     * Animates the row back to translation 0 and clears the tag's expanded flag. The view's tag
     * must be a DataTag, as onBindViewHolder sets on contentLayout, or the cast throws.
     */
    private fun collapseView(view: View?) {
        view?.let {
            it.animate().setInterpolator(AccelerateDecelerateInterpolator()).translationX(0f).setDuration(200)
            val tag = view.tag as DataTag
            tag.expanded = false
            view.tag = tag
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            viewTypeHeader
        } else {
            viewTypeItem
        }
    }

    override fun getItemCount(): Int {
        // One extra slot for the header, so an empty list still shows one row.
        return items.size + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == viewTypeHeader) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.customUrlHeader, parent,
                false)
            return HeaderViewHolder(view, headerType)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.customUrlItem, parent, false)
            swipeWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 80f, parent.context.resources.displayMetrics
            )
            return ItemViewHolder(view)
        }
    }

    /**
     * Header rows only refresh their title for the current mode. Item rows fill text, store the
     * position and then set layouts, check icon and title expansion, each of which reads that
     * position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == viewTypeHeader) {
            val header: HeaderViewHolder = holder as HeaderViewHolder
            header.updateText(selectionMode)
        } else {
            val item: ItemViewHolder = holder as ItemViewHolder
            // Offset by one because position 0 is the header.
            val data: BlackWhiteUrlModel = items[position - 1]
            item.titleView.text = buildLabel(items[position - 1])
            item.summaryView.text = AppHelper().formatDateTime(holder.itemView.context, data.createTime)
            item.updatePosition(position)
            item.setExpandedState(selectionMode)

            // applyEllipsisState returns false while the title has no text layout yet, as in a
            // freshly created row. It then waits for the first global layout and, if the layout is
            // still missing, asks for a rebind of this position.
            if (!item.applyEllipsisState()) {
                item.titleView.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Once is enough: applyEllipsisState sets maxLines, which lays the row out again.
                        item.titleView.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                        if (!item.applyEllipsisState()) {
                            notifyItemChanged(position)
                        }
                    }
                })
            }

            // Toggles title expansion only while the expand arrow is visible, which means the
            // title is cut off or already expanded.
            item.contentLayout.setOnClickListener(View.OnClickListener click@{
                if (position - 1 >= 0 || items.size > position - 1) {
                    if (item.ellipsisButton.visibility == View.VISIBLE) {
                        data.checked = !data.checked
                        item.applyEllipsisState()
                    }
                }
            })

            // collapseView and onClick read these tags: a DataTag on the content view, and the
            // plain adapter position on the action icon.
            item.contentLayout.tag = DataTag(position, false)
            item.actionIcon.tag = position
            item.actionIcon.setOnClickListener(this)
            if (!selectionMode) {
                item.actionButton.visibility = View.GONE
            } else {
                item.actionButton.visibility = View.VISIBLE
            }
            // Run after visibility is set so the check icon matches the entry's selected flag.
            item.refreshActionIcon()
            item.applyEllipsisState()
            // Remembered as the target of playSwipeHint.
            if (position == 1) {
                headerView = holder.itemView
            }
        }
    }

    /**
     * The action-icon branch reports the adapter position taken from its Int tag. The content
     * branch, in selection mode, flips the entry's selected flag, reports it and rebinds that row.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.itemContent) {
            if (selectionMode) {
                val data = v?.tag as DataTag
                if (data.position - 1 >= 0 || items.size > data.position - 1) {
                    items[data.position - 1].selected = !items[data.position - 1].selected
                    listener?.onExpandChanged(data.position, items[data.position - 1].selected)
                    notifyItemChanged(data.position)
                }
            }
        } else if (id == R.id.actionIcon) {
            listener?.onItemClicked(v?.tag as Int)
        }
    }

    /**
     * Adds * to mark a wildcard: 1 for a prefix, 2 for a suffix, 3 for both. For example, data
     * "ads" with type 3 becomes "*ads*". Any other type shows the data as it is.
     */
    private fun buildLabel(item: BlackWhiteUrlModel): String? {
        return when (item.typeWildcard) {
            1 -> "*" + item.data
            2 -> item.data + "*"
            3 -> "*" + item.data + "*"
            else -> item.data
        }
    }

    /**
     * Both callbacks receive adapter positions, so the first entry arrives as 1.
     */
    interface OnItemActionListener {
        fun onExpandChanged(position: Int, isExpanded: Boolean)
        fun onItemClicked(position: Int)
    }

    data class DataTag(val position: Int, var expanded: Boolean)

    /**
     * The title variant is fixed at construction from the adapter's headerType. 1003 picks the
     * alternative title, 1002 the default, and any other value keeps the layout's own text until
     * updateText runs.
     */
    private class HeaderViewHolder(itemView: View, val viewType: Int) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.headerTitle)

        init {
            when (viewType) {
                1003 -> {
                    textView.text = textView.context.getString(R.string.listHeaderTitleAlt)
                }
                1002 -> {
                    textView.text = textView.context.getString(R.string.listHeaderTitle)
                }
            }
        }

        /**
         * In selection mode both variants show the same select title. Outside it, any value other
         * than 1003 falls back to the default title.
         */
        fun updateText(selectionMode: Boolean) {
            textView.setText(
                if (viewType == 1003) {
                    if (selectionMode) R.string.listHeaderSelectTitle else R.string.listHeaderTitleAlt
                } else {
                    if (selectionMode) R.string.listHeaderSelectTitle else R.string.listHeaderTitle
                }
            )
        }
    }

    /**
     * Inner class so it can read the adapter's items, selectionMode and listener.
     */
    private inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val titleView: TextView = itemView.findViewById(R.id.itemUrl)
        val summaryView: TextView = itemView.findViewById(R.id.itemDate)
        val ellipsisButton: ImageView = itemView.findViewById(R.id.expandButton)
        val actionButton: ImageView = itemView.findViewById(R.id.checkButton)
        val contentLayout: View = itemView.findViewById(R.id.itemContent)
        val collapsedView: View = itemView.findViewById(R.id.normalLayout)
        val expandedView: View = itemView.findViewById(R.id.selectLayout)
        val actionIcon: ImageView = itemView.findViewById(R.id.actionIcon)
        /**
         * Stays -1 until bound. The range checks below treat it as having no entry.
         */
        private var position = -1

        init {
            actionButton.setOnClickListener(this)
        }

        fun updatePosition(position: Int) {
            this.position = position
        }

        @SuppressLint("Recycle")
        fun setExpandedState(isExpandedState: Boolean) {
            collapsedView.visibility = if (isExpandedState) View.GONE else View.VISIBLE
            expandedView.visibility = if (isExpandedState) View.VISIBLE else View.GONE
        }

        fun refreshActionIcon() {
            if (selectionMode) {
                actionButton.visibility = View.VISIBLE
                actionButton.setImageResource(
                    if (position - 1 >= 0 &&
                        position - 1 < items.size &&
                        items[position - 1].selected
                    ) {
                        R.drawable.checkOn
                    } else {
                        R.drawable.checkOff
                    }
                )
            } else {
                actionButton.visibility = View.GONE
            }
        }

        override fun onClick(v: View?) {
            // Guards against a position outside the list, in which case the tap changes nothing.
            val item: BlackWhiteUrlModel? = if (position - 1 < 0 || items.size <= position - 1) {
                null
            } else {
                items[position - 1]
            }
            if (v?.id == R.id.checkButton) {
                if (selectionMode) {
                    actionButton.visibility = View.VISIBLE
                    item?.let {
                        it.selected = !it.selected
                        refreshActionIcon()
                        listener?.onExpandChanged(position, it.selected)
                    }
                } else {
                    actionButton.visibility = View.GONE
                }
            }
        }

        /**
         * Returns false without changing anything when the title has no layout yet, and true once
         * the state is applied.
         */
        fun applyEllipsisState(): Boolean {
            titleView.layout?.let {
                // The arrow is decided from the current maxLines, before it is reset below. An
                // expanded title keeps its arrow even when nothing is cut off, so it can be
                // collapsed again. Example: a cut-off title shows the arrow, a tap sets checked
                // and maxLines 100, and the next tap brings it back to 2 with the arrow still
                // shown.
                if (titleView.maxLines == 100 || it.getEllipsisCount(it.lineCount - 1) > 0) {
                    ellipsisButton.visibility = View.VISIBLE
                } else {
                    ellipsisButton.visibility = View.GONE
                }
                if (position - 1 >= 0 && position - 1 < items.size && items[position - 1].checked) {
                    titleView.maxLines = 100
                    ellipsisButton.setImageResource(R.drawable.arrowCollapse)
                } else {
                    titleView.maxLines = 2
                    ellipsisButton.setImageResource(R.drawable.arrowExpand)
                }
                return true
            }
            return false
        }
    }
}
