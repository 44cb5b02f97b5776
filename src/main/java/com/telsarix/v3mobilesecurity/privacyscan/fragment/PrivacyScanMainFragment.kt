/*
 * Runs the main privacy scan screen, choosing which summary, proposal and toolbar hints to show
 * from view-model flags, report database counts and image scanner state. Creating the view wires
 * the observers and click handlers and may jump straight to the report or mugshot screen. Each
 * resume checks stored report items against the media the scanner currently finds, redraws the
 * result area, recomputes the toolbar tooltip state and may move on to the report or to scan
 * progress. All navigation goes through the navigation controller with the main screen's
 * directions.
 */
package com.telsarix.v3mobilesecurity.privacyscan.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import app.permission.PermissionType2
import app.ui.binding.PrivacyScanMainBinding
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.notificationscan.NotificationScanPrefs
import com.telsarix.v3mobilesecurity.privacyscan.ImageScanner
import com.telsarix.v3mobilesecurity.privacyscan.ImageScanner2
import com.telsarix.v3mobilesecurity.privacyscan.dialog.PrivacyScanOptionsDialog
import com.telsarix.v3mobilesecurity.utils.findNavController
import com.telsarix.v3mobilesecurity.utils.navigateSafely
import com.telsarix.v3mobilesecurity.view.DialogHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import media.scan.PrivacyScanScreen
import media.scan.PrivacyScanState

@TrackedScreen(name = "16_03_00 PRVSCAN")
class PrivacyScanMainFragment : BasePrivacyScanFragment() {
    private lateinit var binding: PrivacyScanMainBinding
    /**
     * Holds the state chosen by the last updateTooltipState run so the info button can show the
     * same tooltip again later; it starts as NONE until the first resume.
     */
    private var tooltipState: PrivacyScanState = PrivacyScanState.NONE

    /**
     * Back closes the whole host activity rather than popping back within this screen's
     * navigation; the toolbar back button goes through the same path.
     */
    override fun handleBackPressed() = baseActivity.finish()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PrivacyScanMainBinding.inflate(inflater, container, false)

        initProposal()
        initMugshot()
        initToolbar()

        // Despite its name, this may navigate away to the mugshot screen before the view is even
        // returned.
        updateScanButtonState()

