/*
 * Shows a list of per-app counts, each with a bar and a blocked or unblocked icon, followed by one
 * footer row. Rows are added one at a time through addItem, and the footer always sits after the
 * last item, because getItemViewType treats any position without an item as the footer. Clicks go
 * from CountHolder to the ItemClickListener along with the row position. The caller can then flip
 * that row's blocked state through toggleBlocked, which returns the package name. setListener and
 * setMaxCount must be called before any holder is created, because each CountHolder keeps the
 * values it was built with.
 */
package com.telsarix.v3mobilesecurity.notificationscan.adapter

import listener.ItemClickListener
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.R
import com.bumptech.glide.Glide

class CountAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * isBlocked is the only mutable field, and toggleBlocked flips it in place on the stored
     * instance.
     */
    data class CountData(
        val packageName: String?,
        val icon: Drawable?,
        val name: String?,
        var isBlocked: Boolean = false,
        val isInstalled: Boolean,
        val count: Int
    )

    private val items = mutableListOf<CountData>()
    private val viewTypeItem = 0
    private val viewTypeFooter = 1
    /**
     * The upper end of every count bar, so a count above it shows as a full bar.
     */
    private var maxCount: Int = 0
    private var listener: ItemClickListener? = null

    fun addItem(item: CountData) {
        items.add(item)
        notifyItemInserted(items.size - 1)
    }

    // One extra row for the footer after the last item.
    override fun getItemCount(): Int {
        return items.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // Items are never null, so only position items.size gets the footer type: with 3 items,
        // positions 0 to 2 are items and 3 is the footer.
        return if (items.getOrNull(position) != null) viewTypeItem else viewTypeFooter
    }

    fun isItemInstalled(position: Int): Boolean {
        return items.getOrNull(position)?.isInstalled ?: false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any unknown view type falls back to an item row.
        return when (viewType) {
            viewTypeItem -> CountHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.itemCount, parent, false),
                listener,
                maxCount
            )

            viewTypeFooter -> CountFooterHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.itemListFooter, parent, false)
            )

            else -> CountHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.itemCount, parent, false),
                listener,
                maxCount
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            viewTypeItem -> {
                holder as CountHolder
                val item = items[position]
                Glide.with(holder.icon)
                    .load(item.icon)
                    .placeholder(R.drawable.defaultAppIcon)
                    .into(holder.icon)
                holder.nameText.text = item.name
                holder.count.text = item.count.toString()
                // The bar's max was set when the holder was created, so progress is measured
                // against the maxCount in force at that time.
                holder.progressBar.progress = item.count
                if (item.isBlocked) {
                    holder.statusIcon.setImageResource(R.drawable.blockedIcon)
                } else {
                    holder.statusIcon.setImageResource(R.drawable.unblockedIcon)
                }
            }

            viewTypeFooter -> {
                holder as CountFooterHolder
                holder.divider.visibility = View.GONE
                holder.footer.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Returns null and changes nothing for a position outside items, including the footer
     * position.
     */
    fun toggleBlocked(position: Int): String? {
        val item = items.getOrNull(position) ?: return null
        // item and items[position] are the same object, so the packageName returned below belongs
        // to the toggled row.
        items[position].isBlocked = !item.isBlocked
        notifyItemChanged(position)
        return item.packageName
    }

    fun setListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    fun setMaxCount(maxCount: Int) {
        this.maxCount = maxCount
    }

    private class CountHolder(
        itemView: View,
        listener: ItemClickListener?,
        maxCount: Int
    ) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.appIcon)
        val nameText: TextView = itemView.findViewById(R.id.appNameText)
        val count: TextView = itemView.findViewById(R.id.countText)
        val progressBar: ProgressBar = itemView.findViewById(R.id.countProgress)
        val statusIcon: ImageView = itemView.findViewById(R.id.blockIcon)

        init {
            // adapterPosition is read at click time, so the callback gets the row's current
            // position, and clicks made while it is NO_POSITION are dropped.
            itemView.setOnClickListener { view ->
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    listener?.onItemClick(view, position)
                }
            }
            // Set once per holder, so a later setMaxCount does not reach holders that are already
            // built.
            progressBar.max = maxCount
        }
    }

    private class CountFooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val divider: View = itemView.findViewById(R.id.footerDivider)
        val footer: View = itemView.findViewById(R.id.footerView)
    }
}
