/*
 * Shows screenshot items from the shared view model in a grid, lets the user select them, and
 * deletes either a single item straight away or the selected set through a progress screen.
 * onCreateView connects the adapter callbacks to the detail dialog and to updateCleanerButton,
 * then observes screenShotList and feeds the adapter only TYPE_SCREEN items. The selection lives
 * in the adapter, and updateCleanerButton reads it to label the start button. A single delete goes
 * from the detail dialog to a confirm dialog that removes the file, updates the adapter and view
 * model, and records the clean.
 */
package com.telsarix.v3mobilesecurity.cleaner.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.binding.CleanerListBinding
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.cleaner.StorageCleaner
import com.telsarix.v3mobilesecurity.cleaner.adapter.ScreenShotAdapter
import com.telsarix.v3mobilesecurity.cleaner.data.ItemType
import com.telsarix.v3mobilesecurity.cleaner.data.ScreenShotItem
import com.telsarix.v3mobilesecurity.cleaner.dialog.CleanDialogs
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.telsarix.v3mobilesecurity.utils.FileSizeFormatter
import com.telsarix.v3mobilesecurity.utils.findNavController
import com.telsarix.v3mobilesecurity.utils.navigateSafely
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.annotation.SuppressLint

@TrackedScreen(name = "08_08_00 CLEANER_SCRSHOT")
class CleanerDetailScreenFragment : CleanerFragment() {
    private lateinit var binding: CleanerListBinding
    private lateinit var adapter: ScreenShotAdapter
    private var storageCleaner = StorageCleaner()
    /**
     * Holds the open detail dialog so it can be closed after a single delete and when the view is
     * destroyed.
     */
    private val cleanDialogs = CleanDialogs()

    /**
     * The message is formatted with a count of 1 because only this one item is deleted.
     */
    private fun showDeleteConfirmDialog(context: Context?, item: ScreenShotItem) {
        MaterialAlertDialogBuilder(context!!, R.style.dialogTheme)
            .setCancelable(true)
            .setTitle(getString(R.string.cleanerDeleteTitle))
            .setMessage(String.format(getString(R.string.cleanerDeleteMessage), 1))
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(getString(R.string.delete)) { dialog, _ ->
                dialog.dismiss()
                storageCleaner.deleteMediaFile(context!!, item.id)
                adapter.removeItem(item)

                // The size is read here and reused for the toast and the report entry.
                val freed = item.fileSize
                viewModel.removeScreenshot(item)
                // A zero-size item is deleted without a toast but is still recorded with 0 bytes
                // freed.
                if (freed > 0L) {
                    Toast.makeText(
                        this@CleanerDetailScreenFragment.context,
                        String.format(
                            getString(R.string.cleanerFreedSize),
                            FileSizeFormatter.formatBytesWithUnit(freed)
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                }

                // Stores the storage-used percentage taken after the deletion together with the
                // bytes freed.
                ReportDbHandler().updateLatestClean(
                    DeviceInfo().getStorageUsedPercent(),
                    freed
                )
                // Relabels the button from the adapter's selection after the removal, then closes
                // the detail dialog because its item no longer exists.
                updateCleanerButton()
                cleanDialogs.dismiss()
            }
            .create()
            .show()
    }

    /**
     * The first callback toggles selection and redraws the cell, the second only redraws it, and
     * the third asks to confirm a delete.
     */
    private fun showItemDetailDialog(item: ScreenShotItem, position: Int) {
        cleanDialogs.showScreenshotDialog(
            context,
            item,
            adapter.isSelected(item),
            {
                val newSelected = !adapter.isSelected(item)
                adapter.setItemSelected(item, newSelected)
                updateCleanerButton()
                adapter.notifyItemChanged(position)
            },
            { adapter.notifyItemChanged(position) },
            { showDeleteConfirmDialog(context, item) }
        )
    }

    private fun updateCleanerButton() {
        val selected = adapter.selectedList
        // For example, two selected items of 1,000,000 and 500,000 bytes give a count of 2 and a
        // total of 1,500,000 bytes for the label, while an empty selection hides the button.
        val totalSize = selected.sumOf { it.fileSize }
        binding.startButton.isVisible = selected.isNotEmpty()
        binding.startButton.text = String.format(
            getString(R.string.cleanerDeleteSelected),
            selected.size,
            FileSizeFormatter.formatBytesWithUnit(totalSize)
        )
    }

    private fun createLayoutManager(): GridLayoutManager {
        // Three columns, where position 0 takes all three and every later item takes one cell, so
        // thumbnails sit three to a row below it.
        return GridLayoutManager(context, 3).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // The first item spans the full row
                override fun getSpanSize(position: Int): Int {
                    return if (position == 0) 3 else 1
                }
            }
        }
    }

    /**
     * The count in the message is the adapter's selection size at the moment the dialog is built.
     */
    private fun showConfirmDialog(context: Context?, onConfirm: () -> Unit) {
        MaterialAlertDialogBuilder(context!!, R.style.dialogTheme)
            .setCancelable(true)
            .setTitle(getString(R.string.cleanerDeleteTitle))
            .setMessage(String.format(getString(R.string.cleanerDeleteMessage), adapter.selectedList.size))
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(getString(R.string.delete)) { dialog, _ ->
                dialog.dismiss()
                onConfirm()
            }
            .create()
            .show()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        adapter = ScreenShotAdapter(context)
        adapter.onSelectionChanged = { updateCleanerButton() }
        adapter.onItemClick = { item, position -> showItemDetailDialog(item, position) }
        // Toggles selection directly without opening the detail dialog.
        adapter.onItemAction = { item ->
            val newSelected = !adapter.isSelected(item)
            adapter.setItemSelected(item, newSelected)
            updateCleanerButton()
        }

        binding = CleanerListBinding.inflateInto(inflater, container, false)
        binding.startButton.setOnClickListener { _ ->
            showConfirmDialog(context) {
                // Clears the view model's previous selection and then copies the adapter's
                // selection into screenshotItems, and the progress destination receives
                // TYPE_SCREEN's code as its argument.
                viewModel.clearSelection()
                viewModel.screenshotItems.addAll(adapter.selectedList)
                val action = CleanerDetailScreenFragmentDirections.actionToDetailScreenToProgress(ItemType.TYPE_SCREEN.code)
                findNavController()?.navigateSafely(action)
            }
        }

        binding.recyclerView.layoutManager = createLayoutManager()
        binding.recyclerView.adapter = adapter

        // Loading starts before observing, and the observer also runs for a value that is already
        // present.
        viewModel.load()
        viewModel.screenShotList.observe(viewLifecycleOwner) {
            if (it != null) {
                // If no item has the TYPE_SCREEN type, the no-data layout is shown, the list and
                // progress view are removed, and the divider keeps its space while hidden.
                val items = it.filter { item -> item.type == ItemType.TYPE_SCREEN }
                binding.divider.isInvisible = items.isEmpty()
                binding.progressView.isGone = items.isEmpty()
                binding.noDataLayout.isVisible = items.isEmpty()
                binding.recyclerView.isGone = items.isEmpty()
                binding.progressView.animateProgress(viewModel.screenShotList.value!!.size)
                adapter.setItems(items)
                updateCleanerButton()
            }
        }

        // The same contentLayout is given to the adapter and returned as the fragment's root view.
        adapter.parentView = binding.contentLayout
        return binding.contentLayout
    }

    override fun onDestroyView() {
        // Closes any open detail dialog before the view goes away so it does not outlive it.
        cleanDialogs.dismiss()
        super.onDestroyView()
    }
}