        if (viewModel.reportRequested) {
            // The flag is cleared before navigating so the report is opened only once, not again
            // when the view is recreated.
            viewModel.reportRequested = false
            navigateToReport()
        }

        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        // Scan Report 데이터 업데이트
        ReportDbHandler().apply {
            updateLatestImageScanCount()
            updateLatestImageScanHiddenCount()
        }
    }

    override fun onResume() {
        super.onResume()

        // Scan result 표시
        cleanupStaleItems()
        // Must run before updateViewVisibility, which reads the center report's visibility that
        // this call sets.
        setupResultView()
        updateViewVisibility()

        updateTooltipState()

        if (viewModel.reportOnResume) {
            viewModel.reportOnResume = false
            navigateToReport()
        }

        // While a scan is running, startScan always takes the progress route, so returning to this
        // screen leads back to the progress view.
        if (ImageScanner2.getInstance().isRunning()) {
            startScan()
        }
    }

    // ── 초기화 ──

    private fun initProposal() {
        // The observer fires when the value changes, so enabling realtime scan later in
        // showFixSuccess re-runs the permission check below.
        viewModel.realtimeScanEnabled.observe(viewLifecycleOwner) { hasFix ->
            updateScanVisibility(hasFix)
        }
        binding.proposalRealtimeScan.setOnClickListener { onFixClick(it) }
    }

    private fun updateScanVisibility(hasFix: Boolean) {
        val isPerm = PermissionType2.IMAGE_SCAN_RTS.missingPermissions(baseActivity).isEmpty()
        // The proposal is hidden only when every IMAGE_SCAN_RTS permission is granted and realtime
        // scan is enabled; either one missing keeps it visible.
        binding.proposalRealtimeScan.visibility = if (isPerm && hasFix) View.GONE else View.VISIBLE
        updateViewVisibility()
    }

    private fun onFixClick(view: View) = requestImagePermission(::showFixSuccess, ::showFixFailure)

    private fun showFixSuccess() {
        // Setting the value notifies the observer in initProposal, which may then hide the
        // proposal.
        viewModel.realtimeScanEnabled.value = true
        Toast.makeText(baseActivity, R.string.privacy_scan_realtime_enabled, Toast.LENGTH_SHORT).show()
    }

    private fun showFixFailure() =
        Toast.makeText(baseActivity, R.string.privacy_scan_realtime_failed, Toast.LENGTH_SHORT).show()

    private fun initMugshot() {
        viewModel.hasHiddenItems.observe(viewLifecycleOwner) { hasData ->
            updateMugshotVisibility(hasData)
        }
        binding.showPrivateFile.setOnClickListener { onMugshotClick(it) }
    }

    private fun updateMugshotVisibility(hasData: Boolean) {
        binding.showPrivateFile.visibility = if (hasData) View.VISIBLE else View.GONE
        updateViewVisibility()
    }

    private fun onMugshotClick(view: View) = baseActivity.loadCountAndNotify()

    private fun initToolbar() {
        viewModel.hasNewMugshot.observe(viewLifecycleOwner) { show ->
            updateTooltipVisibility(show)
        }
        binding.startButton.setOnClickListener { onStartScanClick(it) }
        binding.toolbarButton.setOnClickListener { onBackClick(it) }
        binding.toolBarInfoButton.setOnClickListener { onTooltipClick(it) }
        binding.toolBarMoreButton.setOnClickListener { showTooltipDialog(it) }
    }

    private fun onStartScanClick(view: View) = startScan()

    private fun updateTooltipVisibility(show: Boolean) {
        binding.toolBarMoreAlert.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun onBackClick(view: View) = handleBackPressed()

    private fun showTooltipDialog(view: View) {
        // Missing LiveData values are passed as false so the dialog always receives plain
        // booleans.
        val dialog = PrivacyScanOptionsDialog(
            baseActivity,
            viewModel.hasMugshots.value ?: false,
            viewModel.hasNewMugshot.value ?: false,
            ::goToScanSettings,
            ::goToException,
            ::goToMugshot
        )
        dialog.show()
    }

    private fun goToMugshot() {
        // Clearing the flag makes the hasNewMugshot observer hide the toolbar alert dot.
        viewModel.hasNewMugshot.value = false
        baseActivity.openPhotoGalleryAction()
    }

    // ── UI 상태 ──

    private fun updateViewVisibility() {
        val isCenterVisible = binding.centerReportView.visibility == View.VISIBLE
        val isProposalVisible = binding.proposalRealtimeScan.visibility == View.VISIBLE
        val isMugshotVisible = binding.showPrivateFile.visibility == View.VISIBLE

        updateProposals(isProposalVisible, isMugshotVisible, isCenterVisible)
    }

    private fun updateProposals(
        isRealtimeScanVisible: Boolean,
        isMugshotVisible: Boolean,
        isCenterReportVisible: Boolean
    ) {
        // Example: realtime proposal hidden, mugshot button hidden and center report visible gives
        // a hidden line with a visible bar; if the center report is hidden too, the bar is hidden.
        if (isRealtimeScanVisible || isMugshotVisible) {
            // 1개 이상 가시 상태
            binding.proposalLine.visibility = View.VISIBLE
            binding.proposalBar.visibility = View.VISIBLE
        } else {
            // 모두 비가시 상태
            if (isCenterReportVisible) {
                // 중앙 리포트만 가시 상태
                binding.proposalLine.visibility = View.GONE
                binding.proposalBar.visibility = View.VISIBLE
            } else {
                // 중앙 리포트 포함 비가시 상태
                binding.proposalBar.visibility = View.GONE
            }
        }
    }

    private fun updateScanButtonState() {
        // Only an explicit true navigates; null and false leave the user on this screen.
        if (viewModel.mugshotRequested.value == true) {
            navigateToMugshot()
        }
    }

    private fun updateTooltipState() {
        val imageScanner = ImageScanner()
        val isError = imageScanner.hasErrorState(baseActivity)

        // Checks run in priority order: an error state wins over an incomplete scan, and only when
        // neither applies is the info icon hidden and the state reset to NONE.
        tooltipState = if (isError) {
            // 부적합 오류
            binding.toolBarInfo.visibility = View.VISIBLE
            binding.toolbarTooltip.showForState(PrivacyScanState.SCAN_ERROR_OCCURRED)

            // This runs on every resume, so the sheet appears again each time the screen resumes
            // while the error state persists; its button callback starts a scan.
            DialogHelper().showTwoButtonSheet(
                baseActivity,
                getString(R.string.privacy_scan_error_title),
                getString(R.string.privacy_scan_error_message),
                getString(R.string.privacy_scan_error_positive),
                getString(R.string.privacy_scan_error_negative)
            ) { onErrorRetryClick(it) }

            PrivacyScanState.SCAN_ERROR_OCCURRED
        } else if (!imageScanner.isCompleteImageScan(baseActivity)) {
            // 스캔 중단
            binding.toolBarInfo.visibility = View.VISIBLE
            binding.toolbarTooltip.showForState(PrivacyScanState.SCAN_STOPPED)

            PrivacyScanState.SCAN_STOPPED
        } else {
            // 정상
            binding.toolBarInfo.visibility = View.GONE
            binding.toolbarTooltip.setTooltipVisible(false)

            PrivacyScanState.NONE
        }
    }

    private fun onErrorRetryClick(view: View) = startScan()

    private fun onTooltipClick(view: View) {
        if (binding.toolbarTooltip.isTooltipShown()) {
            binding.toolbarTooltip.setTooltipVisible()
        } else {
            // Shows the tooltip for whatever state the last resume computed rather than
            // re-checking the scanner.
            binding.toolbarTooltip.showForState(tooltipState)
        }
    }

    // ── 결과 뷰 ──

    private fun setupResultView() {
        val report = ReportDbHandler()
        val prevPrivate = report.countByTypeFlag(100)
        val prevCamera = report.countByTypeFlag(101)
        val prevNoise = report.countByTypeFlag(102)
        val newPrivate = report.countByScanType(100)
        val newCamera = report.countByScanType(101)
        val newNoise = report.countByScanType(102)
        // Each code's flag count and scan-type count are summed; for example 2 and 3 for code 100
        // with zero elsewhere give a total of 5, so the report view is shown with counts 5, 0 and
        // 0.
        val totalPrivate = prevPrivate + newPrivate
        val totalCamera = prevCamera + newCamera
        val totalNoise = prevNoise + newNoise
        val totalCount = totalPrivate + totalCamera + totalNoise

        if (totalCount == 0) {
            binding.centerImageView.visibility = View.VISIBLE
            binding.centerTextView.visibility = View.VISIBLE
            binding.centerReportView.visibility = View.GONE
        } else {
            binding.centerImageView.visibility = View.GONE
            binding.centerTextView.visibility = View.GONE
            binding.centerReportView.visibility = View.VISIBLE
            binding.centerReportView.updateCounts(totalPrivate, totalCamera, totalNoise)
            binding.centerReportView.setOnClickListener { onResultIconClick(it) }

            // The new-item badge shows if either the image scanner or the notification scan
            // preferences report new data.
            val hasNewData = ImageScanner().hasNewImageScanData(baseActivity)
                    || NotificationScanPrefs().isPrivacyHasNew(baseActivity)
            binding.centerReportView.setNewIconVisible(hasNewData)
        }
    }

    private fun onResultIconClick(view: View) = navigateToReport()

    // ── 데이터 정리 ──

    private fun cleanupStaleItems() {
        val reportItems = ReportDbHandler().listRecentImageScans()
        // With no stored recent scans there is nothing to compare, so the scanner is not queried.
        if (reportItems.isNullOrEmpty()) return

        val scanItems = ImageScanner().queryImageItems(baseActivity, null)
        // When the scanner finds no images at all, every report record is cleared on the IO
        // dispatcher.
        if (scanItems.isEmpty()) {
            CoroutineScope(Dispatchers.IO).launch {
                ReportDbHandler().clearAll()
            }
            return
        }

        val scanIds = scanItems.map { it.mediaId }.toSet()
        // Example: stored items with media ids 1, 2 and 3 against scanner ids 2 and 3 leave only
        // the item with id 1 in removeItems.
        val removeItems = reportItems.filter { !scanIds.contains(it.mediaId) }

        // The scope is created here and not tied to the fragment, so the write is not cancelled
        // when the view goes away.
        CoroutineScope(Dispatchers.IO).launch {
            ReportDbHandler().insertUsageRecords(removeItems)
        }
    }

    // ── 스캔 시작 ──

    private fun startScan() {
        val isImageScanUpdated = ImageScanner().hasNewImagesSinceScan(baseActivity)
        // New images since the last scan, or a scan already running, send the user to the live
        // progress screen.
        if (isImageScanUpdated || ImageScanner2.getInstance().isRunning()) {
            findNavController()?.navigateSafely(
                PrivacyScanActionMainDirections.toProgress()
            )
        } else {
            // Otherwise the scan is marked complete and the counter reset to 0 before showing the
            // result screen directly.
            ImageScanner().setCompleteImageScan(context, true)
            viewModel.scannedCount.value = 0
            findNavController()?.navigateSafely(
                PrivacyScanActionMainDirections.toProgressResult()
            )
        }
    }

    // ── 네비게이션 ──

    private fun goToException() {
        findNavController()?.navigateSafely(PrivacyScanActionMainDirections.actionMainToSecondScreen())
    }

    private fun navigateToMugshot() {
        findNavController()?.navigateSafely(PrivacyScanActionMainDirections.actionMainToFourthScreen())
    }

    private fun navigateToReport() {
        findNavController()?.navigateSafely(PrivacyScanActionMainDirections.actionMainToFirstScreen())
    }

    private fun goToScanSettings() {
        findNavController()?.navigateSafely(PrivacyScanActionMainDirections.actionMainToThirdScreen())
    }

    override val resultSource: PrivacyScanScreen
        get() = PrivacyScanScreen.MAIN
}
