/*
 * Shows scan results held in viewModel.scanResults as thumbnail rows loaded with Glide. Each row
 * is drawn in one of three states: default, selected or unselected. The state is chosen from
 * viewModel.resultSelectionMode and selectedResultIds. Taps and long presses on a holder redraw
 * the holder and then call lambdas that onBindViewHolder passed in. Those lambdas update
 * selectedResultIds or resultSelectionMode and then call onCheckChangeCallback. Reloading,
 * select-all and category counts each run a fresh ImageScanner pass and use the first element of
 * its result. The constructor itself runs one reload.
 */
package com.telsarix.v3mobilesecurity.privacyscan.adapter

import android.annotation.SuppressLint

import app.state.PrivacyScanViewState
import app.ui.binding.PrivateScanItemBinding

import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.privacyscan.ImageScanner
import com.telsarix.v3mobilesecurity.privacyscan.PrivacyPrefs
import com.telsarix.v3mobilesecurity.view.ScreenSizeHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import media.scan.ScanCountData
import media.scan.SimpleScanData

import model2.PGalleryModel

/**
 * Rows live in viewModel.scanResults and checked rows in viewModel.selectedResultIds, both keyed by fileSize.
 * The adapter holds no list of its own, so every change must go through viewModel and then be
 * notified.
 */
