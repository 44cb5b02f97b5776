/*
 * Shows the privacy-scan exception list in a three-column grid, where the user can enter a
 * selection mode and remove chosen entries, or confirm a dialog that leads to the progress screen.
 * Selection state lives in the shared view model: the exceptionSelectionMode flag and
 * selectedExceptionIds. Adapter callbacks and button handlers write that state, and setImageMode
 * reads it back. setImageMode is the one place that syncs the local mode, the flag and the toolbar
 * and bar visibility, and it forces normal mode whenever the list is empty. onResume and back
 * handling use binding and imageAdapter, so they need onCreateView to have run first.
 */
package com.telsarix.v3mobilesecurity.privacyscan.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import android.annotation.SuppressLint
import app.ui.binding.SelectionBarBinding3
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.privacyscan.adapter.PrivacyScanListAdapter
import com.telsarix.v3mobilesecurity.privacyscan.dialog.PrivacyScanDialogs
import com.telsarix.v3mobilesecurity.utils.findNavController as findNavControllerOrNull
import com.telsarix.v3mobilesecurity.utils.navigateSafely
import com.telsarix.v3mobilesecurity.view.DialogHelper
import media.scan.PrivacyScanScreen
import media.scan.SimpleScanData

@TrackedScreen(name = "16_03_02 PRVSCAN_INCLD")
class PrivacyScanExceptionsFragment : BasePrivacyScanFragment() {

    /**
     * Chooses the toolbar that setImageMode shows: toolBarType1 in ImageNormal and toolBarType2 in
     * ImageSelection.
     */
    enum class ImageMode {
        ImageNormal,
        ImageSelection
    }

    private lateinit var binding: SelectionBarBinding3
    private lateinit var imageAdapter: PrivacyScanListAdapter

    /**
     * A local copy of the mode that setImageMode sets. onResume applies it again so the views
     * match after the screen comes back.
     */
    private var imageMode = ImageMode.ImageNormal

    override val resultSource: PrivacyScanScreen
        get() = PrivacyScanScreen.EXCEPTIONS

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Selections from an earlier visit are dropped each time the fragment is created, so the
        // count starts at 0.
        viewModel.selectedExceptionIds.clear()
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SelectionBarBinding3.inflate(inflater, container, false)

        // The adapter calls back when it enters selection mode, when a check changes and when an
        // item is opened. A check change refreshes both the count and the select-all icon.
        imageAdapter = PrivacyScanListAdapter(
            baseActivity,
            viewModel,
            onSelectionModeCallback = {
                setImageMode(ImageMode.ImageSelection)
                viewModel.exceptionSelectionMode.value = true
            },
            onCheckChangeCallback = {
                updateSelectedCount()
                updateBackground()
            },
            onExtendClickItem = { position ->
                viewModel.selectedPosition = position
                findNavController().navigateSafely(ExceptionsNavigation.actionOnly())
            }
        )

        // Keeps this screen in step when the flag changes from the adapter or elsewhere.
        // setImageMode writes the flag only when it differs, so this observer settles after at
        // most one more call instead of looping.
        viewModel.exceptionSelectionMode.observe(viewLifecycleOwner) { isSelection ->
            setImageMode(if (isSelection) ImageMode.ImageSelection else ImageMode.ImageNormal)
        }

        binding.selectionButton.setOnClickListener {
            setImageMode(ImageMode.ImageSelection)
            viewModel.exceptionSelectionMode.value = true
            // Entering selection mode from the button always starts with nothing checked.
            imageAdapter.clearSelection()
        }

        binding.toolbarButton.setOnClickListener { handleBackPressed() }

        binding.selectionCloseButton.setOnClickListener {
            setImageMode(ImageMode.ImageNormal)
            imageAdapter.clearSelection()
            viewModel.exceptionSelectionMode.value = false
        }

        binding.selectionAllButton.setOnClickListener { imageAdapter.toggleSelectAll() }

        // Only the positive button navigates, passing "EXCEPTIONS" to the progress screen. If no
        // nav controller is found, the dialog just closes.
        binding.releaseButton.setOnClickListener {
            val title = getString(R.string.deleteConfirmTitle)
            val message = getString(R.string.deleteConfirmMessage)
            val btn = getString(R.string.deleteConfirmButton)

            DialogHelper().showConfirmDialog(
                baseActivity, title, message, positiveBtnText = btn,
                negativeOnClick = { d, _ -> d.dismiss() },
                positiveOnClick =
                { d, _ ->
                    d.dismiss()
                    findNavControllerOrNull()?.navigateSafely(ExceptionsNavigation.actionExceptionToProgress("EXCEPTIONS"))
                }
            )
        }

