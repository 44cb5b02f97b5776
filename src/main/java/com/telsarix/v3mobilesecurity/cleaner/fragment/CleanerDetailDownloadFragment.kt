/*
 * Lists the downloaded items held by the shared view model, filtered by kind, and lets the user
 * select, inspect and delete them one at a time or as a batch. The radio group drives filtering:
 * onFilterChecked picks a DownloadType, and loadFilteredItems narrows viewModel.downloadList,
 * rebinds the adapter, re-checks the matching button and records its id in checkedId. The
 * adapter's selection, click and action callbacks all lead back to updateSummary, which keeps the
 * delete button's count and size in step with the adapter's selection. Changing the filter while
 * items are selected asks for confirmation first. A batch delete copies the selection into the
 * view model and navigates to the progress screen.
 */
package com.telsarix.v3mobilesecurity.cleaner.fragment

import android.annotation.SuppressLint
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import app.cleaner.storage.DownloadType
import app.ui.binding.CleanerBinding2
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.cleaner.adapter.CleanerFilterAdapter
import com.telsarix.v3mobilesecurity.cleaner.data.FileType
import com.telsarix.v3mobilesecurity.cleaner.data.ItemType
import com.telsarix.v3mobilesecurity.cleaner.data.StorageItem
import com.telsarix.v3mobilesecurity.cleaner.dialog.CleanDialogs
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.telsarix.v3mobilesecurity.utils.FileSizeFormatter
import com.telsarix.v3mobilesecurity.utils.findNavController
import com.telsarix.v3mobilesecurity.utils.navigateSafely
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.File

@TrackedScreen(name = "08_09_00 CLEANER_DOWNFLD")
class CleanerDetailDownloadFragment : CleanerFragment() {

    private lateinit var binding: CleanerBinding2
    private lateinit var adapter: CleanerFilterAdapter
    private val itemPopup = CleanDialogs()

    /**
     * Id of the radio button whose filter is on screen. Only loadFilteredItems sets it, and it is
     * used to restore the button when a filter change is still unconfirmed.
     */
    private var checkedId = 0

