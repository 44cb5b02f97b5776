/*
 * Shows privacy scan results in two tabs: image results in a three-column grid, and logged
 * SMS/notification events in a list, each with a normal mode and a multi-select mode.
 * setResultMode is the one place that maps the current mode to the toolbar, filter bar, type bar,
 * bottom bar, lists, empty view and guide. Selection state is split between the two adapters and
 * the shared view model flags, and most handlers change all three together. Hiding or removing
 * images runs through chained dialogs whose per-item callback drops the item and shrinks a count
 * snapshot shown in the header. On destroy, the newest image's timestamp can advance the scanner's
 * stored range.
 */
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
import com.telsarix.v3mobilesecurity.R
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
class PrivacyScanResultFragment : BasePrivacyScanFragment()
{
    /**
     * Pairs the visible tab with whether multi-select is active; the four values cover every
     * combination. setResultMode may demote a selection value to the normal value of the same tab
     * when that tab's list is empty.
     */
    enum class ResultMode(val isImage: Boolean, val isSelection: Boolean)
    {
        ImageNormal(isImage = true, isSelection = false),
        ImageSelection(isImage = true, isSelection = true),
        SmsNormal(isImage = false, isSelection = false),
        SmsSelection(isImage = false, isSelection = true)
    }

    /**
     * Assigned in onCreateView; every other method reads it, so none of them may run before
     * onCreateView.
     */
    private lateinit var binding: PrivacyScanResultBinding

    /**
     * Built once with the filterType current at creation; later filter picks go through
     * reloadItems instead of a new adapter.
     */
    private lateinit var imageAdapter: PrivacyScanAdapter
    private lateinit var smsAdapter: PrivacyLogAdapter

    /**
     * Shown only while the SMS tab is in normal mode and, after scrolling, only once the list is
     * idle.
     */
    private lateinit var smsMessageBoxAlphaHelper: FadeVisibility

    /**
     * Once true, these flags stay true for the life of this fragment instance, so the dot stays
     * shown even after the stored "new" flag is cleared.
     */
    private var imageDotShown: Boolean = false
    private var smsDotShown: Boolean = false

    /**
     * Starts as ImageNormal, matching the image type button being activated in onCreateView.
     */
    private var resultMode: ResultMode = ResultMode.ImageNormal

    /**
     * Kept apart from the view so setResultMode can restore the guide when the SMS tab is shown
     * again; starts hidden when realtime scanning is already enabled.
     */
    private var guideVisibility: Int = View.GONE

    // 100, 101 and 102 select a single type; any other value counts all of them
    private var filterType: Int = 103

    /**
     * The counts are captured before the reload and are used to refresh the header. filterType is
     * assigned before updateCountHeader because that method reads it to choose which count to
     * show.
     */
    private fun showTypeFilter()
    {
        val counts = imageAdapter.getCategoryCounts()
        PrivacyScanResultDialog(baseActivity, counts, filterType) { regType: Int ->
            imageAdapter.reloadItems(regType)
            // Scrolling is skipped when there are no scan results.
            if (viewModel.scanResults.isNotEmpty())
            {
                binding.imageRecyclerView.scrollToPosition(0)
            }
            filterType = regType
            updateCountHeader(counts)
            // Re-applying the current mode refreshes the empty view, selection count and check box
            // for the reloaded list.
            setResultMode(resultMode)
        }.show()
    }

