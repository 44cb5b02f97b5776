/*
 * Shows the progress of an image scan and moves on when the scan ends. Unless a scan is already
 * running, it starts one through the ImageScanner2 singleton. A background coroutine collects the
 * scanner's progress flow and, on the main thread, pushes the counts into the view model. The
 * detectedCount observer then redraws the counters and the progress ring. The scan state decides
 * what happens next: finishing goes to the result screen, cancelling returns to the calling
 * screen, and an error shows a dialog. The origin and job2 fields link these paths.
 */
package com.telsarix.v3mobilesecurity.privacyscan.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import app.ui.binding.PrivacyScanBinding
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.privacyscan.ImageScanner
import com.telsarix.v3mobilesecurity.privacyscan.ImageScanner2
import com.telsarix.v3mobilesecurity.utils.findNavController
import com.telsarix.v3mobilesecurity.utils.navigateSafely
import com.telsarix.v3mobilesecurity.view.DialogHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import media.scan.PrivacyScanScreen
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@TrackedScreen(name = "16_01_01 PRVSCAN_PROG")
class PrivacyScanProgressFragment : BasePrivacyScanFragment() {
    override val resultSource: PrivacyScanScreen
        get() = PrivacyScanScreen.PROGRESS

    private lateinit var binding: PrivacyScanBinding
    /**
     * Stays MAIN when the fragment has no arguments; otherwise valueOf maps the argument name to a
     * constant and throws IllegalArgumentException on an unknown name.
     */
    private var origin: PrivacyScanScreen = PrivacyScanScreen.MAIN

    /**
     * Holds at most one dialog: each method that shows one first dismisses the previous one.
     */
    private var dialog: Dialog? = null

    /**
     * Besides tracking the progress collection, this field acts as a guard, because cancelScan
     * only navigates while it is non-null.
     */
    private var job2: Job? = null

    /**
     * Popping with inclusive false leaves the matching screen on top; EXCEPTIONS and any other
     * origin return to the default screen.
     */
    private fun navigateBack() {
        when (origin) {
            PrivacyScanScreen.MAIN -> findNavController()?.popBackStack(
                R.id.privacyScanMainFragment, false
            )

            PrivacyScanScreen.RESULT -> findNavController()?.popBackStack(
                R.id.privacyScanResultFragment, false
            )

            else -> findNavController()?.popBackStack(R.id.privacyScanDefaultFragment, false)
        }
    }

    /**
     * Runs both on completion and on a user stop. Since job2 is cleared after the first call, a
     * later call only dismisses the dialog and never navigates to the result screen twice.
     */
    private fun cancelScan() {
        dialog?.dismiss()
        job2 ?: return

        val direction = PrivacyScanActionProgressDirections.toProgressResult(origin.name)
        findNavController()?.navigateSafely(direction)

        // When this runs from the COMPLETE branch, it cancels the coroutine that is running it, so
        // collection stops at its next suspension point.
        job2?.cancel()
        job2 = null
    }

    private fun showErrorDialog() {
        dialog?.dismiss()
        dialog = DialogHelper().showInfoDialog(baseActivity,
            getString(R.string.scanErrorTitle),
            getString(R.string.scanErrorMessage),
            getString(R.string.errorDialogButton),
            onClick = {
                navigateBack()
            })
    }

    /**
     * Stop cancels the scanner and then opens the result screen through cancelScan; Continue and
     * the back key close the dialog and leave the scan running.
     */
    private fun showCancelConfirmDialog() {
        dialog?.dismiss()
        dialog = AlertDialogBuilder(baseActivity, R.style.scanDialogTheme).setCancelable(true)
            .setTitle(
                String.format(
                    getString(R.string.cancelScanTitleFormat),
                    getString(R.string.cancelScanTitleArg)
                )
            ).setMessage(getString(R.string.cancelScanMessage))
            .setNegativeButton(getString(R.string.stopScan)) { _, _ ->
                Toast.makeText(
                    baseActivity, getString(R.string.scanCanceled), Toast.LENGTH_SHORT
                ).show()
                ImageScanner2.getInstance().cancelScan()
                cancelScan()
            }.setPositiveButton(R.string.continueScan) { _, _ -> }.create().apply {
                // Stops an outside tap from dismissing the prompt by accident, so only the buttons
                // or the back key close it.
                setCanceledOnTouchOutside(false)
                setOnCancelListener { }
            }
        dialog?.show()
    }

