/*
 * Lists notification scan results, followed by one footer row. Each NotificationMsgModel row shows
 * an app icon, a status icon and a title chosen by its result category, an optional description
 * chosen by its sub-code, a summary and a flag badge. Batches are added through addItems and are
 * inserted ahead of the footer. View type 0 is a result row and 1 is the footer, decided only by
 * whether the position holds an item. Clicks on a row's container go to the ItemClickListener with
 * the position, and callers read the clicked model back through getItem. setListener must be
 * called before holders are created, because each ItemHolder keeps the listener it was built with.
 */
package com.telsarix.v3mobilesecurity.notificationscan.adapter

import listener.ItemClickListener
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.msgclient.StatusCodes
import com.telsarix.v3mobilesecurity.R
import com.bumptech.glide.Glide
import model2.NotificationMsgModel

class ScanResultAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<NotificationMsgModel>()
    private var listener: ItemClickListener? = null

    /**
     * A null batch is ignored. The insert range starts where the batch begins: with 3 items and 2
     * incoming, the list grows to 5 and rows 3 and 4 are announced, which moves the footer from
     * position 3 to 5.
     */
    fun addItems(incoming: List<NotificationMsgModel>?) {
        incoming?.let {
            items += it
            notifyItemRangeInserted(items.size - it.size, it.size)
        }
    }

    // One extra row for the footer after the last item.
    override fun getItemCount(): Int {
        return items.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // Only position items.size has no item, so only the last row is the footer.
        return if (items.getOrNull(position) != null) 0 else 1
    }

    /**
     * Returns null when item or context is null. Otherwise it returns the same title that
     * bindItemHolder shows for that result category.
     */
    fun getTitleText(context: Context?, item: NotificationMsgModel?): String? {
        item ?: return null
        return if (StatusCodes.getCategory(item.result) == 1) {
            context?.getString(R.string.resultTitleCategory1)
        } else {
            context?.getString(R.string.resultTitleDefault)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            ItemHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.itemScanResult, parent, false),
                listener
            )
        } else {
            ScanFooterHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.itemListFooter, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            // The cast holds because view type 0 is built by the ItemHolder branch of
            // onCreateViewHolder.
            0 -> bindItemHolder(holder as ItemHolder, items[position])
            1 -> {
                holder as ScanFooterHolder
                holder.divider.visibility = View.GONE
                holder.footer.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Returns null for the footer position or any position outside items.
     */
    fun getItem(position: Int): NotificationMsgModel? = items.getOrNull(position)

    fun setListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    private fun bindItemHolder(holder: ItemHolder, item: NotificationMsgModel) {
        Glide.with(holder.icon)
            .load(item.icon)
            .placeholder(R.drawable.defaultAppIcon)
            .into(holder.icon)

        if (StatusCodes.getCategory(item.result) == 1) {
            holder.statusIcon.setImageResource(R.drawable.resultIconCategory1)
            holder.title.text = holder.itemView.context.getString(R.string.resultTitleCategory1)
        } else {
            holder.statusIcon.setImageResource(R.drawable.resultIconDefault)
            holder.title.text = holder.itemView.context.getString(R.string.resultTitleDefault)
        }

        // Only sub-codes 1, 2 and 3 get a description. For any other value the text is cleared and
        // hidden, so a recycled holder does not keep the previous row's description.
        when (StatusCodes.getSubCode(item.result)) {
            1 -> {
                holder.des.text = holder.itemView.context.getString(R.string.resultDescriptionCode1)
                holder.des.visibility = View.VISIBLE
            }

            2 -> {
                holder.des.text = holder.itemView.context.getString(R.string.resultDescriptionCode2)
                holder.des.visibility = View.VISIBLE
            }

            3 -> {
                holder.des.text = holder.itemView.context.getString(R.string.resultDescriptionCode3)
                holder.des.visibility = View.VISIBLE
            }

            else -> {
                holder.des.text = ""
                holder.des.visibility = View.GONE
            }
        }

        holder.subtitle.text = item.summary
        // INVISIBLE, unlike GONE, keeps the badge's space, so the surrounding views do not shift
        // between flagged and unflagged rows.
        holder.badge.visibility = if (item.isFlagged) View.VISIBLE else View.INVISIBLE
    }

    private class ItemHolder(
        itemView: View,
        listener: ItemClickListener?
    ) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.appIcon)
        val statusIcon: ImageView = itemView.findViewById(R.id.resultIcon)
        val badge: View = itemView.findViewById(R.id.badge)
        val title: TextView = itemView.findViewById(R.id.titleText)
        val des: TextView = itemView.findViewById(R.id.descriptionText)
        val subtitle: TextView = itemView.findViewById(R.id.subtitleText)
        val container: ConstraintLayout = itemView.findViewById(R.id.itemContainer)

        init {
            container.setOnClickListener { view ->
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    listener?.onItemClick(view, position)
                }
            }
        }
    }

    private class ScanFooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val divider: View = itemView.findViewById(R.id.footerDivider)
        val footer: View = itemView.findViewById(R.id.footerView)
    }
}
