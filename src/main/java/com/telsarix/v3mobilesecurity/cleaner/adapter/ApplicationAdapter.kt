/*
 * Binds a RecyclerView list of installed-app entries with a count-and-size header at view type 13,
 * a footer at type 12, and an app row for every other type. Each app row reads items[position -
 * 1], so row positions sit one above their index in items. A row shows the label from
 * PackageHelper, a formatted size and an icon loaded by Glide from the package manager, falling
 * back to a bundled drawable. Taps on a row or its button go to the inherited onItemClick and
 * onItemAction handlers through the two dispatch methods.
 */
package com.telsarix.v3mobilesecurity.cleaner.adapter

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.cleaner.StorageCleaner
import com.telsarix.v3mobilesecurity.cleaner.data.ApplicationItem
import com.telsarix.v3mobilesecurity.utils.FileSizeFormatter
import com.telsarix.v3mobilesecurity.utils.PackageHelper
import com.telsarix.v3mobilesecurity.view.ScreenSizeHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * Adapter responsible for rendering application information within the cleaner UI.
 * It extends [SelectableListAdapter] and focuses on presenting application icons,
 * names and storage usage.
 */
class ApplicationAdapter(
    private val context: Context
) : SelectableListAdapter<ApplicationItem>() {
    private val itemHelper =
        StorageCleaner()

    /**
     * Taken once from the constructor context and used on every bind to look up application icons.
     */
    private val packageManager: PackageManager = context.packageManager
    var parentView: ViewGroup? = null

    /**
     * Holds references to app item views for efficient recycling.
     */
    private class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var appName: TextView = itemView.findViewById(R.id.application_name)
        var sizeView: TextView = itemView.findViewById(R.id.file_size)
        var iconView: ImageView = itemView.findViewById(R.id.thumbnail)
        var actionButton: TextView = itemView.findViewById(R.id.selection_toggle)
        val itemLayout: ConstraintLayout = itemView.findViewById(R.id.detail_section)

        /**
         * Each bind replaces the previous listener, so a recycled holder forwards taps only for
         * the item it now shows.
         */
        fun setOnItemClickListener(listener: () -> Unit) {
            itemLayout.setOnClickListener { listener.invoke() }
        }

        fun setOnActionClickListener(listener: () -> Unit) {
            actionButton.setOnClickListener { listener.invoke() }
        }
    }

    /**
     * Passes the bind-time adapter position, not the index into items, which is one lower.
     */
    private fun dispatchItemClick(item: ApplicationItem, adapterPosition: Int) {
        onItemClick(item, adapterPosition)
    }

    /**
     * Wired to the action button, not to a long press, and forwards only the item.
     */
    private fun dispatchItemLongClick(item: ApplicationItem) {
        onItemAction(item)
    }
    /**
     * Configure loading behaviour used by Glide for each icon.
     */
    private fun createImageOptions(): RequestOptions {
        // The thumbnail side is a sixth of the screen width with integer division: a 1080 px width
        // gives 1080 / 3 = 360, then 360 / 2 = 180 px. The placeholder colour shows while loading,
        // and ic_image_default shows if the load fails.
        val screenWidth = ScreenSizeHelper.screenWidth(context)
        val imageSize = (screenWidth / 3) / 2
        val background = ColorDrawable(ContextCompat.getColor(context, R.color.image_placeholder))
        return RequestOptions().centerCrop()
            .placeholder(background)
            .error(R.drawable.ic_image_default)
            .override(imageSize)
    }

    private fun loadPlaceholder(@DrawableRes drawableId: Int, view: ImageView) {
        // Adds a tenth-size thumbnail request next to the full load so a low-resolution image can
        // appear first. The options are rebuilt on each call.
        Glide.with(context)
            .load(drawableId)
            .thumbnail(Glide.with(context).load(drawableId).sizeMultiplier(0.1f))
            .apply(createImageOptions())
            .into(view)
    }

    private fun loadDrawable(drawable: Drawable, view: ImageView) {
        // Uses the same loading chain as loadPlaceholder, but the source is an in-memory Drawable.
        Glide.with(context)
            .load(drawable)
            .thumbnail(Glide.with(context).load(drawable).sizeMultiplier(0.1f))
            .apply(createImageOptions())
            .into(view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The view type picks the layout. Any type other than 12 or 13 inflates an app row.
        return when (viewType) {
            // footer
            12 -> {
                val itemView = inflater.inflate(R.layout.item_fileinfo_footer, parent, false)
                FooterViewHolder(itemView)
            }

            // header
            13 -> {
                val itemView = inflater.inflate(R.layout.item_fileinfo_header, parent, false)
                CountViewHolder(itemView)
            }

            else -> {
                val itemView = inflater.inflate(R.layout.item_application_information, parent, false)
                AppViewHolder(itemView)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            // footer
            12 -> {
                val footer = holder as FooterViewHolder
                footer.divider.visibility = View.GONE
                footer.footer.visibility = View.VISIBLE
            }

            // header
            13 -> {
                val header = holder as CountViewHolder
                // Sums appSize over all items before formatting, e.g. sizes 1000 and 2500 give
                // 3500.
                val totalSize = items.sumOf { it.appSize }
                val formattedSize = FileSizeFormatter.formatBytesWithUnit(totalSize)
                val label = context.getString(R.string.item_count_with_size)
                // The label string is filled with the item count first and the formatted size
                // second.
                header.count.text = String.format(label, items.size, formattedSize)
                // With no items the header contents are hidden, though the header row itself stays
                // in the list.
                header.container.visibility = if (items.size > 0) View.VISIBLE else View.GONE
            }

            else -> {
                val viewHolder = holder as AppViewHolder
                // Position 1 maps to items[0], because position 0 is taken by the header.
                val data = items[position - 1]

                // Shows an empty label when PackageHelper returns null.
                viewHolder.appName.text = data.pkgName.let { packageName ->
                    PackageHelper.getAppLabel(context, packageName)
                } ?: ""
                viewHolder.sizeView.text = FileSizeFormatter.formatBytesWithUnit(data.appSize)
                viewHolder.setOnItemClickListener {
                    dispatchItemClick(data, position)
                }
                viewHolder.setOnActionClickListener {
                    dispatchItemLongClick(data)
                }
                try {
                    // getApplicationIcon throws when the package name is not found. The catch then
                    // loads ic_default_app, so either path sends a fresh load to the recycled icon
                    // view.
                    val applicationIcon = packageManager.getApplicationIcon(data.pkgName)
                    loadDrawable(applicationIcon, viewHolder.iconView)
                } catch (exception: Exception) {
                    loadPlaceholder(R.drawable.ic_default_app, viewHolder.iconView)
                }
            }
        }
    }

    /** Holder used for the footer row at the end of the list. */
    private class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val divider: View = itemView.findViewById(R.id.divider_top)
        val footer: View = itemView.findViewById(R.id.loading_row)
    }

    /** Holder used for the summary header displaying the item count and total size. */
    private class CountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val count: TextView = itemView.findViewById(R.id.item_count)
        val extraLabel: TextView = itemView.findViewById(R.id.ic_getselection)
        val container: ConstraintLayout = itemView.findViewById(R.id.detail_section)

        /**
         * The header's extra label is always hidden for this adapter.
         */
        init {
            extraLabel.visibility = View.GONE
        }
    }
}