    /**
     * Back does not leave directly; the user must confirm the stop first.
     */
    override fun handleBackPressed() {
        showCancelConfirmDialog()
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PrivacyScanBinding.inflate(inflater, container, false)

        arguments?.let {
            val args = PrivacyScanProgressFragmentArgs.fromBundle(it)
            origin = PrivacyScanScreen.valueOf(args.callingFrom)
        }

        binding.toolbarButton.setOnClickListener {
            showCancelConfirmDialog()
        }

        viewModel.detectedCount.observe(viewLifecycleOwner) {
            // A value that is not set yet shows as -1 in the counter text, as in (-1/-1).
            val detectedCount = viewModel.detectedCount.value ?: -1
            val scannedCount = viewModel.scannedCount.value ?: -1
            binding.detectedCountText.text = "(${detectedCount}/${scannedCount})"

            // Progress is scanned over the scanner's total, in thousandths: 3 of 12 gives 250,
            // shown as 25. With no total set yet, progress is 0.
            val totalCount = viewModel.totalCount.value ?: 0
            // Uses a Long multiplication, so a large scannedCount times 1000 cannot overflow Int
            // before the division.
            val percent = if (totalCount > 0 && scannedCount > 0) (scannedCount * 1000L / totalCount).toInt() else 0
            binding.progressView.percentOfThousand = percent
            val newPercent = binding.progressView.percentOfThousand

            // Integer division truncates, so 999 thousandths shows 99; only the COMPLETE branch
            // shows 100.
            binding.percentText.text = "${newPercent / 10}"
        }

        Toast.makeText(baseActivity, getString(R.string.scanStarted), Toast.LENGTH_SHORT).show()

        // 이미지 스캔
        if (!ImageScanner2.getInstance().isRunning()) {
            when (origin) {
                PrivacyScanScreen.EXCEPTIONS -> {
                    // Only the exceptions the user selected are scanned again.
                    val imageList = viewModel.exceptions.filter {
                        viewModel.selectedExceptionIds.contains(it.mediaId)
                    }
                    ImageScanner2.getInstance().startExceptedImageScan(baseActivity, imageList)
                }

                else -> {
                    ImageScanner2.getInstance().startManualImageScan(baseActivity)
                }
            }
        }

        // This scope is not tied to the lifecycle, so the job must be cancelled by hand in
        // cancelScan and onDestroyView.
        job2 = CoroutineScope(Dispatchers.Default).launch {
            ImageScanner2.getInstance().getProgressFlow()
                .collect { result ->
                    // A fresh flag is made for every emitted progress value
                    val isFirst = AtomicBoolean(true)
                    withContext(Dispatchers.Main) {
                        // detectedCount is set last, as its observer reads the other two values.
                        viewModel.scannedCount.value = result.scannedCount
                        viewModel.totalCount.value = result.totalCount
                        viewModel.detectedCount.value = result.detectedCount

                        if (isFirst.get() && result.totalCount > 0) {
                            isFirst.set(false)
                            ImageScanner()
                                .setNewImageScanData(context, true)
                        }

                        when (result.state) {
                            ImageScanner2.ScanState.START -> {
                                binding.descriptionText.text =
                                    getString(R.string.scanStartDescription)
                            }

                            ImageScanner2.ScanState.PROGRESS -> {
                                binding.descriptionText.text =
                                    getString(R.string.scanProgressDescription)
                            }

                            ImageScanner2.ScanState.COMPLETE -> {
                                // Sets the text directly, because the last emitted counts may not
                                // reach the full thousand.
                                binding.percentText.text = "100"
                                cancelScan()
                            }

                            ImageScanner2.ScanState.CANCELED -> {
                                // A cancel coming from the scanner returns to the calling screen,
                                // while a user stop goes through cancelScan to the result screen.
                                navigateBack()
                            }

                            ImageScanner2.ScanState.ERROR -> {
                                showErrorDialog()
                            }
                        }
                    }
                }
        }

        return binding.root
    }

    /**
     * Stops collecting, so no update touches the destroyed binding; nothing here stops the scanner
     * itself.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        job2?.cancel()
        job2 = null
    }

}