    /**
     * On the first hide (firstHiddenGallery true), onConfirm runs only from the notice dialog's
     * button; otherwise it runs at once. The flag is cleared before the dialog is shown, so the
     * notice appears at most once.
     */
    private fun confirmIfSelected(onConfirm: () -> Unit)
    {
        if (viewModel.firstHiddenGallery.value == true)
        {
            viewModel.firstHiddenGallery.setValue(false)
            DialogHelper().showIconDialog(
                baseActivity,
                getString(R.string.hide_notice_title),
                R.drawable.ic_hide_notice,
                getString(R.string.hide_notice_message),
                click = { onConfirm() }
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
        // attachToRoot is false because the fragment returns the root view itself.
        binding = PrivacyScanResultBinding.inflate(inflater, container, false)

        // The callbacks, in order: switch to image selection mode; refresh the toolbar count and
        // check box after any selection change; store the tapped position in the view model before
        // navigating, so the next screen can read it.
        imageAdapter = PrivacyScanAdapter(
            baseActivity,
            viewModel,
            filterType,
            {
                setResultMode(ResultMode.ImageSelection)
                viewModel.resultSelectionMode.setValue(true)
            },
            {
                updateSelectionCount()
                updateCheckState()
            },
            { pos ->
                viewModel.selectedPosition = pos
                findNavController().navigateSafely(PrivacyScanActionResultDirections.actionResultToOtherScreen())
            }
        )

        // Besides refreshing the count and check box, this also hides the bottom bar once no log
        // IDs remain selected.
        smsAdapter = PrivacyLogAdapter(baseActivity, viewModel, {
            updateSelectionCount()
            updateCheckState()
            binding.bottomBar.isGone = viewModel.selectedLogIds.isEmpty()
        })

        // Maps the flag only to image modes. Once a value is set, LiveData also delivers it when
        // the view becomes active, which applies the initial mode.
        viewModel.resultSelectionMode.observe(viewLifecycleOwner) { isSelection ->
            setResultMode(if (isSelection) ResultMode.ImageSelection else ResultMode.ImageNormal)
        }

        guideVisibility = if (viewModel.realtimeScanEnabled.value == true) View.GONE else View.VISIBLE
        // Hides the guide for this view only; realtimeScanEnabled is left unchanged.
        binding.smsRealtimeGuideXButton.setOnClickListener {
            guideVisibility = View.GONE
            binding.smsRealtimeGuide.isGone = true
        }

        binding.smsRealtimeGuideButton.setOnClickListener {
            // On success, realtime scanning is marked enabled and the guide is hidden for good in
            // this view. Either outcome shows a toast.
            requestImagePermission(succeed = {
                viewModel.realtimeScanEnabled.setValue(true)
                guideVisibility = View.GONE
                binding.smsRealtimeGuide.isGone = true
                Toast.makeText(baseActivity, R.string.toast_permission_granted, Toast.LENGTH_SHORT).show()
            }, failedForPermissions = {
                Toast.makeText(baseActivity, R.string.toast_permission_denied, Toast.LENGTH_SHORT).show()
            })
        }

        binding.toolbar.setBackClickListener { handleBackPressed() }
        // Leaves selection mode for whichever tab is shown. The view model flag is set after
        // setResultMode, and for images its observer re-applies ImageNormal.
        binding.toolbar.setCloseSelectionListener {
            if (resultMode.isImage)
            {
                setResultMode(ResultMode.ImageNormal)
                imageAdapter.clearSelection()
                viewModel.resultSelectionMode.setValue(false)
            }
            else
            {
                setResultMode(ResultMode.SmsNormal)
                smsAdapter.resetSelection()
                viewModel.logSelectionMode.setValue(false)
            }
        }
        // Select-all or clear-all applies only to the adapter of the visible tab.
        binding.toolbar.setCheckChangeListener { isChecked: Boolean ->
            if (resultMode.isImage)
            {
                if (isChecked) imageAdapter.selectAllItems() else imageAdapter.clearSelection()
            }
            else
            {
                if (isChecked) smsAdapter.selectAll() else smsAdapter.resetSelection()
            }
        }
        // After two confirmation dialogs, showExceptDialog receives the selected items. Each
        // removed item decrements its regType in the counts snapshot, so the header shrinks step
        // by step. For example, with counts 3/2/1 under filter 103, removing one type-101 item
        // moves the header from 6 to 5.
        binding.toolbar.setMoreClickListener {
            PrivacyScanConfirmDialog(baseActivity) {
                PrivacyScanDialogs(baseActivity).showConfirmDialog {
                    val list = imageAdapter.getSelectedItems().map { SimpleScanData.fromSource(it) }
                    val counts = imageAdapter.getCategoryCounts()
                    showExceptDialog(list) {
                        imageAdapter.removeItem(it)
                        clearEmptyState()
                        counts.decrease(it.regType)
                        updateCountHeader(counts)
                    }
                }
            }.show()
        }

        updateCountHeader(imageAdapter.getCategoryCounts())
        binding.filterBar.setFilterClickListener {
            showTypeFilter()
        }

        // Enters selection mode with an empty selection. The SMS branch rebinds every row before
        // resetting its selection.
        binding.filterBar.setSelectionClickListener {
            if (resultMode.isImage)
            {
                setResultMode(ResultMode.ImageSelection)
                imageAdapter.clearSelection()
                viewModel.resultSelectionMode.setValue(true)
            }
            else
            {
                setResultMode(ResultMode.SmsSelection)
                smsAdapter.notifyDataSetChanged()
                smsAdapter.resetSelection()
                viewModel.logSelectionMode.setValue(true)
            }
        }

        // The image tab starts active to match the default resultMode.
        binding.typeBarImageButton.activate()
        binding.typeBarImageButton.setOnClickListener {
            setResultMode(ResultMode.ImageNormal)
            imageAdapter.clearSelection()
            viewModel.resultSelectionMode.setValue(false)
        }

        binding.typeBarNotiButton.deactivate()
        // Switching to the SMS tab clears the stored privacy "new" flag. The dot stays because
        // smsDotShown is not reset.
        binding.typeBarNotiButton.setOnClickListener {
            setResultMode(ResultMode.SmsNormal)
            NotificationScanPrefs().setPrivacyHasNew(context, false)
            smsAdapter.resetSelection()
            viewModel.logSelectionMode.setValue(false)
        }

        binding.hideButton.setOnClickListener {
            // Read once, before the dialog, so the completion dialog and the flag update below see
            // the same value even though the flag is cleared inside.
            val needConfirm = viewModel.firstHiddenGallery.value == true

            PrivacyScanDialogs(baseActivity).showCompletionDialog(needConfirm) {
                if (needConfirm)
                {
                    viewModel.firstHiddenGallery.setValue(false)
                }

                confirmIfSelected {
                    val reported = imageAdapter.getSelectedItems()
                    // Only raw scanTime values are compared with the two limits. For example, a
                    // scanTime of 3,000,000,000 makes over2g true and still passes the filter
                    // below, because it is under 17,179,869,184.
                    val over2g = reported.any { it.scanTime > 2147483648L }

                    PrivacyScanDialogs(baseActivity).showOptionalDialog(over2g) {
                        val counts = imageAdapter.getCategoryCounts()
                        val target = reported.filter { item ->
                            item.scanTime < 17179869184L
                        }
                        // This callback removes the item through SimpleScanData.fromSource and
                        // decrements the count by imageScanRegex, while the other removal paths
                        // use regType.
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

        binding.removeButton.setOnClickListener {
            if (resultMode.isImage)
            {
                // The selection is converted before the count dialog, so the dialog count and the
                // removed items come from the same list.
                val reported = imageAdapter.getSelectedItems().map { SimpleScanData.fromSource(it) }
                PrivacyScanDialogs(baseActivity).showCountDialog(reported.size) {
                    val counts = imageAdapter.getCategoryCounts()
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
                // When isAllSelected is true, every type-2000 event is deleted and both the
                // selected IDs and the whole in-memory log list are cleared.
                if (smsAdapter.isAllSelected())
                {
                    ReportDbHandler().deleteEventsType2000()
                    viewModel.selectedLogIds.clear()
                    viewModel.logs.clear()

                    setResultMode(ResultMode.SmsNormal)
                    smsAdapter.resetSelection()
                    viewModel.logSelectionMode.setValue(false)
                    Toast.makeText(baseActivity, getString(R.string.toast_delete_complete), Toast.LENGTH_SHORT).show()
                }
                else
                {
                    // The IDs are sorted ascending, and this list is used both for the database
                    // call and for the in-memory removal loop.
                    val sortedSelected = viewModel.selectedLogIds.toList().sorted()
                    // When isSelectAll is true, the IDs passed for deletion are the logs not in
                    // sortedSelected; otherwise the selected IDs themselves are deleted.
                    if (smsAdapter.isSelectAll())
                    {
                        ReportDbHandler().deleteEventIdsType2000(viewModel.logs.filter {
                            !sortedSelected.contains(it.id)
                        }.map {
                            it.id
                        })
                    }
                    else
                    {
                        ReportDbHandler().deleteUrlEventsByIds(sortedSelected)
                    }

                    viewModel.selectedLogIds.clear()

                    // Each selected ID is found in viewModel.logs, removed, and reported to the
                    // adapter. start carries the last removed index forward, and the call after
                    // the loop covers from that index to the end.
                    var start = 0
                    sortedSelected.forEach {
                        val index = viewModel.logs.indexOfFirst { item -> item.id == it }
                        viewModel.logs.removeAt(index)
                        smsAdapter.notifyItemRangeChanged(start, index)
                        smsAdapter.notifyItemRangeRemoved(index, 1)
                        start = index
                    }
                    smsAdapter.notifyItemRangeChanged(start, smsAdapter.itemCount)
                    Toast.makeText(baseActivity, getString(R.string.toast_delete_complete), Toast.LENGTH_SHORT).show()

                    setResultMode(ResultMode.SmsNormal)
                    smsAdapter.resetSelection(false)
                    viewModel.logSelectionMode.setValue(false)
                }
            }
        }

        // Three columns per row for image results.
        binding.imageRecyclerView.layoutManager = GridLayoutManager(baseActivity, 3)
        binding.imageRecyclerView.adapter = imageAdapter

        smsMessageBoxAlphaHelper = FadeVisibility(binding.smsMessageBox)
        binding.smsRecyclerView.adapter = smsAdapter
        // Any scroll hides the message box; it fades back in only when scrolling stops on the SMS
        // tab in normal mode.
        binding.smsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener()
        {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int)
            {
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

        // The dots are evaluated before the image "new" flag is cleared on the next line, so the
        // image dot still shows for this view.
        updateDots()
        ImageScanner().setNewImageScanData(baseActivity, false)
        V3MobileSecurityApp.getApp().resetIdCounter()
        return binding.root
    }

    override fun onDestroy()
    {
        // Saved before super.onDestroy while the adapter is still available.
        updateImageScanRecord()
        super.onDestroy()
    }

    private fun updateImageScanRecord()
    {
        // Update scan record
        imageAdapter.getLatestItem()?.let {
            val scanner = ImageScanner()
            // The item timestamp is multiplied by 1000 before comparison; for example,
            // 1,700,000,000 becomes 1,700,000,000,000. The stored range is only moved forward,
            // never back. Nothing is saved when the adapter has no latest item.
            if (scanner.getNewImageScanRange(baseActivity).first < it.timestamp * 1000L)
            {
                scanner.setNewImageScanTimeAndId(baseActivity, it.timestamp * 1000L, it.fileSize)
            }
        }
    }

    private fun updateSelectionCount()
    {
        // The More icon is toggled only on the image tab; the bottom bar and toolbar count follow
        // the selection on both tabs.
        val count = if (resultMode.isImage) imageAdapter.countSelected() else smsAdapter.getSelectedCount()
        if (resultMode.isImage)
        {
            if (count == 0)
            {
                binding.toolbar.setEnableMoreIcon(false)
            }
            else
            {
                binding.toolbar.setEnableMoreIcon(true)
            }
        }
        binding.bottomBar.visibility = if (count == 0) View.GONE else View.VISIBLE
        binding.toolbar.selectionCount = count
    }

    private fun updateCheckState()
    {
        // Ticks the toolbar check box only when every item of the visible tab is selected.
        val checked = if (resultMode.isImage) imageAdapter.isAllSelected() else smsAdapter.isAllSelected()
        binding.toolbar.setCheck(checked)
    }

    private fun updateDots()
    {
        // A dot is only ever turned on here, never off.
        if (imageDotShown || ImageScanner().hasNewImageScanData(baseActivity))
        {
            imageDotShown = true
            binding.typeBarImageButton.setNewDotVisible(true)
        }
        if (smsDotShown || NotificationScanPrefs().isPrivacyHasNew(baseActivity))
        {
            smsDotShown = true
            binding.typeBarNotiButton.setNewDotVisible(true)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateCountHeader(counts: ScanCountData)
    {
        // For example, with counts 4/2/1, filter 101 shows 2 and the default 103 shows 7.
        val count = when (filterType)
        {
            100 -> counts.count100
            101 -> counts.count101
            102 -> counts.count102
            else -> counts.count100 + counts.count101 + counts.count102
        }
        binding.filterBar.setCountText(filterType, count)
    }

    /**
     * Always hides the bottom bar and then calls updateSelectionCount last, which shows it again
     * if anything is selected. Moving those final calls earlier would leave the bar hidden.
     */
    private fun setResultMode(mode: ResultMode)
    {
        resultMode = mode

        val isEmptyMode: Boolean
        if (resultMode.isImage)
        {
            isEmptyMode = viewModel.scanResults.isEmpty()
            // A selection mode on an empty list is demoted. Setting the flag can notify the
            // observer from onCreateView, which re-enters this method with ImageNormal.
            if (resultMode.isSelection && isEmptyMode)
            {
                resultMode = ResultMode.ImageNormal
                viewModel.resultSelectionMode.setValue(false)
            }
        }
        else
        {
            isEmptyMode = viewModel.logs.isEmpty()
            if (resultMode.isSelection && isEmptyMode)
            {
                resultMode = ResultMode.SmsNormal
                viewModel.logSelectionMode.setValue(false)
            }
        }

        binding.toolbar.updateMode(resultMode.isSelection, resultMode.isImage)

        binding.typeBar.isVisible = !resultMode.isSelection

        binding.filterBar.updateMode(resultMode.isSelection, resultMode.isImage, isEmptyMode)
        binding.filterBar.setEnableSelectionButton(!isEmptyMode)
        binding.bottomBar.visibility = View.GONE

        binding.hideButton.isVisible = resultMode.isImage
        binding.buttonDivider.isVisible = resultMode.isImage

        // The two type buttons are enabled in opposite cases. Only SmsNormal flips them; in
        // ImageSelection the type bar is hidden anyway.
        binding.typeBarImageButton.setButtonEnable(resultMode != ResultMode.SmsNormal)
        binding.typeBarNotiButton.setButtonEnable(resultMode == ResultMode.SmsNormal)

        binding.imageRecyclerView.isVisible = resultMode.isImage && !isEmptyMode
        binding.smsRecyclerView.isVisible = !resultMode.isImage && !isEmptyMode
        binding.emptyView.isVisible = isEmptyMode
        // The guide shows only on the SMS tab, and only while guideVisibility has not been set to
        // GONE.
        binding.smsRealtimeGuide.isGone = resultMode.isImage || guideVisibility == View.GONE

        // The message box appears only in SmsNormal; every other mode hides it.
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

    private fun clearEmptyState()
    {
        // Once the last image is gone, stale selection IDs are dropped and selection mode is left,
        // which through the observer shows the empty view in ImageNormal.
        if (viewModel.scanResults.isEmpty())
        {
            viewModel.selectedResultIds.clear()
            viewModel.resultSelectionMode.setValue(false)
        }
    }

    override val resultSource: PrivacyScanScreen
        get() = PrivacyScanScreen.RESULT

    /**
     * Back first leaves selection mode on either tab; only in a normal mode does it fall through
     * to the base handler.
     */
    override fun handleBackPressed()
    {
        when (resultMode)
        {
            ResultMode.ImageSelection ->
            {
                setResultMode(ResultMode.ImageNormal)
                imageAdapter.clearSelection()
                viewModel.resultSelectionMode.setValue(false)
            }

            ResultMode.SmsSelection ->
            {
                setResultMode(ResultMode.SmsNormal)
                smsAdapter.resetSelection()
                viewModel.logSelectionMode.setValue(false)
            }

            else -> super.handleBackPressed()
        }
    }

}
