/*
 * Shows notification log entries in a list that ends with one footer row, and offers a selection
 * mode in which each entry's read flag is its checked state. Callers add entries with addItem or
 * addItems and set totalCount on its own through setTotalCount. setSelectionMode, selectAll,
 * toggleItemSelection and deselectAll update the flags and counters, then notify the list, mostly
 * with PAYLOAD_SELECTION so that type 1000 and 1001 rows redraw only their selection visuals.
 * extractSelectedItems ends a selection pass by splitting the list, and clearItems resets all
 * state without notifying the list.
 */
package com.telsarix.v3mobilesecurity.notificationscan.adapter

import listener.ItemClickListener
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.R
import com.bumptech.glide.Glide
import model2.NotificationLogModel

class NotificationScanAdapter2 : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list: a position below items.size maps to items[position], and position items.size
     * is the footer.
     */
    private val items = ArrayList<NotificationLogModel>()
    /**
     * View type codes from getItemViewType; any position without an entry gets footerType.
     */
    private val itemType = 0
    private val footerType = 1
    private var listener: ItemClickListener? = null
    /**
     * When true, rows show check icons driven by each item's read flag, and the whole row takes
     * clicks instead of the content area.
     */
    private var selectionMode = false
    /**
     * Not derived from items: only setTotalCount sets it. selectAll and isAllSelected compare
     * against it, and extractSelectedItems lowers it.
     */
    private var totalCount = 0
    /**
     * Tracked step by step by toggleItemSelection, selectAll and deselectAll; it is never
     * recounted from the read flags.
     */
    private var selectedCount = 0
    /**
     * Set by selectAll and cleared by deselectAll, clearItems and extractSelectedItems; it decides
     * which partition extractSelectedItems returns.
     */
    private var selectAllActive = false
    /**
     * Once enableExpandedLines sets it, nothing here resets it; rows of other types then show up
     * to 200 lines of title and body.
     */
    private var expandedLines = false

    init {
        // Stable ids let the list keep row identity across changes; getItemId takes them from each
        // entry's id, so those ids must be distinct.
        setHasStableIds(true)
    }

    companion object {
        // Payload for rebinding only the selection state of an item
        private const val PAYLOAD_SELECTION = 1000
    }

    fun addItem(item: NotificationLogModel) {
        items.add(item)
        notifyItemInserted(items.size - 1)
    }

    /**
     * One extra row for the footer, so 3 entries give a count of 4, with the footer at position 3.
     */
    override fun getItemCount(): Int = items.size + 1

    /**
     * The footer position has no entry, so it gets -1.
     */
    override fun getItemId(position: Int): Long = items.getOrNull(position)?.id ?: -1

    override fun getItemViewType(position: Int): Int {
        return if (items.getOrNull(position) != null) {
            itemType
        } else {
            footerType
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == itemType) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_notificationscan, parent, false)
            // The holder captures the listener when it is created, so setListener should run
            // before rows are built; holders built earlier keep the old reference.
            ItemViewHolder(view, listener)
        } else if (viewType == footerType) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.lyt_footer, parent, false)
            FooterViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_notificationscan, parent, false)
            ItemViewHolder(view, listener)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            itemType -> {
                val holder = holder as ItemViewHolder
                val item = items[position]
                // Reset here because the non-expanded branch for other types hides the container,
                // and a recycled holder would otherwise stay hidden.
                holder.container.visibility = View.VISIBLE
                // Types 1000 and 1001 use the compact layout, all other types show a labelled detection
                when (item.type) {
                    1000,
                    1001,
                        -> {
                        Glide.with(holder.icon)
                            .load(item.icon)
                            .placeholder(R.drawable.ic_app_default)
                            .into(holder.icon)
                        if (item.type == 1000) {
                            holder.checkIcon.visibility = View.VISIBLE
                        } else {
                            holder.checkIcon.visibility = View.GONE
                        }
                        holder.nameText.text = item.summary
                        holder.subtitleText.text = item.description
                        holder.statusText.visibility = View.GONE
                        // If only one of title or summary is present, that one gets two lines; if
                        // both are, each gets one. Example: an empty title with a summary shows
                        // only the body, up to two lines.
                        if (item.styledTitle.isNullOrEmpty() || item.styledSummary.isNullOrEmpty()) {
                            if (item.styledTitle.isNullOrEmpty()) {
                                holder.title.visibility = View.GONE
                                holder.bodyText.visibility = View.VISIBLE
                                holder.bodyText.maxLines = 2
                                holder.bodyText.text = item.styledSummary
                            } else {
                                holder.bodyText.visibility = View.GONE
                                holder.title.visibility = View.VISIBLE
                                holder.title.maxLines = 2
                                holder.title.text = item.styledTitle
                            }
                        } else {
                            holder.title.visibility = View.VISIBLE
                            holder.title.maxLines = 1
                            holder.title.text = item.styledTitle
                            holder.bodyText.visibility = View.VISIBLE
                            holder.bodyText.maxLines = 1
                            holder.bodyText.text = item.styledSummary
                        }
                        holder.actionIcon.visibility = View.VISIBLE
                        // These selection visuals repeat the PAYLOAD_SELECTION branch of the
                        // partial bind, so the two blocks must stay in step.
                        if (selectionMode) {
                            holder.itemView.isClickable = true
                            holder.container.isClickable = false
                            holder.container.setBackgroundResource(R.drawable.bg_item_select_mode)
                            holder.actionIcon.setImageResource(R.drawable.ic_action_select_mode)
                            // In selection mode, read is the checked flag.
                            if (item.read) {
                                holder.selectIcon.setImageResource(R.drawable.ic_check_on)
                            } else {
                                holder.selectIcon.setImageResource(R.drawable.ic_check_off)
                            }
                            holder.selectIcon.visibility = View.VISIBLE
                            holder.separator.visibility = View.INVISIBLE
                        } else {
                            holder.itemView.isClickable = false
                            holder.container.isClickable = true
                            holder.container.setBackgroundResource(R.drawable.bg_item_normal)
                            holder.selectIcon.visibility = View.GONE
                            holder.separator.visibility = View.GONE
                            holder.actionIcon.setImageResource(R.drawable.ic_action_normal)
                        }
                        holder.badgeIcon.visibility = View.GONE
                    }

                    else -> {
                        // Types 2000, 2001 and 2002 each pick a label string; any other type gets
                        // no label.
                        val firstAppMessage: String = if (item.type == 2000) {
                            holder.itemView.context.getString(R.string.notification_scan_type_2000)
                        } else if (item.type == 2001) {
                            holder.itemView.context.getString(R.string.notification_scan_type_2001)
                        } else if (item.type == 2002) {
                            holder.itemView.context.getString(R.string.notification_scan_type_2002)
                        } else {
                            ""
                        }
                        Glide.with(holder.icon)
                            .load(item.icon)
                            .placeholder(R.drawable.ic_app_default)
                            .into(holder.icon)
                        holder.checkIcon.visibility = View.GONE
                        holder.nameText.text = item.summary
                        holder.subtitleText.text = item.description

                        // The label is formatted into a template, and only its first occurrence in
                        // the result is coloured, from startIndex to startIndex plus the label
                        // length.
                        val keywordPart = holder.itemView.context.getString(R.string.notification_scan_type_format, firstAppMessage)
                        val spannable = SpannableString(keywordPart)
                        val startIndex = spannable.indexOf(firstAppMessage)
                        val endIndex = startIndex + firstAppMessage.length
                        spannable.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(holder.itemView.context, R.color.notification_scan_highlight)),
                            startIndex,
                            endIndex,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        holder.statusText.text = spannable

                        holder.actionIcon.visibility = View.GONE
                        // With expanded lines, title and body show up to 200 lines each, using the
                        // same one-or-both rule as the compact branch.
                        if (expandedLines) {
                            holder.itemView.isClickable = true
                            holder.container.isClickable = false
                            holder.container.setBackgroundResource(R.drawable.bg_item_select_mode)
                            if (item.styledTitle.isNullOrEmpty() || item.styledSummary.isNullOrEmpty()) {
                                if (item.styledTitle.isNullOrEmpty()) {
                                    holder.title.visibility = View.GONE
                                    holder.bodyText.visibility = View.VISIBLE
                                    holder.bodyText.maxLines = 200
                                    holder.bodyText.text = item.styledSummary
                                } else {
                                    holder.bodyText.visibility = View.GONE
                                    holder.title.visibility = View.VISIBLE
                                    holder.title.maxLines = 200
                                    holder.title.text = item.styledTitle
                                }
                            } else {
                                holder.title.visibility = View.VISIBLE
                                holder.title.maxLines = 200
                                holder.title.text = item.styledTitle
                                holder.bodyText.visibility = View.VISIBLE
                                holder.bodyText.maxLines = 200
                                holder.bodyText.text = item.styledSummary
                            }
                            holder.badgeIcon.visibility = View.VISIBLE
                            holder.selectIcon.visibility = View.GONE
                            holder.separator.visibility = View.GONE
                        } else {
                            // Without expanded lines, the content area of these rows is hidden;
                            // only the select icon and separator still change with selection mode.
                            holder.container.visibility = View.GONE
                            holder.badgeIcon.visibility = View.GONE
                            if (selectionMode) {
                                holder.itemView.isClickable = true
                                if (item.read) {
                                    holder.selectIcon.setImageResource(R.drawable.ic_check_on)
                                } else {
                                    holder.selectIcon.setImageResource(R.drawable.ic_check_off)
                                }
                                holder.selectIcon.visibility = View.VISIBLE
                                holder.separator.visibility = View.INVISIBLE
                            } else {
                                holder.itemView.isClickable = false
                                holder.selectIcon.visibility = View.GONE
                                holder.separator.visibility = View.GONE
                            }
                        }
                    }
                }
            }

            footerType -> {
                val holder = holder as FooterViewHolder
                // The footer always shows its footer view with the divider hidden.
                holder.divider.visibility = View.GONE
                holder.footer.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Partial bind: PAYLOAD_SELECTION on a type 1000 or 1001 entry refreshes only clickability,
     * background, action icon, check icon and separator. Any other payload, no payload, the footer
     * or other types get a full bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.contains(PAYLOAD_SELECTION) && getItemViewType(position) == itemType &&
            (items[position].type == 1000 || items[position].type == 1001)) {
            val vh = holder as ItemViewHolder
            val item = items[position]
            if (payloads.contains(PAYLOAD_SELECTION)) {
                if (selectionMode) {
                    vh.itemView.isClickable = true
                    vh.container.isClickable = false
                    vh.container.setBackgroundResource(R.drawable.bg_item_select_mode)
                    vh.actionIcon.setImageResource(R.drawable.ic_action_select_mode)
                    if (item.read) {
                        vh.selectIcon.setImageResource(R.drawable.ic_check_on)
                    } else {
                        vh.selectIcon.setImageResource(R.drawable.ic_check_off)
                    }
                    vh.selectIcon.visibility = View.VISIBLE
                    vh.separator.visibility = View.INVISIBLE
                } else {
                    vh.itemView.isClickable = false
                    vh.container.isClickable = true
                    vh.container.setBackgroundResource(R.drawable.bg_item_normal)
                    vh.selectIcon.visibility = View.GONE
                    vh.separator.visibility = View.GONE
                    vh.actionIcon.setImageResource(R.drawable.ic_action_normal)
                }
            }
        } else {
            onBindViewHolder(holder, position)
        }
    }

    /**
     * Appends after the current entries and notifies that range: 4 existing plus 2 new notifies
     * positions 4 and 5, which pushes the footer down. Null input changes nothing. The return
     * value is totalCount, which this method leaves unchanged.
     */
    fun addItems(items: List<NotificationLogModel>?): Int {
        if (items != null) {
            val itemCount = this.items.size
            this.items.addAll(items)
            notifyItemRangeInserted(itemCount, items.size)
        }
        return totalCount
    }

    /**
     * Turning the mode on redraws selection visuals for every entry. Turning it off goes through
     * deselectAll, which clears all checks and counters and redraws the same way.
     */
    fun setSelectionMode(enabled: Boolean) {
        selectionMode = enabled
        if (enabled) {
            notifyItemRangeChanged(0, items.size, PAYLOAD_SELECTION)
        } else {
            deselectAll()
        }
    }

    /**
     * Checks every entry and sets selectedCount to totalCount rather than items.size, so
     * isAllSelected then holds whenever totalCount is above zero.
     */
    fun selectAll(): Int {
        selectAllActive = true
        selectedCount = totalCount
        for (item in items) {
            item.read = true
        }
        notifyItemRangeChanged(0, items.size, PAYLOAD_SELECTION)
        return totalCount
    }

    /**
     * A position out of range, including the footer, gives a pair of nulls.
     */
    fun getItemTexts(position: Int): Pair<String?, String?> {
        return Pair(
            items.getOrNull(position)?.contents,
            items.getOrNull(position)?.word
        )
    }

    fun getTotalCount(): Int = totalCount

    fun getItemKey(position: Int): String? {
        return items.getOrNull(position)?.packageName
    }

    /**
     * A total of zero never counts as all selected; totalCount 5 with selectedCount 5 gives true.
     */
    fun isAllSelected(): Boolean = selectedCount > 0 && selectedCount == totalCount

    fun isSelectingAll(): Boolean = selectAllActive

    fun isSelectionMode(): Boolean = selectionMode

    /**
     * Resets data and selection state without notifying the list, so the caller must refresh it;
     * expandedLines and the listener are kept.
     */
    fun clearItems() {
        items.clear()
        totalCount = 0
        selectionMode = false
        selectAllActive = false
        selectedCount = 0
    }

    fun setListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    /**
     * Splits entries by read flag, keeps only the unchecked ones in the list and leaves selection
     * mode, without notifying the list. If selectAll was active, it returns the unchecked entries
     * and sets totalCount to their number. Otherwise it returns the checked entries and subtracts
     * their number, so totalCount 10 with 3 checked becomes 7.
     */
    fun extractSelectedItems(): List<NotificationLogModel> {
        val (checkedItems, uncheckedItems) = items.partition { it.read }
        items.clear()
        items.addAll(uncheckedItems)
        selectionMode = false
        selectedCount = 0
        return if (selectAllActive) {
            selectAllActive = false
            totalCount = uncheckedItems.size
            uncheckedItems
        } else {
            selectAllActive = false
            totalCount -= checkedItems.size
            checkedItems
        }
    }

    fun setTotalCount(count: Int) {
        totalCount = count
    }

    fun enableExpandedLines() {
        expandedLines = true
    }

    /**
     * Flips one entry's read flag, moves selectedCount by one to match and fully rebinds that row.
     * A position without an entry changes nothing. Returns the resulting count.
     */
    fun toggleItemSelection(position: Int): Int {
        if (items.getOrNull(position) != null) {
            val isRead = items[position].read
            items[position].read = !isRead
            if (!isRead) {
                selectedCount++
            } else {
                selectedCount--
            }
            notifyItemChanged(position)
        }
        return selectedCount
    }

    /**
     * Clears every check and both counters, then refreshes each entry row with the selection
     * payload; the footer is not notified.
     */
    fun deselectAll() {
        selectAllActive = false
        selectedCount = 0
        for (item in items) {
            item.read = false
        }
        notifyItemRangeChanged(0, items.size, PAYLOAD_SELECTION)
    }

    private class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val divider: View = view.findViewById(R.id.divider)
        val footer: View = view.findViewById(R.id.footer)
    }

    /**
     * Both the whole row and the content area forward clicks; binding decides which of them is
     * clickable in the current mode.
     */
    private class ItemViewHolder(
        itemView: View,
        listener: ItemClickListener?
    ) : RecyclerView.ViewHolder(itemView) {

        val icon: ImageView = itemView.findViewById(R.id.iv_icon)
        val checkIcon: ImageView = itemView.findViewById(R.id.iv_check)
        val selectIcon: ImageView = itemView.findViewById(R.id.iv_select)
        val badgeIcon: ImageView = itemView.findViewById(R.id.iv_badge)
        val nameText: TextView = itemView.findViewById(R.id.tv_name)
        val subtitleText: TextView = itemView.findViewById(R.id.tv_subtitle)
        val statusText: TextView = itemView.findViewById(R.id.tv_status)
        val title: TextView = itemView.findViewById(R.id.tv_title)
        val bodyText: TextView = itemView.findViewById(R.id.tv_body)
        val container: ViewGroup = itemView.findViewById(R.id.item_content)
        val actionIcon: ImageView = itemView.findViewById(R.id.iv_action)
        val separator: View = itemView.findViewById(R.id.view_separator)

        init {
            itemView.setOnClickListener { view ->
                val position = adapterPosition
                // -1 means the holder is not bound to a position, for instance while it is being
                // removed, so the click is dropped.
                if (position != -1) {
                    listener?.onItemClick(view, position)
                }
            }
            container.setOnClickListener { view ->
                val position = adapterPosition
                if (position != -1) {
                    listener?.onItemClick(view, position)
                }
            }
        }
    }
}
