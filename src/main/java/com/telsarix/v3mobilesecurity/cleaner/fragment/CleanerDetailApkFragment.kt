/*
 * Lists the APK storage items held by the shared cleaner view model and lets the user select,
 * inspect and delete them. The view model's apk list reaches the adapter through refreshViews, and
 * adapter callbacks call updateSummary, which shows or hides the start button and writes the
 * selected count and total size on it. Deleting one item from its detail dialog removes the file
 * at once, drops it from the adapter and view model, shows the freed size and records the clean.
 * Deleting the selection instead copies the selected items into the view model and navigates to a
 * progress screen.
 */
package com.telsarix.v3mobilesecurity.cleaner.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.CleanerListBinding
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.cleaner.adapter.StorageListAdapter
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

@TrackedScreen(name = "08_05_00 CLEANER_APK")
class CleanerDetailApkFragment : CleanerFragment() {

    /**
     * Assigned only in onViewCreated, so updateSummary and refreshViews, which read it, must not
     * run before then.
     */
    private lateinit var binding: CleanerListBinding
    private lateinit var adapter: StorageListAdapter
    private var broadcastReceiver: BroadcastReceiver? = null

    /**
     * One dialog helper is shared by the item detail dialog and the single-item delete, and is
     * dismissed both after that delete and when the view is destroyed.
     */
    private val actionDialog = CleanDialogs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The adapter is built before binding exists, so these callbacks reach binding only once
        // the view has been bound.
        adapter = StorageListAdapter(context).apply {
            onSelectionChanged = { updateSummary() }
            onItemClick = { item, pos -> showItemDetailDialog(item, pos) }
            // Flips the item's current selection, so a selected item becomes unselected and the
            // reverse, then redraws the summary button.
            onItemAction = { item ->
                adapter.setSelected(item, !adapter.isSelected(item))
                updateSummary()
            }
        }
        return inflater.inflate(R.layout.content_cleaner_detail_apk, container, false)
    }

    override fun onDestroyView() {
        broadcastReceiver?.let { context!!.unregisterReceiver(it) }
        // Closes any open detail dialog so it does not outlive the view it works on.
        actionDialog.dismiss()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = CleanerListBinding.bind(view).also {
            it.startButton.setOnClickListener { button -> onDeleteClick(button) }
        }

        // apkList.value is read with !! a few lines below, so after load it must hold a non-null
        // list.
        viewModel.load()
        viewModel.apkList.observe(viewLifecycleOwner) { item ->
            item?.let {
                // With an empty list the divider stays INVISIBLE and keeps its space, while the
                // progress view is GONE and takes none.
                binding.divider.visibility = if (it.isEmpty()) View.INVISIBLE else View.VISIBLE
                binding.progressView.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
            }
        }
        binding.progressView.animateProgress(viewModel.apkList.value!!.size)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        refreshViews()

        val container = view.findViewById<ViewGroup>(R.id.content_layout)
        adapter.container = container
    }

    private fun showItemDetailDialog(item: StorageItem, pos: Int) {
        // The callbacks toggle the item's selection, then update the summary and redraw only the
        // row at pos, or open the single-item delete prompt.
        actionDialog.showStorageDialog(
            context,
            item,
            adapter.isSelected(item),
            { adapter.setSelected(item, !adapter.isSelected(item)) },
            { updateSummary(); adapter.notifyItemChanged(pos) },
            { showDeleteConfirmDialog(context, item) }
        )
    }

    private fun onDeleteClick(view: View) {
        showConfirmDialog(
            context,
            adapter.selectedList.size
        ) { deleteSelected() }
    }

    /**
     * The view model's selection is cleared before the adapter's selected items are appended to
     * storageItems, and TYPE_APK's code is the progress screen's argument.
     */
    private fun deleteSelected() {
        viewModel.clearSelection()
        viewModel.storageItems.addAll(adapter.selectedList)
        val action = CleanerDetailApkFragmentDirections.actionToDetailApkToProgress(ItemType.TYPE_APK.code)
        findNavController()?.navigateSafely(action)
    }

    /**
     * The count is formatted into the message; callback runs only from the positive button, after
     * the dialog is dismissed.
     */
    private fun showConfirmDialog(context: Context?, count: Int, callback: () -> Unit) {
        val builder = MaterialAlertDialogBuilder(context!!, R.style.alert_dialog_theme)
            .setCancelable(true)
            .setTitle(getString(R.string.delete_title))
            .setMessage(String.format(getString(R.string.delete_confirm_message), count))
            .setNegativeButton(R.string.cancel, { dialog, _ ->
                dialog.dismiss()
            })
            .setPositiveButton(getString(R.string.delete)) { dialog, _ ->
                dialog.dismiss()
                callback()
            }
            .create()
        builder.show()
    }

    private fun showDeleteConfirmDialog(context: Context?, item: StorageItem) {
        val builder = MaterialAlertDialogBuilder(context!!, R.style.alert_dialog_theme)
            .setCancelable(true)
            .setTitle(getString(R.string.delete_title))
            .setMessage(String.format(getString(R.string.delete_confirm_message), 1))
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(getString(R.string.delete)) { dialog, _ ->
                dialog.dismiss()
                // deleted stays false when path is null or File.delete fails, and the adapter and
                // view model are changed only on success.
                var deleted = false
                item.path?.let {
                    deleted = File(it).delete()
                    if (deleted) adapter.removeItem(item)
                }
                // cleanSize stays 0 after a failed delete, so no toast appears; a deleted item of
                // 2,097,152 bytes gives a toast with that size formatted with its unit.
                var cleanSize = 0L
                if (deleted) {
                    cleanSize = item.fileSize
                    viewModel.removeStorageItem(item)
                }
                if (cleanSize > 0) {
                    val msg = String.format(
                        getString(R.string.cleaned_size_message),
                        FileSizeFormatter.formatBytesWithUnit(cleanSize)
                    )
                    Toast.makeText(this@CleanerDetailApkFragment.context, msg, Toast.LENGTH_SHORT).show()
                }
                // The clean is recorded whether or not the file was deleted, with a cleanSize of 0
                // on failure.
                ReportDbHandler().updateLatestClean(DeviceInfo().getStorageUsedPercent(), cleanSize)
                refreshViews()
                actionDialog.dismiss()
            }
            .create()
        builder.show()
    }

    private fun updateSummary() {
        val selectedList = adapter.selectedList
        // Three selected items of 1,000, 2,500 and 500 bytes give 4,000 bytes and a count of 3 on
        // the button.
        val selectedSize = selectedList.sumOf { it.fileSize }
        val formattedSize = FileSizeFormatter.formatBytesWithUnit(selectedSize)

        // The button is hidden whenever nothing is selected.
        binding.startButton.visibility = if (selectedList.size > 0) View.VISIBLE else View.GONE
        binding.startButton.text = String.format(
            getString(R.string.delete_selected_format),
            selectedList.size,
            formattedSize
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshViews() {
        // An empty apk list shows the no-data layout and hides the list; setItems then replaces
        // the adapter's contents with the current list.
        binding.noDataLayout.visibility =
            if (viewModel.apkList.value!!.isEmpty()) View.VISIBLE else View.GONE
        binding.recyclerView.visibility =
            if (viewModel.apkList.value!!.isEmpty()) View.GONE else View.VISIBLE
        adapter.setItems(viewModel.apkList.value!!)
        updateSummary()
    }
}