    /**
     * Filter requested through changeFilterType. It is held here so the confirmation dialog's
     * positive button can apply it later.
     */
    private var currentType: DownloadType = DownloadType.TYPE_DOWNLOAD_TOTAL
    /**
     * Filter applied when the view is first built. It is never reassigned here, so the screen
     * always opens on the total filter.
     */
    private var initialType: DownloadType =
        DownloadType.TYPE_DOWNLOAD_TOTAL

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The adapter's callbacks reach binding, which is only assigned in onViewCreated, so they
        // must not fire before the view exists.
        adapter = CleanerFilterAdapter(context)
        adapter.onSelectionChanged = { updateSummary() }
        adapter.onItemClick = ::setupPopup
        adapter.onItemAction = { item -> toggleItemSelection(item) }
        return inflater.inflate(R.layout.fragment_cleaner_detail_download, container, false)
    }

    override fun onDestroyView() {
        itemPopup.dismiss()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = CleanerBinding2.bind(view)

        // check() calls made from code also come through this listener. That is why
        // onFilterChecked compares the id with checkedId before acting.
        binding.menuRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            onFilterChecked(checkedId)
        }

        binding.startButton.setOnClickListener { onDeleteClick(it) }
        binding.recyclerView.adapter = adapter

        viewModel.load()
        viewModel.downloadList.observe(viewLifecycleOwner) { items ->
            if (items != null) {
                // A null emission leaves visibility as it is. An empty list hides both the top
                // line and the progress view.
                binding.topLine.visibility = if (items.isEmpty()) View.INVISIBLE else View.VISIBLE
                binding.progressView.visibility =
                    if (items.isEmpty()) View.GONE else View.VISIBLE
            }
        }
        binding.progressView.animateProgress(viewModel.downloadList.value!!.size)

        setupRecyclerView(initialType)
        adapter.container = binding.rootLayout
    }

    /**
     * Ids that are not one of the five filter buttons return without changing anything. With
     * nothing selected, the list is rebuilt at once. With a selection, choosing the same button is
     * ignored and choosing another goes through confirmation.
     */
    private fun onFilterChecked(checkedId: Int) {
        val type = when (checkedId) {
            R.id.totalRadio -> DownloadType.TYPE_DOWNLOAD_TOTAL
            R.id.apkRadio -> DownloadType.TYPE_DOWNLOAD_APK
            R.id.fileRadio -> DownloadType.TYPE_DOWNLOAD_FILE
            R.id.videoRadio -> DownloadType.TYPE_DOWNLOAD_VIDEO
            R.id.photoRadio -> DownloadType.TYPE_DOWNLOAD_PHOTO
            else -> return
        }

        if (adapter.hasSelectedItems()) {
            if (this.checkedId != checkedId) {
                changeFilterType(context, type, checkedId)
            }
        } else {
            setupRecyclerView(type)
        }
    }

    /**
     * The first callback flips the item's selection and redraws its row. The second refreshes the
     * summary and the row. The third opens single-item deletion with the adapter's current filter,
     * so the list is rebuilt under that same filter afterwards.
     */
    private fun setupPopup(storageItem: StorageItem, position: Int) {
        itemPopup.showStorageDialog(
            context,
            storageItem,
            adapter.isSelected(storageItem),
            {
                val isChecked = !adapter.isSelected(storageItem)
                adapter.setSelected(storageItem, isChecked)
                adapter.notifyItemChanged(position)
            },
            {
                updateSummary()
                adapter.notifyItemChanged(position)
            },
            { showDeleteItemDialog(context, adapter.downloadType, storageItem) }
        )
    }

    private fun showDeleteItemDialog(
        context: Context?,
        filterType: DownloadType,
        storageItem: StorageItem
    ) {
        // The confirmation message is formatted with a count of 1 because only this item is
        // affected.
        val builder = MaterialAlertDialogBuilder(context!!, R.style.CleanerDeleteDialog)
        builder.setCancelable(true)
            .setTitle(getString(R.string.cleaner_delete_title))
            .setMessage(String.format(getString(R.string.cleaner_delete_message), 1))
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(getString(R.string.cleaner_delete)) { dialog, _ ->
                dialog.dismiss()
                // This stays 0 when the item has no path or File.delete fails, so no toast is
                // shown, but the clean report is still updated with 0. For example, deleting a
                // 2,048-byte file shows 2,048 bytes in formatted form and records 2048.
                var deletedSize = 0L
                storageItem.path?.let { path ->
                    if (File(path).delete()) {
                        adapter.removeItem(storageItem)
                        deletedSize = storageItem.fileSize
                        viewModel.removeStorageItem(storageItem)
                    }
                }
                if (deletedSize > 0) {
                    val message =
                        String.format(
                            getString(R.string.cleaner_deleted_size),
                            FileSizeFormatter.formatBytesWithUnit(deletedSize)
                        )
                    Toast.makeText(this@CleanerDetailDownloadFragment.context, message, Toast.LENGTH_SHORT).show()
                }
                ReportDbHandler().updateLatestClean(DeviceInfo().getStorageUsedPercent(), deletedSize)
                updateSummary()
                // This runs after removeStorageItem, so the rebuilt list reads the view model's
                // updated download list.
                loadFilteredItems(filterType)
                itemPopup.dismiss()
            }
            .create()
            .show()
    }

    private fun changeFilterType(context: Context?, type: DownloadType, checkedId: Int) {
        // This is stored before the dialog opens because the positive button reads currentType,
        // not the type parameter.
        currentType = type
        if (!adapter.hasSelectedItems()) {
            setupRecyclerView(type)
        } else {
            val builder = MaterialAlertDialogBuilder(context!!, R.style.CleanerFilterDialog)
            builder.setCancelable(true)
                .setMessage(getString(R.string.cleaner_filter_change_message))
                .setNegativeButton(R.string.no) { dialog, _ ->
                    dialog.dismiss()
                }
                .setPositiveButton(R.string.yes) { dialog, _ ->
                    dialog.dismiss()

                    // The selection is cleared first so the re-checked button and the rebuilt list
                    // start with nothing selected.
                    adapter.clearSelection()
                    binding.menuRadioGroup.check(checkedId)
                    setupRecyclerView(currentType)
                }
            if (!builder.create().isShowing) {
                // Keep the previous filter checked until the change is confirmed
                binding.menuRadioGroup.check(this.checkedId)
                builder.create().show()
            }
        }
    }

    private fun updateSummary() {
        // The summary totals the fileSize of every selected item. For example, two items of 1,000
        // and 500 bytes give a count of 2 and a formatted 1,500 bytes. An empty selection hides
        // the button.
        val itemList = adapter.selectedList
        var totalSize = 0L
        for (item in itemList) {
            totalSize += item.fileSize
        }

        val sizeText = FileSizeFormatter.formatBytesWithUnit(totalSize)
        binding.startButton.visibility = if (itemList.size > 0) View.VISIBLE else View.GONE
        binding.startButton.text =
            String.format(getString(R.string.cleaner_delete_selected), itemList.size, sizeText)
    }

    private fun onDeleteClick(view: View) {
        // After confirmation, the adapter's selection is appended to viewModel.storageItems and
        // the current filter's code is passed as the navigation argument to the progress screen.
        showConfirmDialog(context) {
            viewModel.clearSelection()
            val itemList = viewModel.storageItems
            itemList.addAll(adapter.selectedList)
            val action = CleanerDetailDownloadFragmentDirections.actionToCleanerProgress(adapter.downloadType.code)
            findNavController()?.navigateSafely(action)
        }
    }

    private fun showConfirmDialog(context: Context?, onConfirm: () -> Unit) {
        val builder = MaterialAlertDialogBuilder(context!!, R.style.CleanerDeleteDialog)
        builder.setCancelable(true)
            .setTitle(getString(R.string.cleaner_delete_title))
            .setMessage(String.format(getString(R.string.cleaner_delete_message), adapter.selectedList.size))
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(getString(R.string.cleaner_delete)) { dialog, _ ->
                dialog.dismiss()
                onConfirm()
            }
            .create()
            .show()
    }

    private fun setupRecyclerView(type: DownloadType) {
        // Photo and video use a three-column grid and every other type uses a single-column list.
        // A new layout manager is installed on each call.
        val layoutManager = when (type) {
            DownloadType.TYPE_DOWNLOAD_PHOTO,
            DownloadType.TYPE_DOWNLOAD_VIDEO -> createGridLayoutManager()
            else -> LinearLayoutManager(context)
        }

        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter

        loadFilteredItems(type)
        adapter.setAnchorView(requireView())
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun loadFilteredItems(filterType: DownloadType) {
        updateSummary()

        // The type is mapped back to its radio button so the group shows the filter even when it
        // was set from code. TOTAL and any unlisted type fall back to totalRadio.
        val checkedId = when (filterType) {
            DownloadType.TYPE_DOWNLOAD_PHOTO -> R.id.photoRadio
            DownloadType.TYPE_DOWNLOAD_VIDEO -> R.id.videoRadio
            DownloadType.TYPE_DOWNLOAD_APK -> R.id.apkRadio
            DownloadType.TYPE_DOWNLOAD_FILE -> R.id.fileRadio
            else -> R.id.totalRadio
        }
        binding.menuRadioGroup.check(checkedId)
        this.checkedId = checkedId

        // Only items of TYPE_DOWNLOAD are kept, and they are then narrowed by fileType. The file
        // filter groups FILE, TEXT, AUDIO and DIRECTORY, so a list with one IMAGE and one AUDIO
        // item shows only the AUDIO item under it.
        val items = viewModel.downloadList.value!!
        val filtered = items
            .filter { it.type == ItemType.TYPE_DOWNLOAD }
            .let { list ->
                when (filterType) {
                    DownloadType.TYPE_DOWNLOAD_PHOTO -> list.filter { it.fileType == FileType.IMAGE }
                    DownloadType.TYPE_DOWNLOAD_VIDEO -> list.filter { it.fileType == FileType.VIDEO }
                    DownloadType.TYPE_DOWNLOAD_APK -> list.filter { it.fileType == FileType.APK }
                    DownloadType.TYPE_DOWNLOAD_FILE -> list.filter {
                        it.fileType == FileType.FILE || it.fileType == FileType.TEXT
                                || it.fileType == FileType.AUDIO
                                || it.fileType == FileType.DIRECTORY
                    }
                    else -> list
                }
            }

        // An empty result shows the no-data layout in place of the recycler view.
        binding.noDataLayout.visibility = if (filtered.isEmpty()) View.VISIBLE else View.GONE
        binding.recyclerView.visibility = if (filtered.isNotEmpty()) View.VISIBLE else View.GONE

        // downloadType is set before the items so the single and batch delete paths read the
        // filter now on screen.
        adapter.downloadType = filterType
        adapter.setItems(filtered)
        adapter.notifyDataSetChanged()
        updateSummary()
    }

    private fun createGridLayoutManager(): GridLayoutManager =
        GridLayoutManager(context, 3).apply {
            // The first position spans all three columns
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Position 0 fills the whole row and every later item takes one column, so
                // positions 1 to 3 share the second row.
                override fun getSpanSize(position: Int): Int = if (position == 0) 3 else 1
            }
        }

    /**
     * This is the row's direct action. It toggles the selection and refreshes the delete summary
     * but does not redraw the row itself.
     */
    private fun toggleItemSelection(storageItem: StorageItem) {
        val isSelected = adapter.isSelected(storageItem)
        adapter.setSelected(storageItem, !isSelected)
        updateSummary()
    }
}
