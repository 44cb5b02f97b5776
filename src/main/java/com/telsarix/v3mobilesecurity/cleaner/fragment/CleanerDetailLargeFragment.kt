/*
 * Lists the large files from the shared view model with selectable rows, and frees space in two
 * ways: deleting one file from its detail dialog, or passing the whole selection to the cleaning
 * progress screen. onCreateView builds the adapter and wires its callbacks. onViewCreated binds
 * the layout, starts the view model load and fills the list through refreshLargeFiles. The adapter
 * holds the selection, and updateCleanerButton turns it into the button's count and total size.
 * One CleanDialogs instance backs the detail dialog, and both the delete path and onDestroyView
 * dismiss it.
 */
package com.telsarix.v3mobilesecurity.cleaner.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.CleanerListBinding
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.cleaner.adapter.CleanerSimpleAdapter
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

@TrackedScreen(name = "08_06_00 CLEANER_FILE")
class CleanerDetailLargeFragment : CleanerFragment() {

    /**
     * Kept as a field so the delete confirmation and onDestroyView can close whatever detail
     * dialog it is showing.
     */
    private val dialog = CleanDialogs()
    private var selected = false

    /**
     * The radio toggle changes the adapter's selection at once, but the button and the row at
     * position are only redrawn when OK is pressed.
     */
    private fun showItemDetailDialog(item: StorageItem, position: Int) {
        dialog.showStorageDialog(context!!, item, adapter.isSelected(item),
            onRadioClickListener = {
                selected = !adapter.isSelected(item)
                adapter.setSelected(item, selected)
            },
            onOkClickListener = {
                updateCleanerButton()
                adapter.notifyItemChanged(position)
            },
            onCleanClickListener = { showDeleteConfirmDialog(item) })
    }

    /**
     * Deletes the single item shown in the detail dialog, so the confirmation message count is
     * fixed at 1.
     */
    private fun showDeleteConfirmDialog(item: StorageItem) {
        MaterialAlertDialogBuilder(context!!,R.style.cleaner_dialog_theme)
            .setCancelable(true)
            .setTitle(getString(R.string.clean_confirm_title))
            .setMessage(String.format(getString(R.string.clean_confirm_message), 1))
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(getString(R.string.clean_confirm)
            ) { dialog, _ ->
                dialog.dismiss()
                var deleted = 0L
                // An item with no path, or whose file fails to delete, leaves deleted at 0 and
                // stays in the adapter and view model, so no toast is shown.
                item.path?.let { path ->
                    if (!File(path).delete()) return@let
                    adapter.removeItem(item)
                    deleted = item.fileSize
                    viewModel.removeStorageItem(item)
                }
                if (deleted > 0L) {
                    val msg = String.format(getString(R.string.cleaned_size_message), FileSizeFormatter.formatBytesWithUnit(deleted))
                    Toast.makeText(context,msg,Toast.LENGTH_SHORT).show()
                }

                // Runs even when nothing was deleted, recording the current storage usage percent
                // with 0 bytes in that case.
                ReportDbHandler().updateLatestClean(DeviceInfo().getStorageUsedPercent(),deleted)
                updateCleanerButton()
                // Reloads the adapter from the view model's large-file list and recomputes the
                // button after the removal.
                refreshLargeFiles()
                // this.dialog is the CleanDialogs field, not the lambda's dialog parameter, so
                // this closes the detail dialog left open underneath.
                this.dialog.dismiss()
            }
            .create()
            .show()
    }

    /**
     * Dismisses any open detail dialog before the view is torn down.
     */
    override fun onDestroyView() {
        dialog.dismiss()
        super.onDestroyView()
    }

    @DrawableRes
    private fun getIconRes(type: FileType): Int = when (type) {
        FileType.APK -> R.drawable.icon_apk
        FileType.AUDIO -> R.drawable.icon_audio
        FileType.VIDEO, FileType.IMAGE -> R.drawable.icon_media
        FileType.DIRECTORY -> R.drawable.icon_folder
        else -> R.drawable.icon_file
    }

