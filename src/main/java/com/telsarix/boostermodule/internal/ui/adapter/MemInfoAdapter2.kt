/*
 * Lists BoostItem entries under one header row. Position 0 is a CheckableViewHolder showing how
 * many items are checked out of the total, and positions 1 and up show items[position - 1] in
 * swipeable rows. Tapping a row or the header's check-all changes checkstate, writes the change to
 * CheckedPackageStore and recounts the header. Swipe callbacks take the item out of the list and
 * report it to onItemRemoved with its adapter position. The allChecked flag turns the header click
 * and row swiping on or off together.
 */
package com.telsarix.boostermodule.internal.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.boostermodule.R
import com.telsarix.boostermodule.internal.model.CheckedPackageStore
import app.items.BoostItem
import app.items.BoostAppInfoSimple
import app.ui.list.CheckableViewHolder
import app.ui.list.SwipeRevealViewHolder
import kotlin.comparisons.compareValues
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@SuppressLint("NotifyDataSetChanged")
internal class MemInfoAdapter2 : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    /**
     * List index i is shown at adapter position i + 1 because the header takes position 0.
     */
    var items = mutableListOf<BoostItem>()
        private set
    
    /**
     * The Int passed is the adapter position, which is the removed item's former list index plus
     * one.
     */
    var onItemRemoved: (BoostItem, Int) -> Unit = { c, i -> ignoreItemRemoval(c, i) }
    var onSelectionChanged: () -> Unit = { ignoreSelectionChange() }
    var onAllCheckChanged: (Boolean) -> Unit = { ignoreAllCheck(it) }
    var onItemCheckChanged: (Boolean) -> Unit = { ignoreItemCheck(it) }

    init {
        notifyItemInserted(0)
    }

    private fun ignoreItemCheck(isChecked: Boolean) {}

    private fun ignoreAllCheck(isChecked: Boolean) {}

    private fun ignoreSelectionChange() {}

    private fun ignoreItemRemoval(item: BoostItem, position: Int) {}
    
    /**
     * Passed to the header's setClickEnabled and to each row's setSwipeEnabled. setAllChecked
     * rebinds everything so both pick up a new value.
     */
    private var allChecked = false

    /**
     * Kept from onCreateViewHolder so the checked count can be refreshed without rebinding the
     * header row.
     */
    private var headerHolder: CheckableViewHolder? = null
    /**
     * Together with selectedName, this remembers one row by package name so scheduleDelayedRefresh
     * can reopen it.
     */
    private var currentHolder: SwipeRevealViewHolder? = null
    /**
     * While true, every row bind plays the slide-in animation. disableAnimation turns it off for
     * good.
     */
    private var animateItems = true
    private var selectedName = ""
    
    // Re-opens the remembered row shortly after the list has been laid out
    fun scheduleDelayedRefresh() {
        // Runs on the main dispatcher because it touches views. The 100 ms delay lets the pending
        // layout pass finish first.
        CoroutineScope(Dispatchers.Main).launch {
            delay(100)
            currentHolder?.let { holder ->
                if (holder.label == selectedName) {
                    holder.animateOpen()
                }
            }
        }
    }
    
    fun setAllChecked(value: Boolean) {
        allChecked = value
        notifyDataSetChanged() 
    }
    
    @SuppressLint("NotifyDataSetChanged")
    fun sortItemsBySize() {
        // A list of zero or one items is already in order, yet the redraw still happens.
        if (items.size > 1) {
            items.sortWith(SizeDescComparator())
        }
        notifyDataSetChanged()
    }
    
    fun disableAnimation() {
        animateItems = false
    }
    
    override fun getItemCount(): Int {
        // The extra row is the header, so an empty list still shows one row.
        return items.size + 1
    }
    
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        val checkHolder = holder is CheckableViewHolder
        if (checkHolder) {
            val checkableHolder = holder as CheckableViewHolder
            // For example, with 3 of 5 items checked the header is bound as bindProgress(3, 5).
            val checkedCount = items.count { it.checkstate }
            checkableHolder.bindProgress(checkedCount, items.size)
            checkableHolder.setClickEnabled(allChecked)
        } else if (holder is SwipeRevealViewHolder) {
            // Position 1 maps to items[0] because the header sits at position 0.
            val item = items[position - 1]
            // A null package name becomes an empty string, and that string is used as the row
            // label and as the store key on toggle.
            val pckName = item.packageName ?: ""
            
            val rootHolder = holder
            rootHolder.setTimeText(item.memory)
            rootHolder.icon.apply {
                if (item.icon != null) {
                    setImageDrawable(item.icon)
                } else {
                    setImageResource(R.drawable.android_svgrepo_com)
                }
            }
            rootHolder.label = pckName
            rootHolder.setTitle(item.appName.toString())
            rootHolder.setStateIcon(item.checkstate)
            
            if (animateItems) {
                AnimationUtils
                    .loadAnimation(holder.itemView.context, R.anim.item_animation_from_bottom)
                    .run(holder.itemView::startAnimation)
            }
            // Closes a recycled row without animation, in case it was left open while it showed
            // another item.
            rootHolder.animateClose(false)
            
            // Callbacks are replaced on every bind so they capture this row's current item rather
            // than a stale one.
            rootHolder.onDragThresholdChanged = { checked -> handleItemCheck(checked) }
            rootHolder.onRemoved = { removeItem(item) }
            rootHolder.onOpenRequest = { dismissItem(item) }
            rootHolder.onContentClick = { toggleItemChecked(item, holder, pckName) }
            rootHolder.setSwipeEnabled(allChecked)
            
            // 최초 바인딩 처리
            if (currentHolder == null || selectedName == pckName) {
                // The first row bound, and after that any row showing the remembered package,
                // becomes the holder that scheduleDelayedRefresh reopens.
                currentHolder = rootHolder
                selectedName = pckName
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // The viewType comes from getItemViewType, where 0 means the header.
        return if (viewType == 0) {
            val headerView =
                LayoutInflater
                    .from(parent.context)
                    .inflate(
                        R.layout.item_mem_info_header,
                        parent,
                        false,
                    )
            // The header holder is stored so later count changes can update it directly.
            CheckableViewHolder(headerView) { checked ->
                toggleAllItems(parent, checked)
            }.also { headerHolder = it }
        } else {
            val itemView =
                LayoutInflater
                    .from(parent.context)
                    .inflate(
                        R.layout.item_mem_info,
                        parent,
                        false,
                    )
            SwipeRevealViewHolder(itemView)
        }
    }
    
    fun addOrMergeItem(aMemInfo: BoostItem) {
        // Items are merged by packageName, so two entries of one package with memory 100 and 50
        // become one row of 150. Two null names also match each other.
        for (item in items) {
            if (item.packageName == aMemInfo.packageName) {
                item.memory = item.memory + aMemInfo.memory
                return
            }
        }

        items.add(aMemInfo)
        // After the add, the new item's index is size - 1 and its adapter position is size. For
        // example, the third item goes to position 3.
        notifyItemInserted(items.size)
        headerHolder?.bindProgress(
            items.count { it.checkstate },
            items.size,
        )
    }
    
    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }
    
    /**
     * Checked items become BoostAppInfoSimple values, and any item with a null or empty package
     * name is dropped.
     */
    fun getCheckedItems(): List<BoostAppInfoSimple> = items
        .filter { it.checkstate }
        .map {
            BoostAppInfoSimple(it.packageName ?: "", it.memory)
        }
        .filter { it.packageName != "" }
    
    private fun toggleItemChecked(item: BoostItem, holder: RecyclerView.ViewHolder, packageName: String) {
        // The icon is updated on the holder itself instead of through a rebind, then the new state
        // is saved.
        item.checkstate = !item.checkstate
        val rootHolder = holder as SwipeRevealViewHolder
        rootHolder.setStateIcon(item.checkstate)
        val context = rootHolder.rootView.context
        CheckedPackageStore.setPackageChecked(context, packageName, item.checkstate)
        
        val checkedCount = items.count { it.checkstate }
        headerHolder?.bindProgress(checkedCount, items.size)
        onSelectionChanged()
    }
    
    private fun toggleAllItems(
        parent: ViewGroup,
        value: Boolean,
    ) {
        for (item in items) {
            item.checkstate = value
        }
        
        // Checking all adds every non-null package name to the store. Unchecking all clears the
        // whole store, not only these packages.
        if (value) {
            CheckedPackageStore.addCheckedPackages(
                parent.context,
                items.mapNotNull { it.packageName },
            )
        } else {
            CheckedPackageStore.clearCheckedPackages(parent.context)
        }
        
        // This refreshes rows 1 through size only. The header is outside that range and is updated
        // by bindProgress below.
        notifyItemRangeChanged(1, items.size)
        onAllCheckChanged(value)
        onSelectionChanged()
        headerHolder?.bindProgress(
            items.count { it.checkstate },
            items.size,
        )
    }
    
    private fun dismissItem(item: BoostItem) {
        // indexOf uses equality, and the value reported is the adapter position, which is one more
        // than the index.
        val position = items.indexOf(item)
        items.removeAt(position)
        onItemRemoved(item, position + 1)
        headerHolder?.bindProgress(
            items.count { it.checkstate },
            items.size,
        )
    }
    
    /**
     * Same steps as dismissItem, but triggered by the row's onRemoved callback instead of
     * onOpenRequest.
     */
    private fun removeItem(item: BoostItem) {
        val position = items.indexOf(item)
        items.removeAt(position)
        onItemRemoved(item, position + 1)
        headerHolder?.bindProgress(
            items.count { it.checkstate },
            items.size,
        )
    }

    /**
     * Passes on the row's drag-threshold check state unchanged.
     */
    private fun handleItemCheck(isChecked: Boolean) {
        onItemCheckChanged(isChecked)
    }
    
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) 0 else 1
    }
    
    private class SizeDescComparator : Comparator<BoostItem> {
        override fun compare(
            first: BoostItem,
            second: BoostItem,
        ): Int {
            // Comparing second with first sorts by memory in descending order, so 10, 30, 20
            // becomes 30, 20, 10.
            return compareValues(second.memory, first.memory)
        }
    }
}
