package com.telsarix.v3mobilesecurity.setting.quick

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Drags rows of the item list up and down (started from the drag icon, not by long press) and
 * mirrors each move in the menu preview. The main row (0) and the footer (last row) stay in place.
 */
class ItemTouchCallback(
    private val menuAdapter: QuickEditAdapter?,
    private val itemAdapter: QuickEditTitleAdapter?
) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val position = viewHolder.bindingAdapterPosition
        val last = (recyclerView.adapter?.itemCount ?: 0) - 1
        if (position <= 0 || position >= last) {
            return makeMovementFlags(0, 0)
        }
        return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val src = viewHolder.bindingAdapterPosition
        val dst = target.bindingAdapterPosition
        val last = (recyclerView.adapter?.itemCount ?: 0) - 1
        if (dst <= 0 || dst >= last) {
            return false
        }
        itemAdapter?.moveItem(src, dst)
        menuAdapter?.moveItem(src, dst)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun isLongPressDragEnabled(): Boolean = false
}
