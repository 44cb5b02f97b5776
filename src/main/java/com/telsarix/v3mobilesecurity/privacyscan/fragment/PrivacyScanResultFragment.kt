package com.telsarix.v3mobilesecurity.privacyscan.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.AppResources
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.V3MobileSecurityApp
import com.telsarix.v3mobilesecurity.notificationscan.NotificationScanPrefs
import com.telsarix.v3mobilesecurity.privacyscan.ImageScanner
import com.telsarix.v3mobilesecurity.privacyscan.adapter.PrivacyLogAdapter
import com.telsarix.v3mobilesecurity.privacyscan.adapter.PrivacyScanAdapter
import com.telsarix.v3mobilesecurity.privacyscan.dialog.PrivacyScanConfirmDialog
import com.telsarix.v3mobilesecurity.privacyscan.dialog.PrivacyScanDialogs
import com.telsarix.v3mobilesecurity.privacyscan.dialog.PrivacyScanResultDialog
import com.telsarix.v3mobilesecurity.privacyscan.view.FadeVisibility
import com.telsarix.v3mobilesecurity.utils.navigateSafely
import com.telsarix.v3mobilesecurity.view.DialogHelper
import app.ui.binding.PrivacyScanResultBinding
import media.scan.PrivacyScanScreen
import media.scan.ScanCountData
import media.scan.SimpleScanData

@TrackedScreen(name = "16_02_00 PRVSCAN_RESULT_IMG")
class PrivacyScanResultFragment : BottomBarView()
{
    /**
     * isImage picks the list and isSelection the toolbar, and all four pairs exist.
     */
    enum class ResultMode(val isImage: Boolean, val isSelection: Boolean)
    {
        ImageNormal(isImage = true, isSelection = false),
        ImageSelection(isImage = true, isSelection = true),
        SmsNormal(isImage = false, isSelection = false),
        SmsSelection(isImage = false, isSelection = true)
    }

    private lateinit var binding: PrivacyScanResultBinding

    private lateinit var imageAdapter: PrivacyScanAdapter
    private lateinit var smsAdapter: PrivacyLogAdapter

    private lateinit var smsMessageBoxAlphaHelper: FadeVisibility

    private var imageDotShown: Boolean = false
    private var smsDotShown: Boolean = false

    private var resultMode: ResultMode = ResultMode.ImageNormal

    private var guideVisibility: Int = View.GONE

    // 100, 101 and 102 select a single type; any other value counts all of them
    private var filterType: Int = 103

    private fun showTypeFilter()
    {
        val counts = imageAdapter.categoryCounts
        // counts is captured once. filterType must be updated before updateCountHeader, which
        // reads it to pick the figure shown.
        PrivacyScanResultDialog(baseActivity, counts, filterType) { regType: Int ->
            imageAdapter.reloadItems(regType)
            if (viewModel.imageResults.isNotEmpty())
            {
                binding.imageList.scrollToPosition(0)
            }
            filterType = regType
            updateCountHeader(counts)
            // Re-applying the current mode re-checks the empty state, because the reload may have
            // changed what is shown.
            setResultMode(resultMode)
        }.show()
    }

