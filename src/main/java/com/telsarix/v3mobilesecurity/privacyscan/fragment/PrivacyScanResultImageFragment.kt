/*
 * Drives the expanded gallery of privacy scan results by supplying BasePrivacyImageFragment with
 * items, selection state and a delete flow. All of these read the view model's scanResults and
 * selectedResultIds. Results are matched by their fileSize field, which is compared with
 * SimpleScanData.mediaId and used as the selection id. Deleting runs a completion dialog, then an
 * optional dialog, then the hide dialog. It then removes the hidden item from scanResults and its
 * id from the selection, and navigates up.
 */
package com.telsarix.v3mobilesecurity.privacyscan.fragment

import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.NavHostFragment
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.privacyscan.dialog.PrivacyScanDialogs
import media.scan.SimpleScanData

@TrackedScreen(name = "16_02_05 PRVSCAN_GALL_EXPND")
class PrivacyScanResultImageFragment : BasePrivacyImageFragment() {

    /**
     * Filled on the first getItems call and reused after that, so it reflects scanResults as they
     * stood at that call.
     */
    private var cachedItems: List<SimpleScanData>? = null

    // BasePrivacyImageFragment overrides
    override fun getItems(): List<SimpleScanData> {
        if (cachedItems == null) {
            cachedItems = viewModel.scanResults.map { SimpleScanData.fromSource(it) }
        }
        return cachedItems!!
    }
    
    override fun getSelectedCount(): Int {
        // Counts results whose fileSize is in selectedResultIds; ids without a matching result are
        // not counted.
        return viewModel.scanResults.count { viewModel.selectedResultIds.contains(it.fileSize) }
    }
    
    override fun getSelectionState(): MutableLiveData<Boolean> {
        return viewModel.resultSelectionMode
    }
    
    override fun onDeleteRequested() {
        // A null value counts as false.
        val skipConfirmation = viewModel.firstHiddenGallery.value ?: false

        PrivacyScanDialogs(baseActivity).showCompletionDialog(skipConfirmation) {
            // Clears the flag once the completion action runs, so later requests pass false.
            if (skipConfirmation) {
                viewModel.firstHiddenGallery.value = false
            }

            // Only the single item in selected is acted on. If it is null, or no result matches
            // its mediaId, the flow stops here.
            val selectedItem = selected ?: return@showCompletionDialog
            val item = viewModel.scanResults.firstOrNull { it.fileSize == selectedItem.mediaId }
                ?: return@showCompletionDialog

            val items = arrayListOf(item)

            // Flag items over 2 GB for the dialog; only items under 16 GB are hidden
            PrivacyScanDialogs(baseActivity).showOptionalDialog(
                items.any { it.scanTime > 2147483648L }
            ) {
                // 16L * 1024 * 1024 * 1024 is 17179869184; an item at or above that leaves valid
                // empty.
                val valid = items.filter { it.scanTime < 16L * 1024 * 1024 * 1024 }

                showHideDialog(valid) { completed ->
                    val completedItem = SimpleScanData.fromSource(completed)
                    // If no result matches, the lists stay unchanged but navigateUp still runs.
                    val index = viewModel.scanResults.indexOfFirst { it.fileSize == completedItem.mediaId }
                    if (index >= 0) {
                        viewModel.scanResults.removeAt(index)
                        viewModel.selectedResultIds.remove(completedItem.mediaId)
                    }
                    NavHostFragment.findNavController(this).navigateUp()
                }
            }
        }
    }
    
    override fun selectItem(itemId: Long) {
        // Selection lives in the view model, so getSelectedCount and isSelected see these changes
        // at once.
        viewModel.selectedResultIds.add(itemId)
    }
    
    override fun deselectItem(itemId: Long) {
        viewModel.selectedResultIds.remove(itemId)
    }
    
    override fun isSelected(itemId: Long): Boolean {
        return viewModel.selectedResultIds.contains(itemId)
    }
    
    override fun getTitle(): String {
        return getString(R.string.privacy_scan_action_image_scan_sub_title)
    }
    
    override fun isBottomBarVisible(): Boolean = true
    override fun getButtonBackgroundRes(): Int = R.drawable.rounded_box_2526_8baff
}