    /**
     * Example: two selected files of 3 MB and 1 MB give a count of 2 and a formatted 4 MB total;
     * with no selection the button is hidden.
     */
    private fun updateCleanerButton() {
        val selected = adapter.selectedList
        val sizeSum = selected.map { it.fileSize }.sum()
        val formatted: String = FileSizeFormatter.formatBytesWithUnit(sizeSum)

        binding.startButton.visibility = if (selected.isNotEmpty()) View.VISIBLE else View.GONE
        binding.startButton.text = String.format(getString(R.string.clean_button_text), selected.size, formatted)
    }

    private fun refreshLargeFiles() {
        // Keeps only TYPE_LARGE items. The !! throws if largeFileList has no value yet.
        val items = viewModel.largeFileList.value!!.filter { it.type == ItemType.TYPE_LARGE }
        binding.run {
            // An empty result shows the no-data layout in place of the list.
            noDataLayout.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            recyclerView.visibility = if (items.isNotEmpty()) View.VISIBLE else View.GONE
        }

        adapter.setItems(items)

        updateCleanerButton()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The adapter is created here, before inflation, so it already exists when onViewCreated
        // attaches it. onItemAction toggles selection in place without opening a dialog.
        adapter = CleanerSimpleAdapter(context).apply {
            onSelectionChanged = {
               updateCleanerButton()
            }
            onItemClick = { item, position ->
                showItemDetailDialog(item,position)
            }
            onItemAction = {
                val selected = adapter.isSelected(it)
                adapter.setSelected(it,selected.not())
                updateCleanerButton()
            }
        }
        return inflater.inflate(R.layout.fragment_cleaner_detail_large, container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = CleanerListBinding.bind(view)
        binding.apply {

            startButton.setOnClickListener {
                // On confirm, the view model's selection is cleared, the adapter's selected items
                // are appended to storageItems, and the app navigates to the progress screen with
                // the TYPE_LARGE code.
                showCleanConfirmDialog(context) {
                    viewModel.clearSelection()
                    viewModel.storageItems.addAll(adapter.selectedList)
                    CleanerDetailLargeDirections.Actions.actionToCleanerProgress(
                        ItemType.TYPE_LARGE.code
                    ).also { action ->
                        this@CleanerDetailLargeFragment.findNavController()?.navigateSafely(action)
                    }
                }
            }

            recyclerView.adapter = adapter
            viewModel.load()
            // This observer only switches the divider and progress view; the list rows are filled
            // by refreshLargeFiles.
            viewModel.largeFileList.observe(viewLifecycleOwner) {
                it?.let {
                    binding.divider.visibility = if (it.isEmpty()) View.INVISIBLE else View.VISIBLE
                    binding.progressView.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
                }
            }
            // Reads the value right after load(); the !! requires largeFileList to already hold a
            // list.
            progressView.animateProgress(viewModel.largeFileList.value!!.size)

            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = adapter
            refreshLargeFiles()

            adapter.container = binding.contentLayout
        }
    }

    /**
     * Runs function only when the positive button is pressed, after dismissing the dialog; the
     * message shows the current selection count.
     */
    private fun showCleanConfirmDialog(context: Context?, function: () -> Unit) {
        MaterialAlertDialogBuilder(context!!,R.style.cleaner_dialog_theme)
            .setCancelable(true)
            .setTitle(getString(R.string.clean_confirm_title))
            .setMessage(String.format(getString(R.string.clean_confirm_message), adapter.selectedList.size))
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(getString(R.string.clean_confirm)) { dialog, _ ->
                dialog.dismiss()
                function()
            }
            .create().show()
    }

    /**
     * binding is set in onViewCreated and adapter in onCreateView; reading either earlier throws.
     */
    private lateinit var binding: CleanerListBinding
    private lateinit var adapter: CleanerSimpleAdapter
}
