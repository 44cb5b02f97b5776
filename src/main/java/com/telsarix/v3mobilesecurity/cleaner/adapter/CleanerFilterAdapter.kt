/*
 * Displays storage items as rows between a header on top and a footer at the bottom, and switches
 * the item rows to a grid-cell layout when downloadType is video or photo. getItemViewType picks
 * the kind of row from its position and from downloadType. onCreateViewHolder inflates the
 * matching holder, and onBindViewHolder fills it, shifting item positions by one to make room for
 * the header. While the header is bound, its summary label is kept in summaryView, so that later
 * checkbox clicks and the select-all toggle can rewrite it and show a tooltip inside container.
 * Selection state comes from the inherited selectedItems and isAllSelected, and Glide loads the
 * thumbnails for images and videos.
 */
package com.telsarix.v3mobilesecurity.cleaner.adapter

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.cleaner.storage.DownloadType
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.cleaner.data.FileType
import com.telsarix.v3mobilesecurity.cleaner.data.StorageItem
import com.telsarix.v3mobilesecurity.utils.FileSizeFormatter
import com.telsarix.v3mobilesecurity.view.ScreenSizeHelper
import com.telsarix.v3mobilesecurity.view.createTimedTooltip
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenchtose.tooltip.Tooltip
import ui.theme.ThemeHelper

class CleanerFilterAdapter(private val context: Context) : SelectableListAdapter<StorageItem>() {

    /**
     * Read on every getItemViewType call, so a change only affects rows laid out afterwards; video
     * or photo gives grid cells, and video also shows caution4 on them.
     */
    var downloadType: DownloadType = DownloadType.TYPE_DOWNLOAD_TOTAL
    private lateinit var anchorView: View
    /**
     * Parent view that the select-all tooltip is attached to; while it is null, showTooltip does
     * nothing.
     */
    var container: ViewGroup? = null
    /**
     * Last tooltip created; its isShown flag stops a second tooltip from being stacked on top.
     */
    private var tooltip: Tooltip? = null
    private var headerView: View? = null
    /**
     * Set only when the header is bound; until then updateSummaryText changes nothing.
     */
    private var summaryView: TextView? = null

    /**
     * Every thumbnail load shares these options: a center crop, a solid-color placeholder while
     * loading, a fallback drawable on error, and a square target of one sixth of the screen width
     * by integer division. For example, a 1080-pixel-wide screen gives 1080 / 3 / 2 = 180 pixels.
     */
    private fun createThumbnailOptions(): RequestOptions {
        val imageSize = ScreenSizeHelper.screenWidth(context) / 3 / 2
        return RequestOptions()
            .centerCrop()
            .placeholder(
                ColorDrawable(
                    ContextCompat.getColor(
                        context,
                        R.color.thumbnailBackground
                    )
                )
            )
            .error(R.drawable.thumbnailDefault)
            .override(imageSize)
    }


    /**
     * Requests a preview decoded at a tenth of the target size from the same path, alongside the
     * full image, so something is shown before the full decode finishes.
     */
    private fun loadThumbnail(
        path: String?,
        toView: ImageView
    ) {
        Glide.with(context)
            .load(path)
            .thumbnail(Glide.with(context).load(path).sizeMultiplier(0.1f))
            .apply(createThumbnailOptions())
            .into(toView)
    }

    /**
     * Skips the call if the previous tooltip is still shown or if no container is set; the
     * parameter shadows the anchorView field.
     */
    private fun showTooltip(anchorView: View) {
        if (tooltip?.isShown == true) return

        container?.let { viewGroup ->
            val message = context.getString(R.string.selectAllTooltip)
            tooltip = createTimedTooltip(
                context,
                message,
                viewGroup,
                anchorView,
                null
            )
        }
    }

    /**
     * Switches the label between the all-selected and not-all-selected strings. Only in the
     * all-selected state does it raise the label above its siblings and offer the tooltip.
     */
    private fun updateSummaryText(isAllSelected: Boolean) {
        summaryView?.let { textView ->
            textView.text = context.getString(
                if (isAllSelected) {
                    R.string.allSelectedLabel
                } else {
                    R.string.notAllSelectedLabel
                }
            )

            if (isAllSelected) {
                textView.bringToFront()
                showTooltip(textView)
            }
        }
    }

