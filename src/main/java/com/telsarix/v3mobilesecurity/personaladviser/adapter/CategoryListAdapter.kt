/*
 * Shows a list of categories, each row with an icon, title and count, and adds one footer row
 * after the last item. Each row's type depends on whether its position falls inside the list:
 * every position past the end gets the line layout, with its divider hidden and its footer shown.
 * The click listener from setListener is handed to item holders only when they are created, so
 * holders made earlier keep the old listener. updateCount writes new counts into the existing
 * items and redraws only the rows that changed.
 */
package com.telsarix.v3mobilesecurity.personaladviser.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.personaladviser.CategoryListActivity
import com.telsarix.v3mobilesecurity.personaladviser.CategoryListActivity.CategoryListItems

import listener.ItemClickListener

class CategoryListAdapter(private val list: List<CategoryListActivity.CategoryListItems>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var TYPE_ITEM = 0
    private val TYPE_FOOTER = 1
    private var listener: ItemClickListener? = null

    /**
     * Returns null for any position past the end of the list; getItemViewType relies on this to
     * find the footer.
     */
    fun getItem(position: Int): CategoryListItems? = list.getOrNull(position)

    // One extra row at the end for the footer
    override fun getItemCount(): Int = list.size + 1
    /**
     * For example, with 3 items, positions 0 to 2 give TYPE_ITEM and position 3 gives TYPE_FOOTER.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position)?.let{
            TYPE_ITEM
        } ?: run{
            TYPE_FOOTER
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when(getItemViewType(position)) {
            TYPE_ITEM -> (holder as ItemViewHolder).apply{
                icon.setImageResource(list[position].iconRes)
                title.text = list[position].category
                count.text = list[position].count.toString()
            }
            TYPE_FOOTER -> (holder as LineViewHolder).apply{
                // The footer reuses the line layout, so its divider is hidden and its footer view
                // is shown.
                divider.visibility = View.GONE
                footer.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = when(viewType){
            TYPE_ITEM -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_category_list, parent, false)
                ItemViewHolder(view, listener)
            }
            TYPE_FOOTER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_category_line, parent, false)
                LineViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_category_line, parent, false)
                LineViewHolder(view)
            }
        }
        return holder
    }

    fun setListener(listener: ItemClickListener?){
        this.listener = listener
    }

    /**
     * Matches rows by category name and never adds, removes or reorders rows. A category missing
     * from newList gets 0, so a row showing 5 becomes 0 and is redrawn. Entries of newList with no
     * matching row are ignored.
     */
    fun updateCount(newList: List<CategoryListItems>) {
        for ((i, row) in list.withIndex()) {
            val item = row
            val count = newList.firstOrNull{it.category == item.category}?.count ?: 0
            if(item.count != count){
                item.count = count
                notifyItemChanged(i)
            }
        }
    }

    private class ItemViewHolder(itemView: View, listener: ItemClickListener?) : ViewHolder(itemView){
        val icon : ImageView = itemView.findViewById(R.id.category_icon)
        val title : TextView = itemView.findViewById(R.id.category_title)
        val count : TextView = itemView.findViewById(R.id.category_count)
        init {
            itemView.setOnClickListener {
                // Ignores clicks while the holder has no adapter position; otherwise it passes the
                // clicked view and its position.
                adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let{ position ->
                    listener?.onItemClick(it, position)
                }
            }
        }
    }

    private class LineViewHolder(itemView: View) : ViewHolder(itemView){
        val divider : View = itemView.findViewById(R.id.line_divider)
        val footer : View = itemView.findViewById(R.id.line_footer)
    }
}
