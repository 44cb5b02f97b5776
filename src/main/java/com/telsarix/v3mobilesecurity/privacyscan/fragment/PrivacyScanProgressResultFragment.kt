/*
 * Shows the outcome of a privacy scan. It reads the scanned, detected and total counts from the
 * shared view model, plus the sum of three report counts from ReportDbHandler. From these it picks
 * the icon, the status line and its color, and the summary line. The confirm button and back press
 * both pop the navigation stack to a screen chosen from the fragment's callingFrom argument. When
 * the scanned or detected count is zero, it also sets up an ad view and a security challenge view,
 * and the summary step may set reportOnResume on the view model.
 */
package com.telsarix.v3mobilesecurity.privacyscan.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.SecurityChallengeBinding3
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ad.AdUtils
import com.telsarix.v3mobilesecurity.ad.SodaAdModuleImpl
import com.telsarix.v3mobilesecurity.ad.challenge.SecurityChallengeType
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.utils.findNavController
import media.scan.PrivacyScanScreen

@TrackedScreen(name = "16_01_02 PRVSCAN_RESULT")
class PrivacyScanProgressResultFragment : BasePrivacyScanFragment() {

    private lateinit var binding: app.ui.binding.SecurityChallengeBinding3
    /**
     * Stays MAIN when no arguments are passed, so back then pops to the main screen.
     */
    private var screenType: PrivacyScanScreen = PrivacyScanScreen.MAIN

    /**
     * Tells BasePrivacyScanFragment this result came from PROGRESS_RESULT, whatever screenType the
     * arguments set.
     */
    override val resultSource: PrivacyScanScreen
        get() = PrivacyScanScreen.PROGRESS_RESULT

    /**
     * Back press and the confirm button share navigateBack, so both return to the same
     * destination.
     */
    override fun handleBackPressed() {
        navigateBack()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = app.ui.binding.SecurityChallengeBinding3.inflate(inflater, container, false)

        arguments?.let {
            val args = PrivacyScanProgressResultFragmentArgs.fromBundle(it)
            // Kotlin's enum valueOf throws IllegalArgumentException when callingFrom is not the
            // exact name of a PrivacyScanScreen constant.
            screenType = PrivacyScanScreen.valueOf(args.callingFrom)
        }

        // A null LiveData value counts as 0, which selects the "nothing scanned" branches below
        // and turns on the ad block.
        val scanCompleted = viewModel.scannedCount.value ?: 0
        val imageResultCount = viewModel.detectedCount.value ?: 0
        val totalCount = viewModel.totalCount.value ?: 0

        val reportDbHandler = ReportDbHandler()
        // Only whether this sum is above zero matters, and only in updateSummaryText when nothing
        // was scanned.
        val totalReportCount = reportDbHandler.countByTypeFlag(100) +
                reportDbHandler.countByTypeFlag(101) +
                reportDbHandler.countByTypeFlag(102)

        updateStatusText(imageResultCount, scanCompleted)
        updateSummaryText(scanCompleted, totalCount, totalReportCount)

        binding.confirmButton.setOnClickListener { navigateBack() }

        // Ads and the security challenge are shown only when either count is zero
        if (scanCompleted == 0 || imageResultCount == 0) {
            val adParam = com.telsarix.v3mobilesecurity.ad.AdUtils.SodaAdSpotType.IMAGE_SCAN

            val adModuleImpl = com.telsarix.v3mobilesecurity.ad.SodaAdModuleImpl(
                adParam,
                com.telsarix.v3mobilesecurity.ad.challenge.SecurityChallengeType.PRIVACY_SCAN
            )

            // The ad view and challenge view are both set up before the challenge is shown; both
            // go into containers in the same binding.
            adModuleImpl.initAdView(context, binding.adContainer, true)
            adModuleImpl.initSecurityChallengeView(activity, binding.securityChallengeView, null)

            adModuleImpl.showSecurityChallengeView(null)
        }

        return binding.root
    }

    private fun navigateBack() {
        // popBackStack with inclusive false keeps the target destination on top. If
        // findNavController returns null, nothing happens. MAIN and RESULT have their own targets,
        // and any other value, PROGRESS_RESULT included, goes to the default fragment.
        when (screenType) {
            PrivacyScanScreen.MAIN -> {
                findNavController()?.popBackStack(R.id.privacyScanMainFragment, false)
            }
            PrivacyScanScreen.RESULT -> {
                findNavController()?.popBackStack(R.id.privacyScanResultFragment, false)
            }
            else -> {
                findNavController()?.popBackStack(R.id.privacyScanDefaultFragment, false)
            }
        }
    }

    /**
     * Picks one of three states. Zero scanned shows the privacy text. Scanned with zero detected
     * shows the safe text. Both of these use the safe icon and the primary color. Any detections
     * switch to the warning icon and the error color.
     */
    private fun updateStatusText(imageResultCount: Int, scanCompleted: Int) {
        if (scanCompleted == 0) {
            val text = getString(R.string.privacy_scan_main_privacy_text)
            binding.resultIcon.setBackgroundResource(R.drawable.prvscan_icon_safe)
            binding.resultText01.text = text
            binding.resultText01.setTextColor(baseActivity.getColor(R.color.primary_F0))
        } else {
            if (imageResultCount == 0) {
                val text = getString(R.string.privacy_scan_main_safe_text)
                binding.resultIcon.setBackgroundResource(R.drawable.prvscan_icon_safe)
                binding.resultText01.text = text
                binding.resultText01.setTextColor(baseActivity.getColor(R.color.primary_F0))
            } else {
                binding.resultIcon.setBackgroundResource(R.drawable.prvscan_icon_warning)
                val warningText = getString(R.string.privacy_scan_main_warning_text)
                // The detected count fills the warning string's placeholder; for example, 5
                // detections put 5 into the text. The format uses the default locale.
                val text = String.format(warningText, imageResultCount)
                binding.resultText01.text = text
                binding.resultText01.setTextColor(baseActivity.getColor(R.color.error_H0))
            }
        }
    }

    /**
     * When nothing was scanned, the report count chooses the description. For example, 1 stored
     * report gives the report description and 0 gives the no-report one. Otherwise the scan counts
     * are formatted in.
     */
    private fun updateSummaryText(scanCompleted: Int, totalCount: Int, totalReportCount: Int) {
        if (scanCompleted == 0) {
            if (totalReportCount > 0) {
                val text = getString(R.string.privacy_scan_main_safe_report_description)
                binding.resultText02.text = text
                // reportOnResume (a report exists) is set here; the main screen clears it when it
                // opens the report.
                viewModel.reportOnResume = true
            } else {
                val text = getString(R.string.privacy_scan_main_safe_no_report_description)
                binding.resultText02.text = text
            }
        } else {
            val subText = getString(R.string.privacy_scan_result_subtext)
            // The total count fills the first placeholder and the scanned count the second. For
            // example, 3 and 120 appear in that order.
            val text = String.format(subText, totalCount, scanCompleted)
            binding.resultText02.text = text
        }
    }
}