    /**
     * Maps each view type from getItemViewType to its layout and holder; any type other than
     * header, footer and grid falls through to the list row.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            13 -> {
                val view =
                    inflater.inflate(R.layout.cleanerHeader, parent, false)
                headerView = view
                HeaderViewHolder(view)
            }

            12 -> {
                val view =
                    inflater.inflate(R.layout.listFooter, parent, false)
                FooterViewHolder(view)
            }

            15 -> {
                val view =
                    inflater.inflate(R.layout.cleanerGridItem, parent, false)
                DetailViewHolder(view)
            }

            else -> {
                val view =
                    inflater.inflate(R.layout.cleanerListItem, parent, false)
                ItemViewHolder(view)
            }
        }
    }

    /**
     * Position 0 is checked first, so it is always the header (13), even when there is only a
     * single row. The last position is the footer (12); the rest are grid cells (15) for video or
     * photo and list rows (14) otherwise. With itemCount 5, position 0 is the header, 4 is the
     * footer and 1 to 3 are items.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> 13
            itemCount - 1 == position -> 12
            downloadType == DownloadType.TYPE_DOWNLOAD_VIDEO ||
                    downloadType == DownloadType.TYPE_DOWNLOAD_PHOTO -> 15

            else -> 14
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The type is recomputed from the current downloadType, so the item branches test the
        // holder's class before casting, which lets a holder made under the other downloadType
        // still bind.
        val viewType = getItemViewType(position)
        when {
            viewType == 12 -> { // Footer
                (holder as FooterViewHolder).apply {
                    divider.visibility = View.GONE
                    footer.visibility = View.VISIBLE
                }
            }

            viewType == 13 -> { // Header
                (holder as HeaderViewHolder).apply {
                    // Kept so that item checkbox clicks can later update this label through
                    // updateSummaryText.
                    summaryView = summary

                    // Sizes of 100, 200 and 300 give a count of 3 and a total of 600 passed to the
                    // formatter.
                    val totalBytes = items.sumOf { it.fileSize }
                    val formattedSize =
                        FileSizeFormatter.formatBytesWithUnit(totalBytes)

                    count.text = String.format(
                        context.getString(R.string.itemCountAndSize),
                        items.size,
                        formattedSize
                    )
                    // The header content is hidden when there are no items.
                    container.visibility =
                        if (items.size > 0) View.VISIBLE else View.GONE

                    // The summary color follows the dark or light theme in effect at bind time.
                    val colorResId = if (ThemeHelper().isDarkMode(context)) {
                        R.color.summaryTextDarkMode
                    } else {
                        R.color.summaryTextLightMode
                    }
                    summary.setTextColor(
                        context.getColor(
                            colorResId
                        )
                    )

                    // isAllSelected is read before anything changes, and the label is set to the
                    // state about to be applied before the selection flips. onSelectionChanged
                    // runs last, once the selection is final.
                    setOnSummaryClick {
                        val wasAllSelected = isAllSelected
                        updateSummaryText(!wasAllSelected)

                        if (wasAllSelected) {
                            deselectAll()
                        } else {
                            selectAll()
                        }
                        onSelectionChanged()
                    }
                }
            }

            holder is DetailViewHolder -> { // Detail item
                // Position 0 is the header, so position 1 binds items[0].
                val item = items[position - 1]
                holder.apply {
                    setOnFirstIconClick { onItemClick(item, position) }
                    // After onItemAction, the checkmark, caution3 and rowView are refreshed from
                    // selectedItems rather than toggled locally, so they match whatever state
                    // onItemAction left behind.
                    setOnSecondIconClick {
                        onItemAction(item)
                        updateSummaryText(isAllSelected)
                        val isSelected = selectedItems.contains(item)
                        caution2.setImageResource(
                            if (isSelected) {
                                R.drawable.checkboxChecked
                            } else {
                                R.drawable.gridCheckUnchecked
                            }
                        )
                        caution3.visibility =
                            if (isSelected) View.VISIBLE else View.INVISIBLE
                        rowView.visibility =
                            if (isSelected) View.VISIBLE else View.INVISIBLE
                    }

                    title.text = item.fileName
                    size.text =
                        FileSizeFormatter.formatBytesWithUnit(item.fileSize)

                    // INVISIBLE rather than GONE keeps the cell's layout the same size for both
                    // video and photo.
                    caution4.visibility = if (downloadType ==
                        DownloadType.TYPE_DOWNLOAD_VIDEO
                    ) View.VISIBLE else View.INVISIBLE
                    loadThumbnail(item.path, caution1)

                    // Selection visuals are set again on every bind, because a recycled holder
                    // still shows the previous item's state.
                    val isSelected =
                        selectedItems.contains(item)
                    caution2.setImageResource(
                        if (isSelected) R.drawable.checkboxChecked else R.drawable.gridCheckUnchecked
                    )
                    caution3.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
                    rowView.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
                }
            }

            holder is ItemViewHolder -> { // Regular item
                val item = items[position - 1]
                holder.apply {
                    // Listeners are replaced on each bind, so they capture this item and position
                    // rather than those of an earlier item the holder showed.
                    setOnRowClick { onItemClick(item, position) }
                    setOnCheckClick {
                        onItemAction(item)
                        updateSummaryText(isAllSelected)
                        checkbox.setImageResource(
                            if (selectedItems.contains(
                                    item
                                )
                            ) {
                                R.drawable.checkboxChecked
                            } else {
                                R.drawable.checkboxUnchecked
                            }
                        )
                    }

                    title.text = item.fileName
                    size.text =
                        FileSizeFormatter.formatBytesWithUnit(item.fileSize)

                    checkbox.setImageResource(
                        if (selectedItems.contains(
                                item
                            )
                        ) {
                            R.drawable.checkboxChecked
                        } else {
                            R.drawable.checkboxUnchecked
                        }
                    )

                    // Cancels any Glide load still pending on this recycled icon, so an earlier
                    // item's thumbnail cannot land over the resource icon set below.
                    Glide.with(context).clear(icon)
                    // Images and videos get a loaded thumbnail; APK, audio and directory items get
                    // fixed icons, and any other type gets the generic file icon.
                    when (item.fileType) {
                        FileType.APK -> icon.setImageResource(R.drawable.iconApk)
                        FileType.IMAGE ->
                            loadThumbnail(item.path, icon)

                        FileType.VIDEO ->
                            loadThumbnail(item.path, icon)

                        FileType.AUDIO -> icon.setImageResource(R.drawable.iconAudio)
                        FileType.DIRECTORY -> icon.setImageResource(R.drawable.iconFolder)
                        else -> icon.setImageResource(R.drawable.iconFile)
                    }
                }
            }
        }
    }

    /**
     * Only empties selectedItems; no rows are rebound here, and the header label keeps its current
     * text.
     */
    fun clearSelection() {
        selectedItems.clear()
    }

    fun hasSelectedItems(): Boolean {
        return selectedItems.size > 0
    }

    /**
     * anchorView is lateinit, so reading it before this call would throw.
     */
    fun setAnchorView(view: View) {
        anchorView = view
    }
}
