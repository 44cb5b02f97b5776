/*
 * Fills the header, item and footer rows of SelectableListAdapter with file entries. The header
 * shows the count and total size of all items, plus a summary toggle that selects or deselects
 * everything and then calls onSelectionChanged. Each row shows its file's name, formatted size and
 * checkbox state. The header's summary TextView is kept from its last bind, so item checkbox
 * clicks can relabel it. When everything becomes selected, a tooltip is anchored to that view
 * inside container, which the owner must assign first.
 */
package com.telsarix.v3mobilesecurity.cleaner.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.cleaner.data.StorageItem
import com.telsarix.v3mobilesecurity.utils.FileSizeFormatter
import com.telsarix.v3mobilesecurity.view.createTimedTooltip
import com.fenchtose.tooltip.Tooltip

class StorageListAdapter(
    private val context: Context
) : SelectableListAdapter<StorageItem>() {

    /**
     * Last tooltip created; it is kept only to skip showing another one while it is still on
     * screen.
     */
    private var tooltip: Tooltip? = null
    /**
     * Set while binding the header and null until then; updateSummary does nothing while it is
     * null.
     */
    private var summaryText : TextView? = null
    var container : ViewGroup? = null

    // 툴팁 표시 (이미 떠 있으면 재표시하지 않음)
    private fun showTooltip(anchor: View) {
        // 이미 떠 있으면 중복 표시 방지
        if (tooltip?.isShown == true) return
        // No tooltip appears until the owner assigns container.
        val tooltipParent = container ?: return
        tooltip = createTimedTooltip(context, context.getString(R.string.select_all_tooltip), tooltipParent, anchor, null)
    }

    private fun updateSummary(isAllSelected: Boolean) {
        summaryText?.let {
            // The label offers the opposite action: deselect all when everything is selected,
            // select all otherwise.
            it.text = context.getString(if (isAllSelected) R.string.deselect_all else R.string.select_all)
            if (isAllSelected) {
                // Raises the summary above its siblings before the tooltip is anchored to it.
                it.bringToFront()
                showTooltip(it)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_FOOTER -> {
                with(holder as FooterViewHolder) {
                    divider.setVisibility(View.GONE) // 마지막 요소 라인 표시 안함.
                    footer.setVisibility(View.VISIBLE)
                }
            }

            TYPE_HEADER -> {
                with(holder as HeaderViewHolder) {
                    // The total covers all items, not only the selected ones, e.g. files of 100,
                    // 200 and 300 bytes give a count of 3 and 600 bytes before formatting.
                    val size = items.sumOf { it.fileSize }
                    val strSize = FileSizeFormatter.formatBytesWithUnit(size)
                    summaryText = summary
                    count.setText(
                        String.format(
                            context.getString( R.string.storage_count_size_format),
                            items.size,
                            strSize
                        )
                    )

                    // Hides the header body when the list is empty.
                    container.setVisibility(if (items.size <= 0) View.GONE else View.VISIBLE)
                    setOnSummaryClick {
                        // The state is read before toggling: the label is set for the new state,
                        // then the selection is flipped to match.
                        val isAllSelected = this@StorageListAdapter.isAllSelected
                        updateSummary(!isAllSelected)
                        if (isAllSelected) deselectAll()
                        else selectAll()
                        onSelectionChanged() // 상위 Viewcontrol 알림
                    }
                }
            }

            else -> {
                (holder as ItemViewHolder).let { row ->
                    val item = items[position - 1]

                    // position counts the header, so the first file is reported at 1 while items
                    // is read at position - 1.
                    row.setOnRowClick {
                        onItemClick(item, position)
                    }
                    // onItemAction runs first, so the summary label and checkbox image below
                    // reflect whatever selection change that callback made.
                    row.setOnCheckClick {
                        onItemAction(item)
                        updateSummary(isAllSelected) // 요약 텍스트 업데이트
                        // 아이템 선택 상태 갱신
                        row.checkbox.setImageResource(
                            if (isSelected(item)) {
                                R.drawable.checkbox_checked
                            } else {
                                R.drawable.checkbox_unchecked
                            }
                        )
                    }

                    // 데이터 바인딩
                    row.title.text = item.fileName
                    // Sizes use the same formatter as the header total.
                    row.size.text = FileSizeFormatter.formatBytesWithUnit(item.fileSize)

                    // 선택 상태 표시
                    row.checkbox.setImageResource(
                        if (isSelected(item)) {
                            R.drawable.checkbox_checked
                        } else {
                            R.drawable.checkbox_unchecked
                        }
                    )
                }
            }
        }
    }
}