        binding.removeButton.setOnClickListener {
            // Selected items are converted before the dialog opens, so the count it shows equals
            // the number of items handed to performDelete.
            val items = imageAdapter.getSelectedItems().map { mediaItem -> SimpleScanData.fromRecord(mediaItem) }
            val privacyScanDialogs = PrivacyScanDialogs(baseActivity)
            privacyScanDialogs.showCountDialog(items.size) {
                performDelete(items)
            }
        }

        // Three thumbnails per row.
        binding.recyclerView.layoutManager = GridLayoutManager(baseActivity, 3)
        binding.recyclerView.adapter = imageAdapter

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Reapplying the mode also re-checks emptiness, so a list emptied while away falls back to
        // normal mode.
        setImageMode(imageMode)
    }

    /**
     * In selection mode, back only leaves selection and clears it, and the screen stays open. In
     * normal mode the base class handles back.
     */
    override fun handleBackPressed() {
        if (imageMode == ImageMode.ImageSelection) {
            setImageMode(ImageMode.ImageNormal)
            imageAdapter.clearSelection()
            viewModel.exceptionSelectionMode.value = false
        } else {
            super.handleBackPressed()
        }
    }

    /**
     * Example: with no exceptions, a request for ImageSelection becomes ImageNormal, sets the flag
     * to false if it was true, and hides the selection button, its text and the list.
     */
    private fun setImageMode(mode: ImageMode) {
        val isEmpty = viewModel.exceptions.isEmpty()
        val effectiveMode = if (isEmpty) ImageMode.ImageNormal else mode

        imageMode = effectiveMode
        val isSelection = (effectiveMode == ImageMode.ImageSelection)

        if (isSelection && viewModel.exceptionSelectionMode.value == false) {
            viewModel.exceptionSelectionMode.value = true
        } else if (!isSelection && viewModel.exceptionSelectionMode.value == true) {
            viewModel.exceptionSelectionMode.value = false
        }

        binding.selectionButton.visibility = if (isEmpty) View.GONE else View.VISIBLE
        binding.selectionText.visibility = if (isEmpty) View.GONE else View.VISIBLE
        binding.toolBarType1.visibility = if (isSelection) View.GONE else View.VISIBLE
        binding.toolBarType2.visibility = if (isSelection) View.VISIBLE else View.GONE
        // The bottom bar is hidden here on purpose. updateSelectedCount runs next and shows it
        // again if anything is checked, so this order must stay.
        binding.bottomBar.visibility = View.GONE
        binding.recyclerView.visibility = if (isEmpty) View.GONE else View.VISIBLE

        updateSelectedCount()
        updateBackground()
    }

    private fun updateSelectedCount() {
        // Counts only ids that still match a current exception. If two ids are stored and one of
        // those exceptions is gone, the count is 1.
        val selectedCount = viewModel.exceptions.count { it.mediaId in viewModel.selectedExceptionIds }
        binding.bottomBar.visibility = if (selectedCount == 0) View.GONE else View.VISIBLE
        binding.selectionCountText.text = "$selectedCount"
    }

    /**
     * The select-all icon shows the selected background only while the adapter reports that every
     * item is checked.
     */
    private fun updateBackground() {
        val drawableRes =
            if (imageAdapter.isAllSelected()) R.drawable.selectedBackground
            else R.drawable.normalBackground
        binding.selectionAllIcon.setBackgroundResource(drawableRes)
    }

    /**
     * Once the last exception is removed, the stored ids are cleared and the mode is reapplied,
     * which forces normal mode and hides the list.
     */
    private fun clearSelectionIfEmpty() {
        if (viewModel.exceptions.isEmpty()) {
            viewModel.selectedExceptionIds.clear()
            setImageMode(imageMode)
        }
    }

    /**
     * Each item the remove dialog hands back is removed from the adapter, then the empty check
     * runs.
     */
    private fun performDelete(items: List<SimpleScanData>) {
        showRemoveDialog(items) { item ->
            imageAdapter.removeItem(item)
            clearSelectionIfEmpty()
        }
    }
}
