/*
 * Builds a short summary list of at most six installed apps recorded since a timestamp, read once
 * from ReportDbHandler in the constructor. Items with status 10 are taken first in query order,
 * and any gap up to six is then filled with other items in their order. Each row shows the label,
 * an icon and a badge that appears only for status 10. totalCount and unreadCount give callers the
 * full query size and a privacy-event count, and setListener must run before holders are created
 * for clicks to be reported.
 */
package com.telsarix.v3mobilesecurity.report.adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.bumptech.glide.Glide
import listener.ItemClickListener
import model2.InstallModel
import java.util.concurrent.CopyOnWriteArrayList

class SummaryAdapter(timestamp: Long) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: MutableList<InstallModel> = mutableListOf()

    private var listener: ItemClickListener? = null
    private var deviceInfo = DeviceInfo()

    /**
     * Size of the full query result before the six-item cap; stays 0 when the query returns null.
     */
    var totalCount = 0
    /**
     * Queried only when the install list is non-empty, so it stays 0 otherwise.
     */
    var unreadCount = 0

    init {
        val handler = ReportDbHandler()
        val rawItems = handler.listInstallsSince(timestamp)
        rawItems?.let {
            totalCount = it.size
            if (totalCount > 0) {
                unreadCount = handler.countPrivacyEventsSince(timestamp)
            }
            // Replaced only when the query returns a list, so a null result leaves the empty
            // default.
            items = CopyOnWriteArrayList()
            for (i in rawItems.indices) {
                if (rawItems[i].status == 10) {
                    // Stops at six, so with eight status-10 rows the first six are kept and the
                    // fill step below adds nothing.
                    if (items.size >= 6) break
                    items.add(rawItems[i])
                }
            }

            // 감지된 항목이 6개보다 적으면 나머지 항목으로 채운다
            val tempList = mutableListOf<InstallModel>()
            // Example: with three status-10 items and five others, three are collected above,
            // tempList takes all five others because items stays at three during this loop, and
            // the loop below adds only the first three for six in total.
            if (items.size < 6) {
                for (i in rawItems.indices) {
                    if (rawItems[i].status != 10) {
                        if (items.size >= 6) break
                        tempList.add(rawItems[i])
                    }
                }
            }
            if (tempList.size > 0) {
                for (i in 0 until tempList.size) {
                    if (items.size < 6) {
                        items.add(tempList[i])
                    }
                }
            }
        }
    }

    /**
     * Returns null only for an empty list; a position past the end of a non-empty list still
     * throws.
     */
    fun getItem(position: Int): InstallModel? {
        return if(items.isEmpty())
            null
        else
            items[position]
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val summaryViewHolder = holder as SummaryViewHolder
        val item = items[position]
        summaryViewHolder.bindItem(item)
        // When the model has no icon, one is looked up by package name through the row's view
        // context.
        summaryViewHolder.bindIcon(item.icon ?: deviceInfo.getAppIcon(holder.itemView.context, item.packageName))
        summaryViewHolder.setBadgeVisible(item.status)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_summary, parent, false)
        // The listener is captured here, so a later setListener does not reach holders already
        // created.
        return SummaryViewHolder(view, listener)
    }

    fun setListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    private class SummaryViewHolder(itemView: View, listener: ItemClickListener?) :
        RecyclerView.ViewHolder(itemView) {

        var icon: ImageView = itemView.findViewById(R.id.ReportSmallIcon)
        var badge: ImageView = itemView.findViewById(R.id.ReportSmallIconBadge)
        var title: TextView = itemView.findViewById(R.id.ReportSmallTitle)
        var itemLayout: ConstraintLayout = itemView.findViewById(R.id.f_sw_layout)

        init {
            itemLayout.setOnClickListener {
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    listener?.onItemClick(it, position)
                }
            }
        }

        fun bindIcon(iconImg: Drawable?) {
            Glide.with(icon)
                .load(iconImg)
                .placeholder(R.drawable.common_ic_main_appicon)
                .into(icon)
        }

        fun setBadgeVisible(type: Int) {
            if (type == 10) {
                badge.visibility = View.VISIBLE
            } else {
                badge.visibility = View.GONE
            }
        }

        fun bindItem(item: InstallModel) {
            title.text = item.label
        }
    }
}
