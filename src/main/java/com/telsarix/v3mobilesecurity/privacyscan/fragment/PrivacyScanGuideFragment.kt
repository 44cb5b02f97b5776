/*
 * Intro screen for the privacy scan, where a switch that starts on decides whether Start asks for
 * image permission and turns realtime scanning on. With the switch off, realtime scanning is
 * turned off and the flow goes on without asking. Either way, navigateAfterPermissionCheck goes to
 * the scan progress screen when there are new images, or straight to the result screen otherwise.
 * The close button and back both finish the whole activity.
 */
package com.telsarix.v3mobilesecurity.privacyscan.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import app.ui.binding.RealTimeUsageSwitchBinding
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.privacyscan.ImageScanner
import com.telsarix.v3mobilesecurity.utils.navigateSafely
import media.scan.PrivacyScanScreen

@TrackedScreen(name = "16_01_00 PRVSCAN_INTRO")
class PrivacyScanGuideFragment : BasePrivacyScanFragment() {

    private lateinit var binding: RealTimeUsageSwitchBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        
        binding = RealTimeUsageSwitchBinding.inflate(inflater, container, false)
        
        // 초기 상태 설정 (스위치는 ON)
        binding.realTimeUsageSwitch.isChecked = true

        // Close Button
        binding.xButton.setOnClickListener {
            baseActivity.finish()
        }
        
        // Start Button
        binding.startButton.setOnClickListener {
            // If permission is refused, the switch is turned back off to match
            // realtimeScanEnabled, and the user stays on this screen.
            if (binding.realTimeUsageSwitch.isChecked) {
                // 스위치가 켜져 있으면 권한 요청
                requestImagePermission(
                    succeed = {
                        viewModel.realtimeScanEnabled.value = true
                        navigateAfterPermissionCheck()
                    },
                    failedForPermissions = {
                        viewModel.realtimeScanEnabled.value = false
                        binding.realTimeUsageSwitch.isChecked = false
                        Toast.makeText(
                            baseActivity,
                            R.string.permissionDenied,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                )
            } else {
                // 스위치가 꺼져있으면 권한 없이 바로 진행
                viewModel.realtimeScanEnabled.value = false
                navigateAfterPermissionCheck()
            }
        }
        
        // Switch Click
        binding.realTimeUsageSwitchButton.setOnClickListener {
            // Tapping the surrounding row flips the switch, so the row works the same as tapping
            // the switch itself.
            binding.realTimeUsageSwitch.isChecked = !binding.realTimeUsageSwitch.isChecked
        }

        return binding.root
    }

    private fun navigateAfterPermissionCheck() {
        // Marked false on both paths, before either navigation.
        viewModel.firstImageScan.value = false
        val imageScanner = ImageScanner()
        // New images since the last scan are scanned first. Otherwise the scan result opens at
        // once, with the position reset to 0.
        if (imageScanner.hasNewImagesSinceScan(baseActivity)) {
            findNavController().navigateSafely(
                PrivacyScanActionGuideDirections.Directions.actionToProgress()
            )
        } else {
            viewModel.scannedCount.value = 0
            findNavController().navigateSafely(
                PrivacyScanActionGuideDirections.Directions.actionToProgressResult()
            )
        }
    }
    
    /**
     * Back finishes the activity instead of popping the navigation stack, the same as the close
     * button.
     */
    override fun handleBackPressed() {
        baseActivity.finish()
    }

    override val resultSource: PrivacyScanScreen
        get() = PrivacyScanScreen.GUIDE
}
