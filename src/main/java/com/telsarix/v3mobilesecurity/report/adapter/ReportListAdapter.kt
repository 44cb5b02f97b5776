/*
 * Backs a RecyclerView of installed apps kept in two lists: one is filled by addItems with type 10
 * and the other by any other type. displayType picks which list drives the count, the view type
 * and the binding, so changing it switches the whole list. attach should run before rows bind,
 * because without a context the name, date and status are not bound and only the icon loads. A row
 * click reports the position to the ItemClickListener and, together with the row's bound status,
 * to the ReportCallback.
 */
package com.telsarix.v3mobilesecurity.report.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.telsarix.v3mobilesecurity.report.ReportCallback
import com.bumptech.glide.Glide
import listener.ItemClickListener
import model2.InstallModel
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

class ReportListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var context: Context? = null
    private var listener: ItemClickListener? = null

    /**
     * Supplies an icon by package name when an item carries none.
     */
    private var iconHelper = DeviceInfo()

    /**
     * Holds items added with type 10 and is read only while displayType is 10.
     */
    private val secured = ArrayList<InstallModel>()	// 감염
    /**
     * Holds items added with any other type and is shown for every displayType other than 10.
     */
    private val unsecured = ArrayList<InstallModel>()	// 미감염

    /**
     * 10 selects secured and any other value selects unsecured; nothing here refreshes the list,
     * so a notify call must follow a change.
     */
    var displayType = 0
    var selectedIndex = 0
    /**
     * Read in onCreateViewHolder, so it must be set before holders are created; later changes do
     * not reach existing rows.
     */
    var selectionListener: ReportCallback? = null

    override fun getItemCount(): Int {
        return if (displayType == 10) secured.size else unsecured.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (displayType != 10) {
            100
        } else {
            10
        }
    }

    /**
     * Appends without clearing, de-duplicating or notifying, so calling twice with the same apps
     * shows them twice.
     */
    fun addItems(type: Int, apps: MutableList<InstallModel>) {
        if (type == 10) {
            secured.addAll(apps)
        } else {
            unsecured.addAll(apps)
        }
    }

    /**
     * The position must be valid for the list that displayType selects, or that list throws
     * IndexOutOfBoundsException.
     */
    fun getItem(position: Int): InstallModel {
        return if (displayType == 10) {
            secured[position]
        } else {
            unsecured[position]
        }
    }

    fun attach(context: Context, listener: ItemClickListener?) {
        this.context = context
        this.listener = listener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The context is read once so that both null checks below see the same value.
        val ctx = context
        if (displayType == 10) {
            val viewHolder = holder as ReportListViewHolder
            val item = secured[position]
            if(ctx != null)
                viewHolder.bindItem(ctx, item)
            // When the model has no icon, one is looked up by package name through the row's own
            // view context.
            viewHolder.bindIcon(item.icon
                ?: iconHelper.getAppIcon(holder.itemView.context, item.packageName))
            if(ctx != null)
                viewHolder.bindStatus(ctx, item.status)
        } else {
            val viewHolder = holder as ReportListViewHolder
            val item = unsecured[position]
            if(ctx != null)
                viewHolder.bindItem(ctx, item)
            viewHolder.bindIcon(item.icon
                ?: iconHelper.getAppIcon(holder.itemView.context, item.packageName))
            if(ctx != null)
                viewHolder.bindStatus(ctx, item.status)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Both view types inflate the same layout and holder, so the type only separates
        // RecyclerView's recycling pools.
        val viewHolder = if (viewType == 10) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_report_list_app, parent, false)
            ReportListViewHolder(view, listener, selectionListener)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_report_list_app, parent, false)
            ReportListViewHolder(view, listener, selectionListener)
        }
        return viewHolder
    }

    private class ReportListViewHolder(itemView: View, listener: ItemClickListener?, selectionListener: ReportCallback?) :
        RecyclerView.ViewHolder(itemView) {

        var icon: ImageView = itemView.findViewById(R.id.ReportIcon)
        var statusText: TextView = itemView.findViewById(R.id.ReportStatusText)
        var appName: TextView = itemView.findViewById(R.id.ReportName)
        var dateText: TextView = itemView.findViewById(R.id.ReportInstalledTime)
        var itemLayout: ConstraintLayout = itemView.findViewById(R.id.f_app_layout)

        /**
         * Holds the status value last passed to bindStatus and is null until then, so clicks
         * before any status bind skip the ReportCallback.
         */
        var boundPosition: Int? = null

        init {
            itemLayout.setOnClickListener {
                // adapterPosition is read at click time, so it reflects moves since binding, and
                // NO_POSITION during a pending layout change drops the click.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    listener?.onItemClick(it, position)
                    boundPosition?.let { status ->
                        selectionListener?.notifyProgress(status, position)
                    }
                }
            }
        }

        fun bindIcon(iconImg: Drawable?) {
            Glide.with(icon)
                .load(iconImg)
                .placeholder(R.drawable.common_ic_main_appicon)
                .into(icon)
        }

        fun bindStatus(ctx: Context, type: Int) {
            boundPosition = type
            // Status 10 shows REPORT_DETECT in orange01, and every other value shows
            // REPORT_NO_DETECT in gray03.
            if (type == 10) {
                statusText.text = ctx.resources.getString(R.string.REPORT_DETECT)
                statusText.setTextColor(ContextCompat.getColor(ctx, R.color.orange01))
            } else {
                statusText.text = ctx.resources.getString(R.string.REPORT_NO_DETECT)
                statusText.setTextColor(ContextCompat.getColor(ctx, R.color.gray03))
            }
        }

        fun bindItem(context: Context?, item: InstallModel) {
            // Creating a formatter per call keeps binds independent, since SimpleDateFormat is not
            // thread-safe.
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val date = sdf.format(item.installedDate)
            appName.text = item.label
            // With a null context the date text is set to null, which clears the field.
            dateText.text = context?.resources?.let {
                String.format(it.getString(R.string.REPORT_INSTALL), sdf.format(item.installedDate))
            }
        }
    }
}
