/*
 * Shows one row per package name for a list of BoostItem entries, with the app icon and name.
 * mergeItem either adds an incoming item's memory onto the stored entry with the same packageName
 * or appends the item as a new row. removeItem drops a row by equality. A tap on a row's subtitle
 * is passed, with that row's item, to whatever listener setClickListener last installed.
 */
package com.telsarix.boostermodule.internal.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.items.BoostItem
import com.telsarix.boostermodule.R

internal class MemInfoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items: MutableList<BoostItem> = ArrayList()

    override fun getItemCount() = items.size

    fun mergeItem(aMemInfo: BoostItem) {
        // Linear search by packageName, so each package appears at most once in the list.
        for (item in items) {
            if (item.packageName == aMemInfo.packageName) {
                // Summed in place on the stored object, e.g. 100 and 50 become 150, and the method
                // returns without a notify call.
                item.memory = item.memory + aMemInfo.memory
                return
            }
        }
        // ArrayList.add always returns true, so the new row sits at the last index, which is the
        // index reported as inserted.
        items.add(aMemInfo).also {
            notifyItemInserted(items.size - 1)
        }
    }

    fun removeItem(aMemInfo: BoostItem) {
        // Matching uses BoostItem equality rather than packageName; an absent item gives -1, and
        // then nothing is removed.
        val index = items.indexOf(aMemInfo)
        if (index >= 0 && items.size > index) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    /**
     * Stays null until setClickListener is called, and until then taps do nothing.
     */
    private var clickListener: ((item: BoostItem) -> Unit)? = null

    fun setClickListener(listener: (item: BoostItem) -> Unit) {
        this.clickListener = listener
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder builds only MemInfoViewHolder instances.
        val holder = viewHolder as MemInfoViewHolder
        val item = items[position]
        if (null != item.icon) {
            holder.icon.setImageDrawable(item.icon)
        } else {
            holder.icon.setImageResource(R.drawable.ic_app_default)
        }

        // Line breaks in the app name become spaces, and a null name leaves the title empty.
        holder.title.text = item.appName?.replace("\n", " ")
        // The listener field is read at tap time, so a listener installed after binding still
        // receives the bound item.
        holder.bindClickListener {
            clickListener?.invoke(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_mem_info,
            parent,
            false
        )
        return MemInfoViewHolder(view)
    }

    private class MemInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val icon: ImageView = itemView.findViewById(R.id.mem_info_item_icon)
        val title: TextView = itemView.findViewById(R.id.mem_info_item_title)
        val subtitle: TextView = itemView.findViewById(R.id.mem_info_item_subtitle)

        // Only the subtitle view reacts to clicks, not the whole row
        fun bindClickListener(listener: () -> Unit) {
            subtitle.setOnClickListener { listener.invoke() }
        }
    }
}
