/*
 * Shows storage items as plain list rows between a header and a footer, and binds each row
 * according to the view type from getItemViewType, with item positions shifted by one for the
 * header. The header reports the item count and total size and holds a summary label that toggles
 * select-all. That label is kept in summaryView, so row checkbox clicks can rewrite it and show a
 * timed tooltip inside container. Selection state is read from the inherited selectedItems and
 * isAllSelected, and image and video rows get Glide thumbnails.
 */
package com.telsarix.v3mobilesecurity.cleaner.adapter

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.cleaner.data.FileType
import com.telsarix.v3mobilesecurity.cleaner.data.StorageItem
import com.telsarix.v3mobilesecurity.utils.FileSizeFormatter
import com.telsarix.v3mobilesecurity.view.ScreenSizeHelper
import com.telsarix.v3mobilesecurity.view.createTimedTooltip
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenchtose.tooltip.Tooltip

class CleanerSimpleAdapter(private val context: Context) : SelectableListAdapter<StorageItem>() {

    /**
     * Parent view for the tooltip; while it is null, no tooltip is created.
     */
    var container: ViewGroup? = null
    private var tooltip: Tooltip? = null
    private var summaryView: TextView? = null

    /**
     * Thumbnail options: a center crop, a color placeholder, a fallback drawable, and a square
     * size of one sixth of the screen width by integer division. For example, 720 / 3 / 2 = 120
     * pixels.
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
     * Requests a preview at a tenth of the target size alongside the full image, so something
     * appears before the full decode finishes.
     */
    private fun loadThumbnail(path: String?, toView: ImageView) {
        Glide.with(context)
            .load(path)
            .thumbnail(Glide.with(context).load(path).sizeMultiplier(0.1f))
            .apply(createThumbnailOptions())
            .into(toView)
    }

    /**
     * Returns early when a tooltip is already shown; otherwise creates a timed tooltip anchored to
     * the given view if container is set.
     */
    private fun showTooltip(anchorView: View) {
        if (tooltip?.isShown == true) return

        container?.let { viewGroup ->
            val message = context.getString(
                R.string.selectAllTooltip
            )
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
     * Does nothing until the header has been bound; the tooltip is offered only when switching to
     * the all-selected label.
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

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Types other than 13, 12 and 14 match no branch, so the holder is left unbound.
        when (getItemViewType(position)) {
            13 -> { // Header
                val headerViewHolder = holder as HeaderViewHolder

                // Sizes of 100, 200 and 300 give a total of 600 for the formatter and a count of
                // 3.
                val totalSize = items.sumOf { it.fileSize }
                val formattedSize = FileSizeFormatter.formatBytesWithUnit(totalSize)

                summaryView = headerViewHolder.summary

                headerViewHolder.count.text = String.format(
                    context.getString(R.string.itemCountAndSize),
                    items.size,
                    formattedSize
                )
                headerViewHolder.container.visibility = if (items.size > 0) View.VISIBLE else View.GONE

                // The all-selected flag is read before toggling, so the label shows the state
                // being applied; onSelectionChanged follows once the selection is final.
                headerViewHolder.setOnSummaryClick {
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

            12 -> { // Footer
                val footerViewHolder = holder as FooterViewHolder
                footerViewHolder.divider.visibility = View.GONE
                footerViewHolder.footer.visibility = View.VISIBLE
            }

            14 -> { // Item
                val itemViewHolder = holder as ItemViewHolder
                // Position 0 is the header, so position 1 binds items[0].
                val item = items[position - 1]

                itemViewHolder.setOnRowClick { onItemClick(item, position) }
                // After onItemAction, the header label is updated from isAllSelected and the
                // checkbox image is refreshed from selectedItems, not flipped locally.
                itemViewHolder.setOnCheckClick {
                    onItemAction(item)
                    updateSummaryText(isAllSelected)
                    itemViewHolder.checkbox.setImageResource(
                        if (selectedItems.contains(item)) R.drawable.checkboxChecked else R.drawable.checkboxUnchecked
                    )
                }

                itemViewHolder.title.text = item.fileName
                itemViewHolder.size.text = FileSizeFormatter.formatBytesWithUnit(item.fileSize)

                // Set on every bind, because a recycled row still shows the previous item's check
                // state.
                itemViewHolder.checkbox.setImageResource(
                    if (selectedItems.contains(item)) {
                        R.drawable.checkboxChecked
                    } else {
                        R.drawable.checkboxUnchecked
                    }
                )

                // Images and videos get a loaded thumbnail; APK, audio and directory items get
                // fixed icons, and any other type gets the generic file icon.
                when (item.fileType) {
                    FileType.APK -> itemViewHolder.icon.setImageResource(R.drawable.iconApk)
                    FileType.IMAGE -> loadThumbnail(item.path, itemViewHolder.icon)
                    FileType.VIDEO -> loadThumbnail(item.path, itemViewHolder.icon)
                    FileType.AUDIO -> itemViewHolder.icon.setImageResource(R.drawable.iconAudio)
                    FileType.DIRECTORY -> itemViewHolder.icon.setImageResource(R.drawable.iconFolder)
                    else -> itemViewHolder.icon.setImageResource(R.drawable.iconFile)
                }
            }
        }
    }
}
