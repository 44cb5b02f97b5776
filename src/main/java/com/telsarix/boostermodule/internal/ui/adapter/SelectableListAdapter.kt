/*
 * Shows a checkable list of BoostItem entries, one per package name. addItem ignores duplicates
 * and adds new items unchecked. Tapping a row flips that item's checkstate, rebinds the row, and
 * then tells the selection listener whether any item in the list is now checked. getItems hands
 * out the backing list, so callers see the current check states.
 */
package com.telsarix.boostermodule.internal.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.items.BoostItem
import com.telsarix.boostermodule.R

internal class SelectableListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items: MutableList<BoostItem> = ArrayList()

    override fun getItemCount() = items.size

    fun addItem(aMemInfo: BoostItem) {
        // Matches by packageName only; a duplicate is dropped and its check state is left as it
        // is.
        for (item in items) {
            if (item.packageName == aMemInfo.packageName) {
                return
            }
        }
        // The checkstate change is written onto the caller's own object.
        items.add(aMemInfo).also {
            // 新加入的不勾起来
            aMemInfo.checkstate = false
            notifyItemInserted(items.size - 1)
        }
    }

    /**
     * Returns the adapter's own list object rather than a copy.
     */
    fun getItems(): List<BoostItem> = items

    /**
     * Receives true when at least one item is checked, and false otherwise.
     */
    private var selectionListener: ((Boolean) -> Unit)? = null

    fun setSelectionListener(listener: (Boolean) -> Unit) {
        this.selectionListener = listener
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as CheckableViewHolder
        val item = items[position]
        if (null != item.icon) {
            holder.icon.setImageDrawable(item.icon)
        } else {
            holder.icon.setImageResource(R.drawable.ic_app_default)
        }
        holder.title.text = item.appName?.replace("\n", " ")
        // The checkbox only mirrors checkstate; taps are handled by the row click below.
        holder.checkBox.isChecked = item.checkstate
        holder.bindClickListener {
            item.checkstate = !item.checkstate
            // Rebinds the row so the checkbox shows the flipped state.
            notifyItemChanged(position)

            // Scans the whole list, e.g. unchecking the only checked item reports false.
            selectionListener?.invoke(items.any { it.checkstate })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_selectable_app,
            parent,
            false
        )
        return CheckableViewHolder(view)
    }

    private class CheckableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val icon: ImageView = itemView.findViewById(R.id.selectable_item_icon)
        val title: TextView = itemView.findViewById(R.id.selectable_item_title)
        val checkBox: CheckBox = itemView.findViewById(R.id.selectable_item_check)

        fun bindClickListener(listener: () -> Unit) {
            // The whole row responds to taps, not just the checkbox.
            itemView.setOnClickListener { listener.invoke() }
        }
    }
}
