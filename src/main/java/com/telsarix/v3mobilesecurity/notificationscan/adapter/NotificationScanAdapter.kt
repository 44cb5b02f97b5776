/*
 * Shows app packages in two sections, checked on top and unchecked below, each under a header that
 * can fold it, with a divider between them and a footer row that is always last. Callers fill the
 * list with addCheckedItem and addUncheckedItem, then pass row clicks to toggle, which either
 * folds or unfolds a section or moves a package to the other section in name order. All rows live
 * in one list, and two counters give the section sizes. The position arithmetic depends on both,
 * so each change updates them together and sends matching RecyclerView notify calls.
 */
package com.telsarix.v3mobilesecurity.notificationscan.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.bumptech.glide.Glide
import listener.ItemClickListener

class NotificationScanAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One model for every row type. For package rows isChecked means the row is in the checked
     * section; for header rows it means the section is folded. Header and divider rows carry a
     * null id and name.
     */
    data class BlockPackageItem(
        val packageId: String?,
        val displayName: String?,
        var isChecked: Boolean = false,
        val itemType: Int = VIEW_TYPE_ITEM,
    ) {
        override fun toString(): String {
            return "BlockPackage(packageName=$packageId, name=$displayName, isBlocked=$isChecked, type=$itemType)"
        }
    }

    // Rows in order: checked header and items, divider, unchecked header and items; the footer row is not stored
    private val items: MutableList<BlockPackageItem> = ArrayList()
    // Items taken out of the list while their section header is folded
    private val foldedCheckedItems: MutableList<BlockPackageItem> = ArrayList()
    private val foldedUncheckedItems: MutableList<BlockPackageItem> = ArrayList()

    /**
     * The counts include rows parked in the folded lists, because folding and unfolding leave both
     * counters unchanged, so they always give full section sizes.
     */
    private var checkedCount = 0
    private var uncheckedCount = 0
    /**
     * Each view holder gets the listener when it is created, so a later setListener reaches only
     * holders created after it.
     */
    private var listener: ItemClickListener? = null

    fun setListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    /**
     * Called before the counters change; returns the first row in 0..checkedCount whose name sorts
     * after title by String comparison, otherwise just past the last checked row. The header at 0
     * has a null name and is skipped. Example: rows header, "B", "D" with title "C" give 2.
     */
    private fun findCheckedInsertPosition(title: String?): Int {
        if (checkedCount <= 0) return 1
        if (title == null) return checkedCount + 1
        run {
            var i = 0
            for (item in items.subList(0, checkedCount + 1)) {
                val position = i++
                val displayName = item.displayName
                if (displayName != null) {
                    if (displayName > title) return position
                }
            }
        }
        return checkedCount + 1
    }

    /**
     * Returns the index as it will be once the moved item, which sits above this section, has been
     * removed. That is why sublist index i maps to checkedCount + i + 1, and why items.size - 1
     * means append. Example: header, "A", "C", divider, unchecked header, "B", "D", moving "C":
     * "D" at index 2 gives 5, just before "D" after the removal.
     */
    private fun findUncheckedInsertPosition(title: String?): Int {
        if (uncheckedCount <= 0) return items.size - 1
        if (title == null) return items.size - 1
        run {
            var i = 0
            // While the checked rows are shown this is the unchecked header's index; its null name
            // is skipped.
            val start = checkedCount + 2
            for (item in items.subList(start, items.size)) {
                val index = i++
                val displayName = item.displayName
                if (displayName != null) {
                    if (displayName > title) return checkedCount + index + 1
                }
            }
        }
        return items.size - 1
    }

    /**
     * Parks the checked rows in foldedCheckedItems and marks the header folded; checkedCount stays
     * as it is, so the same number of rows is reported when they come back.
     */
    private fun foldCheckedItems() {
        foldedCheckedItems.clear()
        foldedCheckedItems.addAll(
            items.subList(1, checkedCount + 1)
        )
        items.removeAll(foldedCheckedItems)
        items[0].isChecked = true
        notifyItemChanged(0)
        notifyItemRangeRemoved(1, checkedCount)
    }

    // With a checked section, the checked header and the divider come before the unchecked
    // header, and the checked rows too unless that section is folded.
    private fun uncheckedHeaderIndex(): Int {
        val positionOffset = if (checkedCount > 0) 2 else 0
        return positionOffset + if (positionOffset > 0 && items[0].isChecked) 0 else checkedCount
    }

    private fun foldUncheckedItems() {
        foldedUncheckedItems.clear()
        // The header index is taken before removal, and every row after it to the end of the list
        // is folded away.
        val headerIndex = uncheckedHeaderIndex()
        foldedUncheckedItems.addAll(
            items.subList(headerIndex + 1, items.size)
        )
        items.removeAll(foldedUncheckedItems)
        items.getOrNull(headerIndex)?.isChecked = true
        notifyItemChanged(headerIndex)
        notifyItemRangeRemoved(headerIndex + 1, foldedUncheckedItems.size)
    }

    /**
     * Puts the parked checked rows back directly after the header at 0 and clears its folded flag.
     */
    private fun unfoldCheckedItems() {
        items.addAll(1, foldedCheckedItems)
        foldedCheckedItems.clear()
        items[0].isChecked = false
        notifyItemChanged(0)
        notifyItemRangeInserted(1, checkedCount)
    }

    private fun unfoldUncheckedItems() {
        // The size is read before the parked list is cleared, because the inserted range needs it;
        // the unchecked rows are always last, so appending restores them.
        val count = foldedUncheckedItems.size
        items.addAll(foldedUncheckedItems)
        foldedUncheckedItems.clear()
        val headerIndex = uncheckedHeaderIndex()
        items.getOrNull(headerIndex)?.isChecked = false
        notifyItemChanged(headerIndex)
        notifyItemRangeInserted(headerIndex + 1, count)
    }

    /**
     * The first checked item brings the checked header at 0 and, when unchecked rows exist, a
     * divider at 1. New items go at the end of the checked section, not in name order; only moves
     * sort.
     */
    fun addCheckedItem(item: BlockPackageItem) {
        if (checkedCount == 0) {
            items.add(0, BlockPackageItem(null, null, false, VIEW_TYPE_HEADER))
            notifyItemInserted(0)
            if (uncheckedCount > 0) {
                items.add(1, BlockPackageItem(null, null, false, VIEW_TYPE_DIVIDER))
                notifyItemInserted(1)
            }
        }
        checkedCount++
        item.isChecked = true
        items.add(checkedCount, item)
        notifyItemInserted(checkedCount)
    }

    /**
     * For the bottom section, the first unchecked item brings a divider (when a checked section
     * exists) and the unchecked header; every item is appended.
     */
    fun addUncheckedItem(item: BlockPackageItem) {
        if (uncheckedCount == 0) {
            if (checkedCount > 0) {
                items.add(BlockPackageItem(null, null, false, VIEW_TYPE_DIVIDER))
                notifyItemInserted(items.size - 1)
            }
            items.add(BlockPackageItem(null, null, false, VIEW_TYPE_HEADER_SECTION))
            notifyItemInserted(items.size - 1)
        }
        uncheckedCount++
        item.isChecked = false
        items.add(item)
        notifyItemInserted(items.size - 1)
    }

    /**
     * The footer is not stored, so it stays; only the stored rows are reported removed.
     */
    fun clearItems() {
        val count = items.size
        items.clear()
        foldedCheckedItems.clear()
        foldedUncheckedItems.clear()
        checkedCount = 0
        uncheckedCount = 0
        notifyItemRangeRemoved(0, count)
    }

    fun getPackageNameAt(position: Int): String? {
        return items.getOrNull(position)?.packageId
    }

    fun hasItems(): Boolean {
        return checkedCount > 0 || uncheckedCount > 0
    }

    /**
     * Position items.size, the only one past the stored rows, reports the footer type.
     */
    override fun getItemViewType(position: Int): Int {
        return items.getOrNull(position)?.itemType ?: VIEW_TYPE_FOOTER
    }

    override fun getItemCount(): Int = items.size + 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val info = DeviceInfo()
        val viewType = getItemViewType(position)
        when (viewType) {
            VIEW_TYPE_HEADER -> {
                val body = holder as TitleViewHolder
                // The count in the text includes folded rows; the end icon reflects the folded
                // flag.
                body.title.text = body.itemView.context.getString(R.string.checkedCountText, checkedCount)
                if (items[position].isChecked) {
                    body.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checkedIcon, 0)
                } else {
                    body.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.uncheckedIcon, 0)
                }
            }

            VIEW_TYPE_HEADER_SECTION -> {
                val body = holder as TitleViewHolder
                body.title.text = body.itemView.context.getString(R.string.uncheckedCountText, uncheckedCount)
                if (items[position].isChecked) {
                    body.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checkedIcon, 0)
                } else {
                    body.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.uncheckedIcon, 0)
                }
            }

            VIEW_TYPE_ITEM -> {
                val body = holder as PackageViewHolder
                val drawable = info.getAppIcon(body.itemView.context, items[position].packageId)
                // The icon comes from DeviceInfo and is loaded through Glide, with a tenth-size
                // thumbnail request and a placeholder while loading.
                Glide.with(body.icon)
                    .load(drawable)
                    .thumbnail(Glide.with(body.itemView.context).load(drawable).sizeMultiplier(0.1f))
                    .placeholder(R.drawable.placeholder)
                    .into(body.icon)
                body.title.text = items[position].displayName
                body.checkBox.isChecked = items[position].isChecked
            }

            // Divider and footer share one layout; each branch sets both children because a holder
            // may be reused for either type.
            VIEW_TYPE_DIVIDER -> {
                val body = holder as DividerViewHolder
                body.divider.visibility = View.VISIBLE
                body.footer.visibility = View.GONE
            }

            VIEW_TYPE_FOOTER -> {
                val body = holder as DividerViewHolder
                body.divider.visibility = View.GONE
                body.footer.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER, VIEW_TYPE_HEADER_SECTION -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.headerLayout, parent, false)
                TitleViewHolder(view, listener)
            }
            VIEW_TYPE_DIVIDER, VIEW_TYPE_FOOTER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.dividerLayout, parent, false)
                DividerViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.itemLayout, parent, false)
                PackageViewHolder(view, listener)
            }
        }
    }

    /**
     * Rebinds headers so their counts refresh: the checked header at 0, and the unchecked header
     * at 0 when there is no checked section, otherwise at checkedCount + 2, its index while the
     * checked rows are shown.
     */
    fun refreshHeaders() {
        if (checkedCount > 0) {
            notifyItemChanged(0)
        }
        if (uncheckedCount > 0) {
            if (checkedCount == 0) {
                notifyItemChanged(0)
            } else {
                notifyItemChanged(checkedCount + 2)
            }
        }
    }

    /**
     * Creating the checked section inserts a header and a divider above the row, and unfolding
     * inserts checkedCount rows, so the tracked position shifts by each. Example: unchecked
     * header, "X" with no checked rows: "X" moves from 1 to 3.
     */
    private fun moveToChecked(position: Int) {
        var currentPosition = position
        if (checkedCount == 0) {
            items.add(0, BlockPackageItem(null, null, false, VIEW_TYPE_HEADER))
            items.add(1, BlockPackageItem(null, null, false, VIEW_TYPE_DIVIDER))
            notifyItemRangeInserted(0, 2)
            currentPosition += 2
        }
        if (items[0].isChecked) {
            unfoldCheckedItems()
            currentPosition += checkedCount
        }
        val item = items.getOrNull(currentPosition) ?: return

        item.isChecked = true
        // The target index is found before the counters change and lies above currentPosition, so
        // removing the row first does not shift it.
        val insertPosition = findCheckedInsertPosition(item.displayName)
        checkedCount++
        uncheckedCount--
        items.removeAt(currentPosition)
        items.add(insertPosition, item)
        notifyItemMoved(currentPosition, insertPosition)
        notifyItemChanged(insertPosition)
        refreshHeaders()
        // The moved row was the last unchecked one, so the unchecked header and then the divider
        // are dropped from the end; each notify uses the size after removal, which is the removed
        // index.
        if (uncheckedCount == 0) {
            items.removeAt(items.size - 1)
            notifyItemRemoved(items.size)
            items.removeAt(items.size - 1)
            notifyItemRemoved(items.size)
        }
    }

    /**
     * Makes sure the unchecked section exists and is unfolded so that the sorted insert sees every
     * unchecked row.
     */
    private fun moveToUnchecked(position: Int) {
        if (uncheckedCount == 0) {
            items.add(BlockPackageItem(null, null, false, VIEW_TYPE_DIVIDER))
            notifyItemInserted(items.size - 1)
            items.add(BlockPackageItem(null, null, false, VIEW_TYPE_HEADER_SECTION))
            notifyItemInserted(items.size - 1)
        }
        // The clicked row is a visible checked row, so the checked rows are shown and this index
        // is the unchecked header.
        if (items[checkedCount + 2].isChecked) {
            unfoldUncheckedItems()
        }
        val target = items[position]
        target.isChecked = false
        var insertPosition = findUncheckedInsertPosition(target.displayName)
        checkedCount--
        uncheckedCount++
        if (checkedCount == 0) {
            // Drops the checked header, the last checked item and the divider
            items.removeAt(0)
            items.removeAt(0)
            items.removeAt(0)
            // The index already allows for removing the item; the extra 2 covers the header and
            // divider. Example: header, "C", divider, unchecked header, "B": 4 becomes 2, giving
            // unchecked header, "B", "C".
            insertPosition -= 2
            items.add(insertPosition, target)
            notifyItemRangeRemoved(0, 3)
            notifyItemInserted(insertPosition)
        } else {
            items.removeAt(position)
            items.add(insertPosition, target)
            notifyItemMoved(position, insertPosition)
            notifyItemChanged(insertPosition)
        }
        refreshHeaders()
    }

    /**
     * Header rows fold or unfold their section and package rows switch sections, while divider and
     * footer rows do nothing. Positions past the stored rows, such as the footer, return early.
     */
    fun toggle(position: Int) {
        items.getOrNull(position) ?: return
        when (getItemViewType(position)) {
            VIEW_TYPE_HEADER -> {
                if (items[position].isChecked) {
                    unfoldCheckedItems()
                } else {
                    foldCheckedItems()
                }
            }

            VIEW_TYPE_HEADER_SECTION -> {
                if (items[position].isChecked) {
                    unfoldUncheckedItems()
                } else {
                    foldUncheckedItems()
                }
            }

            VIEW_TYPE_ITEM -> {
                if (items[position].isChecked) {
                    moveToUnchecked(position)
                } else {
                    moveToChecked(position)
                }
            }

            else -> Unit
        }
    }

    /**
     * The checkbox only displays state: it is neither clickable nor focusable, so taps go to the
     * row's own click handler.
     */
    private class PackageViewHolder(itemView: View, listener: ItemClickListener?) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.icon)
        val title: TextView = itemView.findViewById(R.id.appName)
        val checkBox: CheckBox = itemView.findViewById(R.id.checkBox)

        init {
            itemView.setOnClickListener { view -> handleClick(this, listener, view) }
            checkBox.visibility = View.VISIBLE
            checkBox.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.checkBoxIcon, 0, 0)
            checkBox.isClickable = false
            checkBox.isFocusable = false
        }

        companion object {
            private fun handleClick(holder: PackageViewHolder, listener: ItemClickListener?, view: View) {
                val position = holder.bindingAdapterPosition
                // While the holder has no adapter position, for example right after removal and
                // before layout, the click is dropped.
                if (position != RecyclerView.NO_POSITION) {
                    listener?.onItemClick(view, position)
                }
            }
        }
    }

    private class DividerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val divider: View = itemView.findViewById(R.id.divider)
        val footer: View = itemView.findViewById(R.id.footer)
    }

    /**
     * Serves both section headers; a tap reports the header's current position to the listener.
     */
    private class TitleViewHolder(itemView: View, listener: ItemClickListener?) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.title)

        init {
            itemView.setOnClickListener { view -> handleClick(this, listener, view) }
        }

        companion object {
            private fun handleClick(holder: TitleViewHolder, listener: ItemClickListener?, view: View) {
                val position = holder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    listener?.onItemClick(view, position)
                }
            }
        }
    }

    /**
     * These values are stored as each row's itemType. FOOTER is never stored; getItemViewType
     * returns it only for a position past the stored rows.
     */
    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_HEADER_SECTION = 1
        private const val VIEW_TYPE_ITEM = 2
        private const val VIEW_TYPE_DIVIDER = 3
        private const val VIEW_TYPE_FOOTER = 4
    }
}
