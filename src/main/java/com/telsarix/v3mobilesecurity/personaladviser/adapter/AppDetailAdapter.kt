/*
 * Shows a list of category entries in a RecyclerView, with a header row before them and a footer
 * row after them. Adapter positions are offset by one: position 0 is the header, 1 through
 * list.size map to list[position - 1], and list.size + 1 is the footer, so getItemCount adds two.
 * getItemViewType picks the row kind, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it. Each CategoryInfo's isExpanded flag holds the expansion state; toggle
 * flips that flag, then asks for a rebind.
 */
package com.telsarix.v3mobilesecurity.personaladviser.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.personaladviser.AppDetailActivity

import listener.ItemClickListener

class AppDetailAdapter(private val list: List<AppDetailActivity.CategoryInfo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val TYPE_HEADER = 1
    private var TYPE_ITEM = 0
    private val TYPE_FOOTER = 2
    /**
     * The click handler reads adapterPosition when the click happens, not at bind time, so a
     * recycled holder reports its current row; NO_POSITION, as during a pending removal, is
     * ignored.
     */
    private class ItemViewHolder(itemView: View, listener: ItemClickListener?) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.icon)
        val arrow: ImageView = itemView.findViewById(R.id.arrow)
        val title: TextView = itemView.findViewById(R.id.title)
        val des: TextView = itemView.findViewById(R.id.description)

        init {
            itemView.setOnClickListener { view ->
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    listener?.onItemClick(view, position)
                }
            }
        }
    }

    private class LineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val divider: View = itemView.findViewById(R.id.divider)
        val footer: View = itemView.findViewById(R.id.footer)
    }

    private class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.title)
    }

    /**
     * Passed to each ItemViewHolder when it is created, so setListener should run before rows are
     * built; holders made earlier keep the old value.
     */
    private var listener: ItemClickListener? = null

    fun setListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    /**
     * With three categories, position 0 gives the header, 1 to 3 give items and 4 gives the
     * footer.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return TYPE_HEADER
        }
        else if(position in 1..list.size){
            return TYPE_ITEM as Int
        }
        return TYPE_FOOTER
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == TYPE_ITEM) {
            val itemViewHolder = holder as ItemViewHolder
            // Shifts past the header row, so position 1 reads list[0].
            val i = position - 1
            itemViewHolder.icon.setImageResource(list[i].iconRes)
            itemViewHolder.title.text = list[i].categoryName
            itemViewHolder.des.text = list[i].categoryDesc
            // Both arrow and description visibility are set on every bind, so a recycled holder
            // never keeps another row's expanded look.
            if (list[i].isExpanded) {
                itemViewHolder.arrow.setImageResource(R.drawable.arrowExpanded)
                itemViewHolder.des.visibility = View.VISIBLE
            } else {
                itemViewHolder.arrow.setImageResource(R.drawable.arrowCollapsed)
                itemViewHolder.des.visibility = View.GONE
            }
        }
        else if(viewType == TYPE_HEADER){
            val itemViewHolder = holder as HeaderViewHolder

            itemViewHolder.title.text = holder.itemView.context.getString(R.string.headerCategoryCount, list.size)
        }
        else if(viewType == TYPE_FOOTER){
            val itemViewHolder = holder as LineViewHolder
            itemViewHolder.divider.visibility = View.GONE
            itemViewHolder.footer.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == TYPE_ITEM) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.itemAppDetail, parent, false)
            viewHolder = ItemViewHolder(itemView, listener)
        }
        else if(viewType == TYPE_HEADER){
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.itemAppDetailHeader, parent, false)
            viewHolder = HeaderViewHolder(itemView)
        }
        else if(viewType == TYPE_FOOTER){
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.itemLine, parent, false)
            viewHolder = LineViewHolder(itemView)
        }
        else{
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.itemLine, parent, false)
            viewHolder = LineViewHolder(itemView)
        }
        return viewHolder
    }

    override fun getItemCount(): Int = list.size + 2

    /**
     * Expects an item position from 1 to list.size. It changes the list element in place and
     * rebinds only that row.
     */
    fun toggle(position: Int) {
        val index = position - 1
        list[index].isExpanded = !list[index].isExpanded
        notifyItemChanged(position)
    }

}
