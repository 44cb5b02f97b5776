/*
 * Lists stored image-scan records in a RecyclerView and lets the user pick several of them. The
 * list and the chosen mediaIds live in the shared view state: the adapter fills the list from the
 * report database when it is created and changes both on select, clear and remove. Each change
 * ends with onCheckChangeCallback so the screen can recount. Each view holder keeps the callbacks
 * from its latest bind. It switches itself between a plain row, where a tap opens the item and a
 * long press starts selection, and checked or unchecked rows, where a tap toggles the check.
 */
package com.telsarix.v3mobilesecurity.privacyscan.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.state.PrivacyScanViewState
import app.ui.binding.PrivateScanItemBinding
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.view.ScreenSizeHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import media.scan.SimpleScanData
import model2.ImageScanModel

/**
 * Adapter over viewModel.exceptions. Selection is tracked by mediaId in viewModel.selectedExceptionIds, and
 * viewModel.exceptionSelectionMode.value == true means selection mode is on.
 */
class PrivacyScanListAdapter(
    val context: Context,
    val viewModel: PrivacyScanViewState,
    val onSelectionModeCallback: () -> Unit,
    val onCheckChangeCallback: () -> Unit,
    val onExtendClickItem: (Int) -> Unit,
) : RecyclerView.Adapter<PrivacyScanListAdapter.PrivacyScanViewHolder>() {

    private val selectedDrawable =
        ColorDrawable(ContextCompat.getColor(context, R.color.placeholderColor))

    /**
     * Glide decodes every row at a sixth of the screen width in both dimensions, e.g. 180 by 180
     * px on a 1080 px wide screen, and shows the placeholder color until the image arrives.
     */
    private val imageOptions = RequestOptions().placeholder(selectedDrawable)
        .error(R.drawable.errorPlaceholder)
        .override(ScreenSizeHelper.screenWidth(context) / 6)

    override fun getItemCount(): Int = viewModel.exceptions.size

    /**
     * Runs after the property initializers above. It replaces any existing exceptions with every
     * stored record, and a null result leaves the list empty.
     */
    init {
        viewModel.exceptions.clear()
        viewModel.exceptions.addAll(ReportDbHandler().listImageScans() ?: ArrayList())
    }

    @SuppressLint("NotifyDataSetChanged")
    fun selectAll() {
        // Adds every current mediaId without turning selection mode on, so the full rebind shows
        // checks only if the mode is already on.
        viewModel.selectedExceptionIds.addAll(viewModel.exceptions.map { it.mediaId })
        notifyDataSetChanged()
        onCheckChangeCallback()
    }

    fun toggleSelectAll() {
        // isAllSelected() is true for an empty exceptions list, so toggling on an empty list clears the
        // selection.
        if (isAllSelected()) clearSelection() else selectAll()
    }

    /**
     * The result follows the order of exceptions, and selected ids with no matching item are
     * dropped.
     */
    fun getSelectedItems(): List<ImageScanModel> =
        viewModel.exceptions.filter { viewModel.selectedExceptionIds.contains(it.mediaId) }

    /**
     * Checks every exceptions item rather than comparing counts, so ids left in selectedExceptionIds for
     * removed items do not count.
     */
    fun isAllSelected(): Boolean =
        viewModel.exceptions.all { viewModel.selectedExceptionIds.contains(it.mediaId) }

    override fun onBindViewHolder(
        holder: PrivacyScanViewHolder,
        position: Int
    ) {
        val model = viewModel.exceptions[position]
        // A long press clears any earlier choice, then marks only this row and turns selection
        // mode on. The row is redrawn at once because the rebind from clearSelection waits for the
        // next layout. The open action reads the holder's position at click time, since earlier
        // removals shift rows without rebinding them, and it does nothing once the row is gone.
        holder.bind(
            item = model,
            option = imageOptions,
            selectionModeCallback = {
                onSelectionModeCallback()
                clearSelection()

                viewModel.selectedExceptionIds.add(model.mediaId)
                viewModel.exceptionSelectionMode.value = true
                holder.showCheckedState()
                onCheckChangeCallback()
            },
            checkChangedCallback = {
                if (it) {
                    // Only the shared selection changes here, because the row has already redrawn
                    // itself before it invokes this callback.
                    viewModel.selectedExceptionIds.add(model.mediaId)
                } else {
                    viewModel.selectedExceptionIds.remove(model.mediaId)
                }
                onCheckChangeCallback()
            },
            expendCallback = {
                val current = holder.adapterPosition
                if (current != RecyclerView.NO_POSITION) onExtendClickItem(current)
            },
        )
        // The value may be null, and null counts as selection mode off. Every bind ends in one of
        // the three states, and that state method also installs the row's listeners.
        if (viewModel.exceptionSelectionMode.value == true) {
            if (viewModel.selectedExceptionIds.contains(model.mediaId)) {
                holder.showCheckedState()
            } else {
                holder.showUncheckedState()
            }
        } else {
            holder.hideAllActions()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PrivacyScanViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself.
        val binding = PrivateScanItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PrivacyScanViewHolder(binding)
    }

    /**
     * Finds the row by mediaId, so a record that is not in the list changes nothing. Its id also
     * leaves the selection, which keeps counts and isAllSelected in step, and only that row is
     * animated out.
     */
    fun removeItem(item: SimpleScanData) {
        val ind = viewModel.exceptions.indexOfFirst { history ->
            history.mediaId == item.mediaId
        }
        if (ind >= 0) {
            viewModel.exceptions.removeAt(ind)
            viewModel.selectedExceptionIds.remove(item.mediaId)

            onCheckChangeCallback()
            notifyItemRemoved(ind)
        }
    }

    /**
     * Empties the selection but leaves exceptionSelectionMode as it is, so in selection mode every
     * row rebinds unchecked.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun clearSelection() {
        viewModel.selectedExceptionIds.clear()
        notifyDataSetChanged()
        onCheckChangeCallback()
    }


    /**
     * Callbacks start as no-ops and are replaced on each bind. The listeners set by the state
     * methods read these fields when clicked, so a recycled holder always reports for its latest
     * item.
     */
    class PrivacyScanViewHolder(val binding: PrivateScanItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private var checkChangedCallback: (Boolean) -> Unit = {}

        private var expendCallback: () -> Unit = {}
        private var selectionModeCallback: () -> Unit = {}

        fun hideAllActions() {
            binding.root.setOnClickListener {
                expendCallback()
            }
            binding.root.setOnLongClickListener {
                selectionModeCallback()
                showCheckedState()
                // Returning true consumes the long press, so no click follows on release.
                return@setOnLongClickListener true
            }
            binding.privateScanItemAlert.visibility = View.GONE
            binding.privateScanItemOpenIcon.visibility = View.GONE
            binding.privateScanItemOpenButton.visibility = View.GONE
            binding.privateScanItemVideoButton.visibility = View.GONE
            binding.privateScanItemCoverView.visibility = View.GONE
            binding.privateScanItemSelection.visibility = View.GONE
        }

        /**
         * Sets no listeners or visibilities, so a state method must follow it. A thumbnail at a
         * tenth of the size shows until the full image loads, and the shared options apply to the
         * full request only.
         */
        fun bind(
            item: ImageScanModel,
            option: RequestOptions,
            selectionModeCallback: () -> Unit,
            checkChangedCallback: (Boolean) -> Unit,
            expendCallback: () -> Unit,
        ) {
            this.checkChangedCallback = checkChangedCallback
            this.expendCallback = expendCallback
            this.selectionModeCallback = selectionModeCallback
            Glide.with(binding.root.context).load(item.imageUri)
                .thumbnail(
                    Glide.with(binding.root.context).load(item.imageUri).sizeMultiplier(0.1f)
                ).apply(option).into(binding.privateScanItemMainImage)
            // Values other than 100, 101 and 102 fall back to the image icon.
            binding.privateScanItemTypeIcon.setBackgroundResource(
                when (item.regexType) {
                    100 -> R.drawable.typeIconImage
                    101 -> R.drawable.typeIconVideo
                    102 -> R.drawable.typeIconDocument
                    else -> R.drawable.typeIconImage
                }
            )
        }

        /**
         * A tap redraws the row as checked and then reports true.
         */
        fun showUncheckedState() {
            binding.root.setOnClickListener {
                showCheckedState()
                checkChangedCallback.invoke(true)
            }
            // Returning false leaves the long press unconsumed, so releasing it still runs the tap
            // handler.
            binding.root.setOnLongClickListener {
                return@setOnLongClickListener false
            }
            binding.privateScanItemAlert.visibility = View.GONE
            binding.privateScanItemOpenIcon.visibility = View.VISIBLE
            binding.privateScanItemVideoButton.visibility = View.GONE
            binding.privateScanItemCoverView.visibility = View.GONE
            binding.privateScanItemSelection.visibility = View.VISIBLE
            binding.privateScanItemSelection.setBackgroundResource(R.drawable.uncheckedBackground)
            binding.privateScanItemOpenButton.visibility = View.VISIBLE
            binding.privateScanItemOpenButton.setOnClickListener {
                expendCallback()
            }
        }

        /**
         * Matches the unchecked state, except that the cover view is shown with the checked
         * background. A tap reverses the row to unchecked and reports false.
         */
        fun showCheckedState() {
            binding.root.setOnClickListener {
                showUncheckedState()
                checkChangedCallback.invoke(false)
            }
            binding.root.setOnLongClickListener {
                return@setOnLongClickListener false
            }
            binding.privateScanItemAlert.visibility = View.GONE
            binding.privateScanItemOpenIcon.visibility = View.VISIBLE
            binding.privateScanItemVideoButton.visibility = View.GONE
            binding.privateScanItemCoverView.visibility = View.VISIBLE
            binding.privateScanItemSelection.visibility = View.VISIBLE
            binding.privateScanItemSelection.setBackgroundResource(R.drawable.checkedBackground)
            binding.privateScanItemOpenButton.visibility = View.VISIBLE
            binding.privateScanItemOpenButton.setOnClickListener {
                expendCallback()
            }
        }
    }
}
