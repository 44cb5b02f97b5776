/*
 * Lists the view model's exception records as scan items and links the base fragment's selection
 * and item hooks to the view model's selected-id collection and selection-mode LiveData.
 * Confirming delete adds the current item's id to the selection and then opens the progress screen
 * with callingFrom set to EXCEPTIONS.
 */
package com.telsarix.v3mobilesecurity.privacyscan.fragment

import androidx.lifecycle.MutableLiveData
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.utils.findNavController
import com.telsarix.v3mobilesecurity.utils.navigateSafely
import com.telsarix.v3mobilesecurity.view.DialogHelper
import media.scan.SimpleScanData

@TrackedScreen(name = "16_03_04 PRVSCAN_INCLD_EXPND")
class PrivacyScanExceptionImageFragment : BasePrivacyImageFragment() {
    private var cachedItems: List<SimpleScanData>? = null

    override fun selectItem(id: Long) {
        viewModel.selectedExceptionIds.add(id)
    }

    override fun deselectItem(id: Long) {
        viewModel.selectedExceptionIds.remove(id)
    }

    override fun isSelected(id: Long): Boolean {
        return viewModel.selectedExceptionIds.contains(id)
    }

    /**
     * This counts over viewModel.exceptions rather than the id collection, so ids with no matching
     * record are ignored. For example, selected ids {5, 9} with only mediaId 5 among the
     * exceptions give 1.
     */
    override fun getSelectedCount(): Int {
        return viewModel.exceptions.count {
            viewModel.selectedExceptionIds.contains(it.mediaId)
        }
    }

    override fun onDeleteRequested() {
        val message = getString(R.string.exception_image_confirm_message)
        val positiveBtn = getString(R.string.confirm_positive_button)
        val negativeBtn = getString(R.string.confirm_negative_button)
        // The first handler only dismisses the dialog. The second dismisses it and acts only when
        // selected is non-null.
        DialogHelper().showConfirmDialog(baseActivity, null, message, negativeBtn, positiveBtn, { dialog, which ->  dialog.dismiss() }, { dialog, which ->
            dialog.dismiss()
            selected?.run {
                viewModel.selectedExceptionIds.add(mediaId)
                ExceptionImageNavigation.actionExceptionImageToProgress("EXCEPTIONS").also {
                    findNavController()?.navigateSafely(it)
                }
            }
        })
    }

    override fun isBottomBarVisible(): Boolean {
        return false
    }

    override fun getButtonBackgroundRes(): Int {
        return R.drawable.exception_image_button_background
    }

    override fun getTitle(): String {
        return getString(R.string.exception_image_title)
    }

    override fun getItems(): List<SimpleScanData> {
        // The mapped list is built once per fragment instance, so later changes to
        // viewModel.exceptions do not show here until a new fragment is created.
        if (cachedItems == null) {
            cachedItems = viewModel.exceptions.map { SimpleScanData.fromRecord(it) }
        }
        return cachedItems!!
    }

    override fun getSelectionState(): MutableLiveData<Boolean> {
        return viewModel.exceptionSelectionMode
    }
}