    private fun confirmIfSelected(onConfirm: () -> Unit)
    {
        // The notice shows once. The flag is cleared before the dialog opens, and onConfirm runs
        // only from the positive button.
        if (viewModel.needHideNotice.value == true)
        {
            viewModel.needHideNotice.r(false)
            DialogHelper().showDialog(
                baseActivity,
                getString(AppResources.StringRes.hide_notice_title),
                getString(AppResources.StringRes.hide_notice_message),
                AppResources.DrawableRes.ic_hide_notice,
                positiveText = null,
                onPositiveClick = { onConfirm() }
            )
        }
        else
        {
            onConfirm.invoke()
        }
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        binding = PrivacyScanResultBinding.inflate(inflater, container, false)

        // The adapter starts with the current filterType, 103 by default, so it shows every type.
        imageAdapter = PrivacyScanAdapter(
            baseActivity,
            viewModel,
            filterType,
            {
                setResultMode(ResultMode.ImageSelection)
                viewModel.imageSelectionMode.r(true)
            },
            {
                updateSelectionCount()
                updateCheckState()
            },
            { pos ->
                viewModel.setDetailPosition(pos)
                findNavController().navigateSafely(PrivacyScanActionResultDirections.actionToDetail())
            }
        )

        smsAdapter = PrivacyLogAdapter(baseActivity, viewModel, {
            updateSelectionCount()
            updateCheckState()
            // The action bar stays hidden while no SMS is selected.
            binding.selectionActionLayout.isGone = viewModel.smsSelectedIds.isEmpty()
        })

        viewModel.imageSelectionMode.observe(viewLifecycleOwner) { isSelection ->
            setResultMode(if (isSelection) ResultMode.ImageSelection else ResultMode.ImageNormal)
        }

        // The close button hides the guide only for this fragment, while the allow button also
        // sets permissionGuideDone once permission is granted.
        guideVisibility = if (viewModel.permissionGuideDone.value == true) View.GONE else View.VISIBLE
        binding.permissionGuideCloseButton.setOnClickListener {
            guideVisibility = View.GONE
            binding.permissionGuide.isGone = true
        }

        binding.permissionGuideAllowButton.setOnClickListener {
            requestImagePermission(onGranted = {
                viewModel.permissionGuideDone.r(true)
                guideVisibility = View.GONE
                binding.permissionGuide.isGone = true
                Toast.makeText(baseActivity, AppResources.StringRes.toast_permission_granted, Toast.LENGTH_SHORT).show()
            }, onDenied = {
                Toast.makeText(baseActivity, AppResources.StringRes.toast_permission_denied, Toast.LENGTH_SHORT).show()
            })
        }

        binding.appBar.setBackClickListener { handleBackPressed() }
        binding.appBar.setCloseSelectionListener {
            if (resultMode.isImage)
            {
                setResultMode(ResultMode.ImageNormal)
                imageAdapter.clearSelection()
                viewModel.imageSelectionMode.r(false)
            }
            else
            {
                setResultMode(ResultMode.SmsNormal)
                smsAdapter.resetSelection()
                viewModel.smsSelectionMode.r(false)
            }
        }
        binding.appBar.setCheckChangeListener { isChecked: Boolean ->
            if (resultMode.isImage)
            {
                if (isChecked) imageAdapter.selectAllItems() else imageAdapter.clearSelection()
            }
            else
            {
                if (isChecked) smsAdapter.selectAll() else smsAdapter.resetSelection()
            }
        }
        binding.appBar.setMoreClickListener {
            PrivacyScanConfirmDialog(baseActivity) {
                PrivacyScanDialogs(baseActivity).showConfirmDialog {
                    // The selection is converted before any dialog opens, so later changes to the
                    // adapter do not alter this list.
                    val list = imageAdapter.selectedItems.map { SimpleScanData.fromSource(it) }
                    // counts is captured once and lowered for each removed item, so the header
                    // follows each removal without a recount.
                    val counts = imageAdapter.categoryCounts
                    showExceptDialog(list) {
                        imageAdapter.removeItem(it)
                        clearEmptyState()
                        counts.decrease(it.regType)
                        updateCountHeader(counts)
                    }
                }
            }.show()
        }

        updateCountHeader(imageAdapter.categoryCounts)
        binding.resultHeader.setFilterClickListener {
            showTypeFilter()
        }

        binding.resultHeader.setSelectionClickListener {
            if (resultMode.isImage)
            {
                setResultMode(ResultMode.ImageSelection)
                imageAdapter.clearSelection()
                viewModel.imageSelectionMode.r(true)
            }
            else
            {
                setResultMode(ResultMode.SmsSelection)
                smsAdapter.notifyDataSetChanged()
                smsAdapter.resetSelection()
                viewModel.smsSelectionMode.r(true)
            }
        }

        binding.imageTypeBar.setImageType()
        binding.imageTypeBar.setOnClickListener {
            setResultMode(ResultMode.ImageNormal)
            imageAdapter.clearSelection()
            viewModel.imageSelectionMode.r(false)
        }

        binding.smsTypeBar.setSmsType()
        binding.smsTypeBar.setOnClickListener {
            setResultMode(ResultMode.SmsNormal)
            // Opening the SMS list clears the stored new flag, but the dot already shown keeps its
            // state.
            NotificationScanPrefs().setPrivacyHasNew(context, false)
            smsAdapter.resetSelection()
            viewModel.smsSelectionMode.r(false)
        }

        binding.hideButton.setOnClickListener {
            val needConfirm = viewModel.needHideNotice.value == true

            // needConfirm is read before the dialog opens, and needHideNotice is cleared before
            // confirmIfSelected runs. That means confirmIfSelected always takes its direct branch
            // here.
            PrivacyScanDialogs(baseActivity).showCompletionDialog(needConfirm) {
                if (needConfirm)
                {
                    viewModel.needHideNotice.r(false)
                }

                confirmIfSelected {
                    val reported = imageAdapter.selectedItems
                    // Only items whose scanTime is above this constant change the optional dialog.
                    val over2g = reported.any { it.scanTime > 2147483648L }

                    PrivacyScanDialogs(baseActivity).showOptionalDialog(over2g) {
                        // The same captured counts are lowered for each hidden item, by its
                        // imageScanRegex.
                        val counts = imageAdapter.categoryCounts
                        // Items at or above this limit are left out of the list passed to
                        // showHideDialog.
                        val target = reported.filter { item ->
                            item.scanTime < 17179869184L
                        }
                        showHideDialog(target) {
                            imageAdapter.removeItem(SimpleScanData.fromSource(it))
                            clearEmptyState()
                            counts.decrease(it.imageScanRegex)
                            updateCountHeader(counts)
                        }
                    }
                }
            }
        }

        binding.deleteButton.setOnClickListener {
            if (resultMode.isImage)
            {
                val reported = imageAdapter.selectedItems.map { SimpleScanData.fromSource(it) }
                PrivacyScanDialogs(baseActivity).showCountDialog(reported.size) {
                    val counts = imageAdapter.categoryCounts
                    showRemoveDialog(reported) {
                        imageAdapter.removeItem(it)
                        clearEmptyState()
                        counts.decrease(it.regType)
                        updateCountHeader(counts)
                    }
                }
            }
            else
            {
                // When everything is selected, all stored SMS logs are deleted in one call and
                // both in-memory lists are emptied, so no per-row removal is reported.
                if (smsAdapter.isAllSelected)
                {
                    ReportDbHandler().deleteAllSmsLogs()
                    viewModel.smsSelectedIds.clear()
                    viewModel.smsResults.clear()

                    setResultMode(ResultMode.SmsNormal)
                    smsAdapter.resetSelection()
                    viewModel.smsSelectionMode.r(false)
                    Toast.makeText(baseActivity, getString(AppResources.StringRes.toast_delete_complete), Toast.LENGTH_SHORT).show()
                }
                else
                {
                    val sortedSelected = viewModel.smsSelectedIds.toList().sorted()
                    // In select-all mode the handler is given the ids of shown results that are
                    // not in smsSelectedIds, not the selected ids themselves.
                    if (smsAdapter.isSelectAll)
                    {
                        ReportDbHandler().deleteSmsLogsForSelectAll(viewModel.smsResults.filter {
                            !sortedSelected.contains(it.id)
                        }.map {
                            it.id
                        })
                    }
                    else
                    {
                        ReportDbHandler().deleteSmsLogs(sortedSelected)
                    }

                    viewModel.smsSelectedIds.clear()

                    // Ids are sorted ascending first, so the removals, and the notifications sent
                    // between them, always run in the same order.
                    var start = 0
                    sortedSelected.forEach {
                        // Every selected id must still be in smsResults: indexOfFirst returns -1
                        // for a missing id and removeAt(-1) throws. Each lookup runs after the
                        // previous removal, so the index refers to the list as it is now.
                        val index = viewModel.smsResults.indexOfFirst { item -> item.id == it }
                        viewModel.smsResults.removeAt(index)
                        smsAdapter.notifyItemRangeChanged(start, index)
                        smsAdapter.notifyItemRangeRemoved(index, 1)
                        start = index
                    }
                    smsAdapter.notifyItemRangeChanged(start, smsAdapter.itemCount)
                    Toast.makeText(baseActivity, getString(AppResources.StringRes.toast_delete_complete), Toast.LENGTH_SHORT).show()

                    setResultMode(ResultMode.SmsNormal)
                    smsAdapter.resetSelection(false)
                    viewModel.smsSelectionMode.r(false)
                }
            }
        }

        // Images are laid out three per row.
        binding.imageList.layoutManager = GridLayoutManager(baseActivity, 3)
        binding.imageList.adapter = imageAdapter

        smsMessageBoxAlphaHelper = FadeVisibility(binding.smsMessageBox)
        binding.smsList.adapter = smsAdapter
        binding.smsList.addOnScrollListener(object : RecyclerView.OnScrollListener()
        {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int)
            {
                // The message box shows only when scrolling stops in SmsNormal; any other state,
                // or any scroll in progress, hides it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && resultMode == ResultMode.SmsNormal)
                {
                    smsMessageBoxAlphaHelper.show()
                }
                else
                {
                    smsMessageBoxAlphaHelper.hide()
                }
            }
        })

