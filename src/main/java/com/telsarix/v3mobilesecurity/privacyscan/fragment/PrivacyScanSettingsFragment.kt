/*
 * Settings screen for privacy scan with three controls. Real-time scanning is turned on through a
 * permission request, and its switch follows the view model's LiveData. The fingerprint option is
 * kept in PreferenceStore under "SODA_FP", and its switch is re-read after each tap. A third
 * button opens the PIN setting on the base activity.
 */
package com.telsarix.v3mobilesecurity.privacyscan.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import app.ui.binding.PrivScanSettingBinding
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.fingerprint.FingerprintHandler
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import media.scan.PrivacyScanScreen

@TrackedScreen(name = "16_04_00 PRVSCAN_SET")
class PrivacyScanSettingsFragment : BasePrivacyScanFragment() {

    private lateinit var binding: app.ui.binding.PrivScanSettingBinding

    /**
     * Identifies this screen to BasePrivacyScanFragment as EXCEPTIONS.
     */
    override val resultSource: PrivacyScanScreen
        get() = PrivacyScanScreen.EXCEPTIONS

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = app.ui.binding.PrivScanSettingBinding.inflate(inflater, container, false)

        // The toolbar button uses the same back handling as a system back press.
        binding.toolbarButton.setOnClickListener { handleBackPressed() }

        binding.realtimeUsageButton.setOnClickListener {
            // Only an explicit false asks for image permission. A null or true value takes the
            // else branch and sets the value to false.
            if (viewModel.realtimeScanEnabled.value == false) {
                // Only when permission succeeds does the value become true. A denial leaves it
                // false and shows the denied toast.
                requestImagePermission(
                    succeed = {
                        viewModel.realtimeScanEnabled.setValue(true)
                        Toast.makeText(
                            baseActivity,
                            R.string.privacy_scan_settings_realtime_usage_toast_turned_on,
                            Toast.LENGTH_SHORT
                        ).show()
                    },
                    failedForPermissions = {
                        Toast.makeText(
                            baseActivity,
                            R.string.privacy_scan_settings_realtime_usage_turn_on_permission_denied,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                )
            } else {
                viewModel.realtimeScanEnabled.setValue(false)
                Toast.makeText(
                    baseActivity,
                    R.string.privacy_scan_settings_realtime_usage_toast_turned_off,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // The observer is tied to the view's lifecycle, so the switch tracks each value set by the
        // button above and stops when the view is destroyed.
        viewModel.realtimeScanEnabled.observe(viewLifecycleOwner) { enabled ->
            binding.realTimeUsageSwitch.setChecked(enabled)
        }

        // The starting state comes from the stored preference, which defaults to false.
        binding.fingerPrintSwitch.setChecked(isFingerprintEnabled())
        binding.fingerPrintButton.setOnClickListener {
            // Passes the opposite of the current stored value to toggleBoolean, then re-reads the
            // preference, so the switch shows what is stored rather than the tap.
            if (isFingerprintEnabled()) {
                PreferenceStore.toggleBoolean(baseActivity, "SODA_FP", false)
            } else {
                PreferenceStore.toggleBoolean(baseActivity, "SODA_FP", true)
            }

            binding.fingerPrintSwitch.setChecked(isFingerprintEnabled())
        }

        binding.changePasswordButton.setOnClickListener {
            baseActivity.openPinCodeSetting()
        }
        return binding.root
    }

    private fun isFingerprintSupported(): Boolean =
        try {
            FingerprintHandler.getSupportManufacture(baseActivity) == 0
        } catch (e: Exception) { false }

    /**
     * A missing "SODA_FP" key counts as disabled.
     */
    private fun isFingerprintEnabled(): Boolean {
        return PreferenceStore.getBoolean(
            baseActivity,
            "SODA_FP",
            false
        )
    }
}
