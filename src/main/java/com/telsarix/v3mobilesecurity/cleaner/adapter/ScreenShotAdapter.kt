/*
 * Binds screenshot entries in a RecyclerView with a header at position 0, a footer at the last
 * position and screenshot rows in between, each row reading items[position - 1]. The header shows
 * the count and total size and acts as a select-all toggle. Its TextView is kept so later
 * selection changes can rewrite its text and show a tooltip. Rows show a Glide thumbnail of the
 * file path with the name and size, and redraw their checkbox and overlays from selectedItems both
 * on bind and right after a tap. Selection actions run through companion functions that call the
 * inherited selection methods on the adapter they receive.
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
import com.telsarix.v3mobilesecurity.cleaner.data.ScreenShotItem
import com.telsarix.v3mobilesecurity.utils.FileSizeFormatter
import com.telsarix.v3mobilesecurity.view.ScreenSizeHelper
import com.telsarix.v3mobilesecurity.view.createTimedTooltip
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenchtose.tooltip.Tooltip
import ui.theme.ThemeHelper

/**
 * Adapter used to display screenshot entries inside the cleaner UI.
 * It inherits from [SelectableListAdapter] for shared selection behaviour
 * and binds screenshot specific data such as previews and sizes.
 */
class ScreenShotAdapter(private val context: Context) :
    SelectableListAdapter<ScreenShotItem>() {

    /**
     * Set only when the header is bound. Until then updateToggleText does nothing.
     */
    private var selectToggleView: TextView? = null
    /**
     * Holds the last tooltip created, so a second one is not shown while it is still visible.
     */
    private var tooltip: Tooltip? = null
    /**
     * Container the tooltip is attached to. While it is null, no tooltip is created.
     */
    var parentView: ViewGroup? = null

    private fun createImageOptions(): RequestOptions {
        val screenWidth = ScreenSizeHelper.screenWidth(context)
        // A 720 px screen gives 720 / 3 = 240, then 240 / 2 = 120 px thumbnails.
        val imageSize = (screenWidth / 3) / 2
        val background = ColorDrawable(ContextCompat.getColor(context, R.color.image_placeholder))
        return RequestOptions().centerCrop()
            .placeholder(background)
            .error(R.drawable.ic_image_default)
            .override(imageSize)
    }

    /**
     * Loads the image file at path, with a tenth-size thumbnail request for a quick first draw.
     */
    private fun loadThumbnail(path: String?, view: ImageView) {
        Glide.with(context)
            .load(path)
            .thumbnail(Glide.with(context).load(path).sizeMultiplier(0.1f))
            .apply(createImageOptions())
            .into(view)
    }

    private fun showTooltip(anchorView: View) {
        if (tooltip?.isShown == true) return
        parentView?.let { container ->
            val message = context.getString(R.string.selection_tooltip)
            tooltip = createTimedTooltip(context, message, container, anchorView, null)
        }
    }

    /**
     * When everything is selected the toggle reads deselect_all, otherwise select_all. Only the
     * selected case raises the toggle and may show the tooltip.
     */
    private fun updateToggleText(isSelected: Boolean) {
        selectToggleView?.let { toggle ->
            toggle.text = context.getString(if (isSelected) R.string.deselect_all else R.string.select_all)
            if (isSelected) {
                toggle.bringToFront()
                showTooltip(toggle)
            }
        }
    }

    /** Marks or unmarks a screenshot as selected. */
    fun setItemSelected(data: ScreenShotItem, selected: Boolean) {
        // Checks membership first, so an item is not added twice and removing an absent item does
        // nothing.
        if (selected) {
            if (data !in selectedItems) {
                selectedItems.add(data)
            }
        } else {
            if (data in selectedItems) {
                selectedItems.remove(data)
            }
        }
    }

    // 13: header, 12: footer, 15: screenshot row
    override fun getItemViewType(position: Int): Int = when {
        // With itemCount 5, position 0 is the header, 4 is the footer and 1 to 3 are rows. If
        // itemCount is 1, the header check wins.
        position == 0 -> 13
        itemCount - 1 == position -> 12
        else -> 15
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
                val header = holder as HeaderViewHolder
                val totalSize = items.sumOf { it.fileSize }
                val formattedSize = FileSizeFormatter.formatBytesWithUnit(totalSize)
                // Keeps the header's summary view so toggle text updates can reach it after this
                // bind.
                selectToggleView = header.summary
                val label = context.getString(R.string.item_count_with_size)
                header.count.text = String.format(label, items.size, formattedSize)
                header.container.visibility = if (items.size > 0) View.VISIBLE else View.GONE

                // The summary text colour follows the dark-mode check on every bind.
                val textColor = if (ThemeHelper().isDarkMode(context)) R.color.snow_white else R.color.almost_black
                header.summary.setTextColor(context.getColor(textColor))
                header.setOnSummaryClick { toggleSelectionMode(this) }
            }

            else -> {
                val detail = holder as DetailViewHolder
                // Position 1 maps to items[0], because position 0 is the header.
                val data = items[position - 1]

                detail.setOnFirstIconClick { dispatchItemClick(this, data, position) }
                detail.setOnSecondIconClick { dispatchItemSelect(this, data, detail) }

                detail.title.text = data.displayName
                detail.caution4.visibility = View.INVISIBLE
                detail.size.text = FileSizeFormatter.formatBytesWithUnit(data.fileSize)
                loadThumbnail(data.path, detail.caution1)

                // The checkbox image and the caution3 and rowView visibility all follow membership
                // in selectedItems, so a recycled row shows its current item's state.
                val isSelected = selectedItems.contains(data)
                detail.caution2.setImageResource(if (isSelected) R.drawable.ic_checkbox_checked else R.drawable.ic_checkbox_unchecked)
                detail.caution3.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
                detail.rowView.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    companion object {
        private fun toggleSelectionMode(adapter: ScreenShotAdapter) {
            // Flips the current state: if all items are selected it deselects all, otherwise it
            // selects all. The toggle text changes first, then the selection, then
            // onSelectionChanged is called.
            val selectAll = !adapter.isAllSelected
            adapter.updateToggleText(selectAll)
            if (selectAll) adapter.selectAll() else adapter.deselectAll()
            adapter.onSelectionChanged()
        }

        private fun dispatchItemClick(adapter: ScreenShotAdapter, data: ScreenShotItem, adapterPosition: Int) {
            adapter.onItemClick(data, adapterPosition)
        }

        private fun dispatchItemSelect(adapter: ScreenShotAdapter, data: ScreenShotItem, detail: DetailViewHolder) {
            // After the inherited action handler runs, selection is read back so the toggle text
            // and this row's checkbox and overlays are redrawn directly, without rebinding the
            // row.
            adapter.onItemAction(data)
            adapter.updateToggleText(adapter.isAllSelected)
            val isSelected = adapter.selectedItems.contains(data)
            detail.caution2.setImageResource(if (isSelected) R.drawable.ic_checkbox_checked else R.drawable.ic_checkbox_unchecked)
            detail.caution3.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
            detail.rowView.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
        }
    }
}