        updateDots()
        // updateDots has already read the new-image flag above. Once a dot is shown, it stays on
        // for this fragment, even after the flag is cleared here.
        ImageScanner().setNewImageScanData(baseActivity, false)
        V3MobileSecurityApp.getInstance().resetIdCounter()
        return binding.root
    }

    /**
     * The scan record is saved when the fragment is destroyed, not when its view is, so it covers
     * everything the adapter held up to then.
     */
    override fun onDestroy()
    {
        updateImageScanRecord()
        super.onDestroy()
    }

    private fun updateImageScanRecord()
    {
        // Update scan record
        imageAdapter.latestItem?.let {
            val scanner = ImageScanner()
            // The timestamp is scaled by 1000 before comparing and storing; for example, 1,700 is
            // compared as 1,700,000. The record only moves forward, never back.
            if (scanner.getNewImageScanRange(baseActivity).first < it.timestamp * 1000L)
            {
                scanner.setNewImageScanTimeAndId(baseActivity, it.timestamp * 1000L, it.fileSize)
            }
        }
    }

    private fun updateSelectionCount()
    {
        // Only image mode has a more icon, and it is enabled only while at least one item is
        // selected.
        val count = if (resultMode.isImage) imageAdapter.countSelected() else smsAdapter.selectedCount
        if (resultMode.isImage)
        {
            if (count == 0)
            {
                binding.appBar.setEnableMoreIcon(false)
            }
            else
            {
                binding.appBar.setEnableMoreIcon(true)
            }
        }
        binding.selectionActionLayout.visibility = if (count == 0) View.GONE else View.VISIBLE
        binding.appBar.setSelectionCount(count)
    }

    private fun updateCheckState()
    {
        val checked = if (resultMode.isImage) imageAdapter.isAllSelected else smsAdapter.isAllSelected
        binding.appBar.setCheck(checked)
    }

    private fun updateDots()
    {
        // imageDotShown and smsDotShown only ever become true, so a dot never turns off while this
        // fragment lives.
        if (imageDotShown || ImageScanner().hasNewImageScanData(baseActivity))
        {
            imageDotShown = true
            binding.imageTypeBar.setNewDotVisible(true)
        }
        if (smsDotShown || NotificationScanPrefs().isPrivacyHasNew(baseActivity))
        {
            smsDotShown = true
            binding.smsTypeBar.setNewDotVisible(true)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateCountHeader(counts: ScanCountData)
    {
        // 103, or any other value besides 100–102, sums all three types; counts of 2, 5 and 1 show
        // 8.
        val count = when (filterType)
        {
            100 -> counts.firstTypeCount()
            101 -> counts.secondTypeCount()
            102 -> counts.thirdTypeCount()
            else -> counts.firstTypeCount() + counts.secondTypeCount() + counts.thirdTypeCount()
        }
        binding.resultHeader.setCount(filterType, count)
    }

    private fun setResultMode(mode: ResultMode)
    {
        resultMode = mode

        // A selection mode with no results falls back to the matching normal mode, so selection is
        // never shown over an empty list.
        val isEmptyMode: Boolean
        if (resultMode.isImage)
        {
            isEmptyMode = viewModel.imageResults.isEmpty()
            if (resultMode.isSelection && isEmptyMode)
            {
                resultMode = ResultMode.ImageNormal
                viewModel.imageSelectionMode.r(false)
            }
        }
        else
        {
            isEmptyMode = viewModel.smsResults.isEmpty()
            if (resultMode.isSelection && isEmptyMode)
            {
                resultMode = ResultMode.SmsNormal
                viewModel.smsSelectionMode.r(false)
            }
        }

        binding.appBar.setMode(resultMode.isSelection, resultMode.isImage)

        binding.typeBarContainer.isVisible = !resultMode.isSelection

        binding.resultHeader.setMode(resultMode.isSelection, resultMode.isImage, isEmptyMode)
        binding.resultHeader.setEnableSelectionButton(!isEmptyMode)
        // Hidden here, then updateSelectionCount below shows it again if anything is still
        // selected.
        binding.selectionActionLayout.visibility = View.GONE

        binding.hideButton.isVisible = resultMode.isImage
        binding.imageOnlyArea.isVisible = resultMode.isImage

        // The image bar is enabled in every mode but SmsNormal; the SMS bar only in SmsNormal.
        binding.imageTypeBar.setButtonEnable(resultMode != ResultMode.SmsNormal)
        binding.smsTypeBar.setButtonEnable(resultMode == ResultMode.SmsNormal)

        binding.imageList.isVisible = resultMode.isImage && !isEmptyMode
        binding.smsList.isVisible = !resultMode.isImage && !isEmptyMode
        binding.emptyView.isVisible = isEmptyMode
        // The permission guide is never shown in image modes. Outside them it shows only while
        // guideVisibility is VISIBLE.
        binding.permissionGuide.isGone = resultMode.isImage || guideVisibility == View.GONE

        // The message box shows only in SmsNormal.
        if (!resultMode.isImage && !resultMode.isSelection)
        {
            smsMessageBoxAlphaHelper.show()
        }
        else
        {
            smsMessageBoxAlphaHelper.hide(false)
        }

        updateSelectionCount()
        updateCheckState()
    }

    /**
     * When the last image is removed, selected ids are dropped so a stale selection cannot carry
     * over.
     */
    private fun clearEmptyState()
    {
        if (viewModel.imageResults.isEmpty())
        {
            viewModel.imageSelectedIds.clear()
            viewModel.imageSelectionMode.r(false)
        }
    }

    override val sourceScreen: PrivacyScanScreen
        get() = PrivacyScanScreen.RESULT

    /**
     * Back leaves a selection mode first. Only from a normal mode does it reach the base handler.
     */
    override fun handleBackPressed()
    {
        when (resultMode)
        {
            ResultMode.ImageSelection ->
            {
                setResultMode(ResultMode.ImageNormal)
                imageAdapter.clearSelection()
                viewModel.imageSelectionMode.r(false)
            }

            ResultMode.SmsSelection ->
            {
                setResultMode(ResultMode.SmsNormal)
                smsAdapter.resetSelection()
                viewModel.smsSelectionMode.r(false)
            }

            else -> super.handleBackPressed()
        }
    }

}