class PrivacyScanAdapter(
    val context: Context,
    private val viewModel: PrivacyScanViewState,
    @PrivacyPrefs.Companion.ScanModeAnnotation private var scanType: Int,
    val onSelectionModeCallback: () -> Unit,
    val onCheckChangeCallback: () -> Unit,
    val onExtendClickItem: (clicked: Int) -> Unit
) :
    RecyclerView.Adapter<PrivacyScanAdapter.ScanItemViewHolder>() {

    /**
     * Built once and used only as the placeholder in requestOptions, which every bind receives.
     */
    private val placeholderDrawable = ColorDrawable(
        ContextCompat.getColor(context, R.color.placeholderBackground)
    )

    /**
     * override gets a sixth of the screen width, for example 1080 px gives 180.
     */
    private val requestOptions: RequestOptions = RequestOptions()
        .placeholder(placeholderDrawable)
        .error(R.drawable.placeholderImage)
        .override(ScreenSizeHelper.screenWidth(context) / 6)

    /**
     * Fills scanResults when the adapter is built, replacing whatever viewModel already held,
     * before RecyclerView asks for the item count.
     */
    init {
        reloadItems(scanType)
    }

    /**
     * The row is found by comparing fileSize with item.mediaId, the same key selectedResultIds uses.
     * If there is no match, nothing changes and nothing is notified.
     */
    fun removeItem(item: SimpleScanData) {
        val index = viewModel.scanResults.indexOfFirst {
            it.fileSize == item.mediaId
        }

        if (index >= 0) {
            viewModel.scanResults.removeAt(index)
            viewModel.selectedResultIds.remove(item.mediaId)

            // Both viewModel lists are updated before this call, so countSelected here already
            // leaves out the removed row.
            onCheckChangeCallback()
            notifyItemRemoved(index)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun reloadItems(@PrivacyPrefs.Companion.ScanModeAnnotation scanType: Int) {
        // Only the first element of the returned pair is used.
        val scanList = ImageScanner().collectItemsByCategory(context, scanType)

        // This replaces the rows but leaves selectedResultIds as they are. Ids for rows that are
        // gone are ignored, because every selection query filters scanResults.
        viewModel.scanResults.clear()
        viewModel.scanResults.addAll(scanList.first)

        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clearSelection() {
        // After the ids are cleared, rows in selection mode redraw as unselected and the others
        // stay in the default state.
        viewModel.selectedResultIds.clear()
        notifyDataSetChanged()

        onCheckChangeCallback()
    }

    override fun getItemCount(): Int {
        return viewModel.scanResults.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun selectAllItems() {
        // Ids come from a new scan with mode 103, not from scanResults. Ids with no row in scanResults are
        // never counted or returned.
        val scanList = ImageScanner().collectItemsByCategory(context, 103)

        // For example, if scanResults holds sizes 10 and 20 and this scan returns 10, 20 and 30,
        // then countSelected gives 2 and isAllSelected gives true.
        viewModel.selectedResultIds.addAll(scanList.first.map { it.fileSize })

        notifyDataSetChanged()
        onCheckChangeCallback()
    }

    fun clearItems() {
        viewModel.scanResults.clear()
    }

    /**
     * all() is true on an empty list, so with no rows this takes the clearSelection branch.
     */
    fun toggleSelection() {
        if (isAllSelected()) {
            clearSelection()
        } else {
            selectAllItems()
        }
    }

    fun countSelected(): Int {
        // For example, rows with sizes 10, 20 and 30 and ids {20, 40} give 1.
        return viewModel.scanResults.filter { viewModel.selectedResultIds.contains(it.fileSize) }.size
    }

    fun getSelectedItems(): List<PGalleryModel> {
        return viewModel.scanResults.filter { viewModel.selectedResultIds.contains(it.fileSize) }
    }

    fun getCategoryCounts(): ScanCountData {
        val scanList = ImageScanner().collectItemsByCategory(context, 103)

        var personalCount: Int = 0
        var creditCardCount: Int = 0
        var idCardCount: Int = 0

        // Any imageScanRegex other than 100, 101 or 102 is not counted. For example, values 100,
        // 100, 102 and 105 give counts 2, 0 and 1.
        scanList.first.forEach {
            when (it.imageScanRegex) {
                100 -> {
                    personalCount += 1
                }

                101 -> {
                    creditCardCount += 1
                }

                102 -> {
                    idCardCount += 1
                }
            }
        }

        return ScanCountData(personalCount, creditCardCount, idCardCount)
    }

    fun getLatestItem(): PGalleryModel? {
        // Returns null when scanResults is empty. On equal timestamps, the first of them in list
        // order is returned.
        return viewModel.scanResults.maxByOrNull {
            it.timestamp
        }
    }

    fun isAllSelected(): Boolean {
        return viewModel.scanResults.all { viewModel.selectedResultIds.contains(it.fileSize) }
    }

    fun isEmpty(): Boolean {
        return viewModel.scanResults.isEmpty()
    }

    /**
     * The callbacks are passed on every bind because holders are reused, and each lambda captures
     * the scanItem for this bind.
     */
    override fun onBindViewHolder(holder: ScanItemViewHolder, position: Int) {
        val scanItem = viewModel.scanResults[position]

        // Order matters here: clearSelection empties the ids and redraws every row, and only then
        // is this row added and the mode flag set. onCheckChangeCallback therefore runs twice,
        // once inside clearSelection and once at the end.
        holder.bind(scanItem, requestOptions,
            selectionModeCallback = {
                onSelectionModeCallback()
                clearSelection()

                viewModel.selectedResultIds.add(scanItem.fileSize)
                viewModel.resultSelectionMode.value = true

                holder.bindSelected()
                onCheckChangeCallback()
            },
            checkChangedCallback = { checked ->
                if (checked) {
                    // Only selectedResultIds changes here. The holder has already redrawn itself in
                    // onSelectClick or onDeselectClick.
                    viewModel.selectedResultIds.add(scanItem.fileSize)
                } else {
                    // If no callback is given, nothing outside the holder changes.
                    viewModel.selectedResultIds.remove(scanItem.fileSize)
                }

                onCheckChangeCallback()
            },
            expendCallback = {
                val current = holder.adapterPosition
                if (current != RecyclerView.NO_POSITION) {
                    // The position is read at click time, not captured at bind, because removeItem
                    // shifts rows without rebinding them.
                    onExtendClickItem(current)
                }
            })

        // When the flag is not true, selectedResultIds is not consulted and the row is shown in
        // its default state.
        if (viewModel.resultSelectionMode.value == true) {
            if (viewModel.selectedResultIds.contains(scanItem.fileSize)) {
                holder.bindSelected()
            } else {
                holder.bindUnselected()
            }
        } else {
            holder.bindDefaultState()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScanItemViewHolder {
        return ScanItemViewHolder(PrivateScanItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    class ScanItemViewHolder(
        val binding: PrivateScanItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Defaults do nothing until bind replaces them, so a holder that was never bound ignores
         * clicks.
         */
        private var checkChangedCallback: (checked: Boolean) -> Unit = { ignoreCheckChange(it) }
        private var expandCallback: () -> Unit = { ignoreExpand() }
        private var selectionModeCallback: () -> Unit = { ignoreSelectionMode() }
        /**
         * Copied from item.selected on bind. It is read only by bindDefaultState, to decide
         * whether privateScanItemNew shows.
         */
        private var selectable = false

        companion object {
            private fun ignoreCheckChange(checked: Boolean) {}
            private fun ignoreExpand() {}
            private fun ignoreSelectionMode() {}
        }

        /**
         * In this state, a tap expands the row and a long press starts selection mode.
         */
        fun bindDefaultState() {
            binding.root.setOnClickListener(::onExpandClick)
            binding.root.setOnLongClickListener(::onRootLongClick)

            binding.privateScanItemAlert.visibility = View.GONE
            binding.privateScanItemOpenIcon.visibility = View.GONE
            binding.privateScanItemOpenButton.visibility = View.GONE
            binding.privateScanItemVideoButton.visibility = View.GONE
            binding.privateScanItemCoverView.visibility = View.GONE
            binding.privateScanItemSelection.visibility = View.GONE
            binding.privateScanItemNew.visibility = if (selectable) View.VISIBLE else View.GONE
        }

        /**
         * Sets callbacks, the image and the type icon, but no click listeners or visibility. One
         * of the three state methods must run after it, as onBindViewHolder does. The thumbnail
         * request loads the same path at a 0.1 size multiplier and shows until the full image
         * arrives.
         */
        fun bind(item: PGalleryModel, option: RequestOptions, selectionModeCallback: () -> Unit, checkChangedCallback: (checked: Boolean) -> Unit, expendCallback: () -> Unit) {
            this.checkChangedCallback = checkChangedCallback
            this.expandCallback = expendCallback
            this.selectionModeCallback = selectionModeCallback
            this.selectable = item.selected

            Glide.with(binding.root.context)
                .load(item.oriPath)
                .thumbnail(Glide.with(binding.root.context)
                    .load(item.oriPath)
                    .sizeMultiplier(0.1f))
                .apply(option)
                .into(binding.privateScanItemMainImage)

            // Any value other than 101 or 102 falls back to typeIcon100.
            val typeBackground = when (item.imageScanRegex) {
                100 -> {
                    R.drawable.typeIcon100
                }

                101 -> {
                    R.drawable.typeIcon101
                }

                102 -> {
                    R.drawable.typeIcon102
                }

                else -> {
                    R.drawable.typeIcon100
                }
            }

            binding.privateScanItemTypeIcon.setBackgroundResource(typeBackground)
        }

        /**
         * A tap on the row deselects it. The open button expands the row, and a long press is not
         * consumed.
         */
        fun bindSelected() {
            binding.root.setOnClickListener(::onDeselectClick)
            binding.root.setOnLongClickListener(::onDeselectLongClick)

            binding.privateScanItemAlert.visibility = View.GONE
            binding.privateScanItemOpenIcon.visibility = View.VISIBLE
            binding.privateScanItemVideoButton.visibility = View.GONE
            binding.privateScanItemCoverView.visibility = View.VISIBLE
            binding.privateScanItemSelection.visibility = View.VISIBLE
            binding.privateScanItemSelection.setBackgroundResource(R.drawable.selectionChecked)
            binding.privateScanItemOpenButton.visibility = View.VISIBLE
            binding.privateScanItemOpenButton.setOnClickListener(::onSelectedExpandClick)
            binding.privateScanItemNew.visibility = View.GONE
        }

        /**
         * A tap on the row selects it, and the open button expands it.
         */
        fun bindUnselected() {
            binding.root.setOnClickListener(::onSelectClick)
            binding.root.setOnLongClickListener(::ignoreLongClick)

            binding.privateScanItemAlert.visibility = View.GONE
            binding.privateScanItemOpenIcon.visibility = View.VISIBLE
            binding.privateScanItemVideoButton.visibility = View.GONE
            binding.privateScanItemCoverView.visibility = View.GONE
            binding.privateScanItemSelection.visibility = View.VISIBLE
            binding.privateScanItemSelection.setBackgroundResource(R.drawable.selectionUnchecked)
            binding.privateScanItemOpenButton.visibility = View.VISIBLE
            binding.privateScanItemOpenButton.setOnClickListener(::onExpandIconClick)
            binding.privateScanItemNew.visibility = View.GONE
        }

        private fun onExpandClick(view: View) {
            expandCallback()
        }

        private fun onExpandIconClick(view: View) {
            expandCallback()
        }

        /**
         * The view is redrawn first, then the change is reported so selectedResultIds follows.
         */
        private fun onSelectClick(view: View) {
            bindSelected()
            checkChangedCallback(true)
        }

        private fun onSelectedExpandClick(view: View) {
            expandCallback()
        }

        /**
         * The adapter's selectionModeCallback already calls bindSelected on this holder. Returning
         * true consumes the long press, so the row's click does not also fire.
         */
        private fun onRootLongClick(view: View): Boolean {
            selectionModeCallback()
            bindSelected()
            return true
        }

        /**
         * The view is redrawn first, then the change is reported so selectedResultIds drops this row.
         */
        private fun onDeselectClick(view: View) {
            bindUnselected()
            checkChangedCallback(false)
        }

        /**
         * Returning false leaves the long press unconsumed, so the selection does not change.
         */
        private fun onDeselectLongClick(view: View): Boolean {
            return false
        }

        private fun ignoreLongClick(view: View): Boolean {
            return false
        }
    }
}
